package lifecycle.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import androidx.lifecycle.B_2;
import androidx.lifecycle.C_2;

import org.junit.Test;

import reflect.ClassReference;

/** Guards job 12: the initializer factory, its no-extras path and copied extras. */
public class ViewModelFactoryTest {
    static final Extras.Key NAME = new Extras.Key() { };
    static final Extras.Key OTHER = new Extras.Key() { };

    static class Model extends B_2 {
        final Object name;

        Model(Object name) {
            this.name = name;
        }
    }

    static class OtherModel extends B_2 {
    }

    static class Unknown extends B_2 {
    }

    @Test
    public void builtFactoryCreatesTheRightModel() {
        InitializerListBuilder builder = new InitializerListBuilder();
        builder.addInitializer(new ClassReference(Model.class), extras -> new Model(((Extras) extras).getMap().get(NAME)));
        builder.addInitializer(new ClassReference(OtherModel.class), extras -> new OtherModel());
        C_2.b_2 factory = builder.build();
        // Entries added after build do not reach the factory.
        builder.addInitializer(new ClassReference(Unknown.class), extras -> new Unknown());
        MutableExtras extras = new MutableExtras();
        extras.set(NAME, "drum");

        assertEquals("drum", ((Model) factory.b(Model.class, extras)).name);
        assertTrue(factory.b(OtherModel.class, extras) instanceof OtherModel);
        try {
            factory.b(Unknown.class, extras);
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("No initializer set for given class " + Unknown.class.getName(), expected.getMessage());
        }
    }

    @Test
    public void noExtrasPathPassesEmptyExtras() {
        Object[] received = new Object[1];
        C_2.b_2 factory = new ViewModelFactory(new InitializerEntry(Model.class, extras -> {
            received[0] = extras;
            return new Model(null);
        }));
        assertTrue(factory.a(Model.class) instanceof Model);
        assertSame(Extras.Empty.INSTANCE, received[0]);
    }

    @Test
    public void lastMatchDecidesAndMustBeAModel() {
        Model second = new Model("second");
        C_2.b_2 factory = new ViewModelFactory(
                new InitializerEntry(Model.class, extras -> new Model("first")),
                new InitializerEntry(Model.class, extras -> second),
                new InitializerEntry(OtherModel.class, extras -> new OtherModel()),
                new InitializerEntry(OtherModel.class, extras -> "not a model"));
        assertSame(second, factory.a(Model.class));
        try {
            factory.a(OtherModel.class);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void mutableExtrasCopiesTheInitialExtras() {
        MutableExtras initial = new MutableExtras();
        assertTrue(initial.getMap().isEmpty());
        initial.set(NAME, "a");
        MutableExtras copy = new MutableExtras(initial);
        copy.set(OTHER, "b");
        copy.set(NAME, "c");
        assertEquals("a", initial.getMap().get(NAME));
        assertFalse(initial.getMap().containsKey(OTHER));
        assertEquals("c", copy.getMap().get(NAME));
        assertEquals("b", copy.getMap().get(OTHER));
    }
}
