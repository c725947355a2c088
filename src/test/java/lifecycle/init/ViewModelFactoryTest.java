/*
 * Checks a ViewModelProvider.Factory that maps classes to initializer lambdas. The factory is
 * built either by InitializerListBuilder.build or directly from InitializerEntry objects. The
 * tests show that create passes the given extras to the lambda and uses CreationExtras.Empty when
 * none are given. The last entry for a class decides, and an unknown class or a result that is not
 * a ViewModel raises IllegalArgumentException. MutableExtras is checked to keep its own copy of
 * the extras it starts from. Plain JUnit runs these tests, with no Robolectric runner.
 */
package lifecycle.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import org.junit.Test;

import kotlin.jvm.JvmClassMappingKt;

/** Guards the initializer factory, its no-extras path and copied extras. */
public class ViewModelFactoryTest {
    /**
     * These are two distinct anonymous key objects, so a value set under one is not seen under the
     * other.
     */
    static final CreationExtras.Key NAME = new CreationExtras.Key() { };
    static final CreationExtras.Key OTHER = new CreationExtras.Key() { };

    static class Model extends ViewModel {
        final Object name;

        Model(Object name) {
            this.name = name;
        }
    }

    static class OtherModel extends ViewModel {
    }

    static class Unknown extends ViewModel {
    }

    @Test
    public void builtFactoryCreatesTheRightModel() {
        InitializerListBuilder builder = new InitializerListBuilder();
        // The builder takes Kotlin classes, hence the getKotlinClass conversion, and the lambda
        // casts its argument to read NAME.
        builder.addInitializer(JvmClassMappingKt.getKotlinClass(Model.class), extras -> new Model(((CreationExtras) extras).get(NAME)));
        builder.addInitializer(JvmClassMappingKt.getKotlinClass(OtherModel.class), extras -> new OtherModel());
        ViewModelProvider.Factory factory = builder.build();
        // Entries added after build do not reach the factory.
        builder.addInitializer(JvmClassMappingKt.getKotlinClass(Unknown.class), extras -> new Unknown());
        // Model's initializer reads NAME from these extras, so "drum" becomes the model's name.
        MutableExtras extras = new MutableExtras();
        extras.set(NAME, "drum");

        assertEquals("drum", ((Model) factory.create(Model.class, extras)).name);
        assertTrue(factory.create(OtherModel.class, extras) instanceof OtherModel);
        try {
            factory.create(Unknown.class, extras);
            fail();
        } catch (IllegalArgumentException expected) {
            // The message is the fixed prefix followed by the Java class name.
            assertEquals("No initializer set for given class " + Unknown.class.getName(), expected.getMessage());
        }
    }

    @Test
    public void noExtrasPathPassesEmptyExtras() {
        Object[] received = new Object[1];
        // The one-element array lets the lambda report the extras it received, since a lambda can
        // only capture effectively final locals.
        ViewModelProvider.Factory factory = new ViewModelFactory(new InitializerEntry(Model.class, extras -> {
            received[0] = extras;
            return new Model(null);
        }));
        assertTrue(factory.create(Model.class) instanceof Model);
        assertSame(CreationExtras.Empty.INSTANCE, received[0]);
    }

    @Test
    public void lastMatchDecidesAndMustBeAModel() {
        Model second = new Model("second");
        // Each class has two entries; the later Model entry returns the prepared instance.
        ViewModelProvider.Factory factory = new ViewModelFactory(
                new InitializerEntry(Model.class, extras -> new Model("first")),
                new InitializerEntry(Model.class, extras -> second),
                new InitializerEntry(OtherModel.class, extras -> new OtherModel()),
                new InitializerEntry(OtherModel.class, extras -> "not a model"));
        assertSame(second, factory.create(Model.class));
        try {
            // The last OtherModel entry returns a String, so create throws even though an earlier
            // entry would give a model.
            factory.create(OtherModel.class);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void mutableExtrasCopiesTheInitialExtras() {
        MutableExtras initial = new MutableExtras();
        assertNull(initial.get(NAME));
        initial.set(NAME, "a");
        // The copy starts from initial's values, but later sets on the copy leave initial
        // unchanged.
        MutableExtras copy = new MutableExtras(initial);
        copy.set(OTHER, "b");
        copy.set(NAME, "c");
        assertEquals("a", initial.get(NAME));
        assertNull(initial.get(OTHER));
        assertEquals("c", copy.get(NAME));
        assertEquals("b", copy.get(OTHER));
    }
}
