package com.veltevio.sdk.dynamic.reflect;

import java.lang.reflect.Field;

/**
 * Reads and writes fields of one object, private ones and those of its superclasses included.
 */
public class Reflect {
    private final Object mObject;

    private Reflect(Object object) {
        mObject = object;
    }

    public static Reflect on(Object object) {
        return new Reflect(object);
    }

    public Object get(String name) throws NoSuchFieldException, IllegalAccessException {
        return field(name).get(mObject);
    }

    public void set(String name, Object value) throws NoSuchFieldException, IllegalAccessException {
        field(name).set(mObject, value);
    }

    private Field field(String name) throws NoSuchFieldException {
        for (Class<?> c = mObject.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
