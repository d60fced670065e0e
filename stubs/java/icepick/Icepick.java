// Stands in for icepick.Icepick: finds the target class's $$Icepick injector (or its nearest superclass's) and runs it.
package icepick;

import android.os.Bundle;

public final class Icepick {
    @SuppressWarnings("unchecked")
    private static Injector.Object<java.lang.Object> injector(java.lang.Object target) {
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                return (Injector.Object<java.lang.Object>) Class.forName(cls.getName() + "$$Icepick").newInstance();
            } catch (ClassNotFoundException e) {
                // no @State fields in this class: try its superclass
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        return new Injector.Object<java.lang.Object>();
    }

    public static void saveInstanceState(java.lang.Object target, Bundle state) {
        injector(target).save(target, state);
    }

    public static void restoreInstanceState(java.lang.Object target, Bundle state) {
        injector(target).restore(target, state);
    }
}
