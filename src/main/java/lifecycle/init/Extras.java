package lifecycle.init;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Extra values handed to a model initializer, stored by key.
 */
public abstract class Extras {
    private final Map map = new LinkedHashMap();

    public final Map getMap() {
        return this.map;
    }

    public interface Key {
    }

    /**
     * Holds no entries; used when no extras are given.
     */
    public static final class Empty extends Extras {
        public static final Empty INSTANCE = new Empty();

        private Empty() {
        }
    }
}
