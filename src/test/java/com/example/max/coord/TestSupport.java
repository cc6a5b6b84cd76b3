package com.example.max.coord;

import java.lang.reflect.Field;

/**
 * Clears the app's static state, which lives on from one Robolectric test to the next.
 */
final class TestSupport {

    static void resetStatics() {
        try {
            set(CoordDatabaseHelper.class, "instance", null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void set(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
