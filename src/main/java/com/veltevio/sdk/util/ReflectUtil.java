package com.veltevio.sdk.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtil {

    /**
     * Calls a static method of the class named className.
     */
    public static Object invokeMethod(String className, String methodName, Object[] args)
            throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException,
            InvocationTargetException {
        return invoke(Class.forName(className), null, methodName, args);
    }

    /**
     * Calls a method of target, protected or private ones and those of its superclasses included.
     * Boxed arguments fit primitive parameters.
     */
    public static Object invokeMethod(Object target, String methodName, Object[] args)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        return invoke(target.getClass(), target, methodName, args);
    }

    private static Object invoke(Class<?> cls, Object target, String methodName, Object[] args)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        int count = args == null ? 0 : args.length;
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(methodName) && method.getParameterTypes().length == count) {
                    method.setAccessible(true);
                    try {
                        return method.invoke(target, args);
                    } catch (IllegalArgumentException e) {
                        // the arguments fit another overload
                    }
                }
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + methodName);
    }
}
