package lifecycle.init;

import runtime.ConstructorMarker;
import runtime.ParamCheckKt;

public final class MutableExtras extends Extras {
    public MutableExtras() {
        this(null, 1, null);
    }

    public final void set(Extras.Key key, Object value) {
        ParamCheckKt.checkParameterNotNull(key, "key");
        getMap().put(key, value);
    }

    /**
     * Copies the entries, so later sets leave the initial extras unchanged.
     */
    public MutableExtras(Extras initialExtras) {
        super();
        ParamCheckKt.checkParameterNotNull(initialExtras, "initialExtras");
        getMap().putAll(initialExtras.getMap());
    }

    /**
     * Bit 1 in the mask means no extras were passed, so the empty instance is used.
     */
    public MutableExtras(Extras extras, int mask, ConstructorMarker marker) {
        this((mask & 1) != 0 ? Extras.Empty.INSTANCE : extras);
    }
}
