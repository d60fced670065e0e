/*
 * Provides reflective access to fields, methods and constructors, located either by a Class or by
 * a class name. Each public overload taking a name validates it, loads the class with
 * Class.forName and delegates to the Class-taking version. Lookups use the getDeclared* calls, so
 * they find members of any visibility that the given class declares itself. Such a member is made
 * accessible for one call, and its accessibility flag is restored in a finally block. The strict
 * methods throw IllegalArgumentException for bad arguments and ReflectionException for every other
 * failure, while the OrDefault and Silently variants turn any Throwable into a default value or
 * nothing.
 */
package com.talrevik.common.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class ReflectionUtils {

    /**
     * Binds a declared parameter type to an argument value; the lookups match this type exactly
     * (int.class for an int parameter), while the value may be null.
     */
    public static class ParameterPair {
        private final Class<?> type;
        private final Object value;

        /**
         * Private, so pairs come only from parameterPair() or toParameterPairs(); rejecting a null
         * type here keeps every pair usable for a lookup.
         */
        private ParameterPair(Class<?> type, Object value) {
            if (type == null) {
                throw new IllegalArgumentException("Parameter type shouldn't be null.");
            }
            this.type = type;
            this.value = value;
        }
    }

    /**
     * Unchecked, so callers of the strict methods need not declare it; failures are rethrown as
     * this type with the original cause attached.
     */
    public static class ReflectionException extends RuntimeException {
        public ReflectionException(String detailMessage) {
            super(detailMessage);
        }

        public ReflectionException(Throwable throwable) {
            super(throwable);
        }

        public ReflectionException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }
    }

    /**
     * Throwing as well as being private makes even a reflective instantiation fail.
     */
    private ReflectionUtils() {
        throw new UnsupportedOperationException("Shouldn't instantiate ReflectionUtils.");
    }

    private static void validateClassAndField(Class<?> clazz,
                                              String fieldName) throws IllegalArgumentException {
        // Runs before the caller's try block, so this IllegalArgumentException escapes unwrapped
        // instead of becoming a ReflectionException.
        if (clazz == null) {
            throw new IllegalArgumentException("Parameter 'clazz' shouldn't be null.");
        }
        if (TextUtils.isEmpty(fieldName)) {
            throw new IllegalArgumentException(
                    "Parameter 'fieldName' shouldn't be empty.");
        }
    }

    private static void validateClassNameAndField(String className,
                                                  String fieldName) throws IllegalArgumentException {
        // TextUtils.isEmpty rejects both a null and a zero-length name.
        if (TextUtils.isEmpty(className)) {
            throw new IllegalArgumentException("Parameter 'className' shouldn't be null.");
        }
        if (TextUtils.isEmpty(fieldName)) {
            throw new IllegalArgumentException(
                    "Parameter 'fieldName' shouldn't be empty.");
        }
    }

    private static ReflectionException wrapFieldException(Throwable e,
                                                          String fieldName) {
        // NoSuchFieldException becomes a "No such field" error; a ReflectionException thrown
        // inside the try, such as the final-field check in setFieldValue, passes through
        // unchanged; anything else, for example a NullPointerException from reading an instance
        // field with a null instance, is reported as an access failure.
        return e instanceof NoSuchFieldException ? new ReflectionException(
                "No such field '" + fieldName + "'.", e) : e instanceof ReflectionException ?
                (ReflectionException) e : new ReflectionException("Access value of field '" +
                fieldName + "' failed.", e);
    }

    private static ReflectionException wrapClassException(Throwable e,
                                                          String className) {
        // Maps a load failure by type: a missing class, a ClassCastException, an already built
        // ReflectionException passed through, or a plain wrap of any other Throwable.
        return e instanceof ClassNotFoundException ? new ReflectionException(
                "No such class '" + className + "'.", e) : e instanceof ClassCastException ?
                new ReflectionException("Class '" + className + "' isn't the parent of " +
                        "instance.", e) : e instanceof ReflectionException ? (ReflectionException) e : new
                ReflectionException(
                e);
    }

    /**
     * Gets value of specified field.
     */
    public static <T, C> T getFieldValue(Class<C> clazz, @Nullable C instance,
                                         String fieldName) throws IllegalArgumentException, ReflectionException {
        validateClassAndField(clazz, fieldName);
        Field f = null;
        boolean accessible = false;
        try {
            // Only fields declared by clazz itself are found, so an inherited field must be read
            // with its declaring superclass as clazz.
            f = clazz.getDeclaredField(fieldName);
            // The previous flag is saved so the finally block can put it back after the temporary
            // setAccessible(true).
            accessible = f.isAccessible();
            f.setAccessible(true);
            // A null instance works for static fields; for an instance field the resulting
            // exception is wrapped below. The cast to T is unchecked.
            return (T) f.get(instance);
        } catch (Throwable e) {
            throw wrapFieldException(e, fieldName);
        } finally {
            // f stays null when the lookup failed, so there is nothing to restore; otherwise the
            // flag is reset on success and on failure alike.
            if (f != null) {
                f.setAccessible(accessible);
            }
        }
    }

    /**
     * Gets value of specified field.
     */
    public static <T, C> T getFieldValue(String className,
                                         @Nullable C instance,
                                         String fieldName) throws IllegalArgumentException,
            ReflectionException {
        validateClassNameAndField(className, fieldName);
        Class<C> clazz;
        try {
            // Class.forName also initializes the class, so its static initializers run before the
            // field is read.
            clazz = (Class<C>) Class.forName(className);
        } catch (Throwable e) {
            throw wrapClassException(e, className);
        }
        return getFieldValue(clazz, instance, fieldName);
    }

    /**
     * Gets value of specified field.
     *
     * @return Default value when any error occurred.
     */
    public static <T, C> T getFieldValueOrDefault(Class<C> clazz,
                                                  @Nullable C instance,
                                                  String fieldName, T defaultValue) {
        try {
            // Catching Throwable also covers the IllegalArgumentException from validation, so a
            // null class or empty field name yields defaultValue too.
            return getFieldValue(clazz, instance, fieldName);
        } catch (Throwable ignore) {
            return defaultValue;
        }
    }

    /**
     * Gets value of specified field.
     *
     * @return Default value when any error occurred.
     */
    public static <T, C> T getFieldValueOrDefault(String className,
                                                  @Nullable C instance,
                                                  String fieldName, T defaultValue) {
        try {
            // Load, lookup, access and validation failures all yield defaultValue.
            return getFieldValue(className, instance, fieldName);
        } catch (Throwable ignore) {
            return defaultValue;
        }
    }

    /**
     * Sets value of specified field.
     */
    public static <T, C> void setFieldValue(Class<C> clazz, @Nullable C instance,
                                            String fieldName,
                                            T value) throws IllegalArgumentException,
            ReflectionException {
        validateClassAndField(clazz, fieldName);
        Field f = null;
        boolean accessible = false;
        try {
            f = clazz.getDeclaredField(fieldName);
            accessible = f.isAccessible();
            int modifiers = f.getModifiers();
            // A field such as "private final int count" has FINAL without STATIC and is rejected;
            // a static final field passes this check and is left to Field.set.
            if (((modifiers & Modifier.FINAL) != 0) && ((modifiers & Modifier.STATIC) == 0)) {
                // Thrown inside the try, so wrapFieldException passes it on with this message
                // intact.
                throw new ReflectionException("Modifiers of field '" + fieldName + "' including " +
                        "'final' " + "but without 'static', setting value will cause unpredictable " +
                        "state.");
            }
            f.setAccessible(true);
            // For a static field the instance argument may be null.
            f.set(instance, value);
        } catch (Throwable e) {
            throw wrapFieldException(e, fieldName);
        } finally {
            if (f != null) {
                f.setAccessible(accessible);
            }
        }
    }

    /**
     * Sets value of specified field.
     */
    public static <T, C> void setFieldValue(String className,
                                            @Nullable C instance,
                                            String fieldName,
                                            T value) throws IllegalArgumentException,
            ReflectionException {
        validateClassNameAndField(className, fieldName);
        Class<C> clazz;
        try {
            clazz = (Class<C>) Class.forName(className);
        } catch (Throwable e) {
            throw wrapClassException(e, className);
        }
        // The loaded class is handed to the Class-based overload, which repeats the field
        // validation and does the write.
        setFieldValue(clazz, instance, fieldName, value);
    }

    /**
     * Sets value of specified field, ignoring any error.
     */
    public static <T, C> void setFieldValueSilently(Class<C> clazz,
                                                    @Nullable C instance,
                                                    String fieldName, T value) {
        try {
            // Every failure is swallowed, so the caller cannot tell whether the write happened.
            setFieldValue(clazz, instance, fieldName, value);
        } catch (Throwable e) {
        }
    }

    /**
     * Sets value of specified field, ignoring any error.
     */
    public static <T, C> void setFieldValueSilently(String className,
                                                    @Nullable C instance,
                                                    String fieldName, T value) {
        try {
            // Class-loading failures are swallowed as well as write failures.
            setFieldValue(className, instance, fieldName, value);
        } catch (Throwable e) {
        }
    }

    /**
     * @param type  Class object of parameter.
     * @param value Value of the parameter.
     *
     */
    public static <T> ParameterPair parameterPair(Class<T> type, T value) {
        // The shared T ties value to type at compile time, so parameterPair(String.class, null)
        // supplies a typed null that the Object... overloads cannot accept.
        return new ParameterPair(type, value);
    }

    private static void validateClassAndMethod(Class<?> clazz,
                                               String methodName) throws IllegalArgumentException {
        if (clazz == null) {
            throw new IllegalArgumentException("Parameter 'clazz' shouldn't be null.");
        }
        if (TextUtils.isEmpty(methodName)) {
            throw new IllegalArgumentException("Parameter 'methodName' shouldn't be empty.");
        }
    }

    private static void validateClassNameAndMethod(String className,
                                                   String methodName) throws IllegalArgumentException {
        if (TextUtils.isEmpty(className)) {
            throw new IllegalArgumentException("Parameter 'className' shouldn't be null.");
        }
        if (TextUtils.isEmpty(methodName)) {
            throw new IllegalArgumentException("Parameter 'methodName' shouldn't be empty.");
        }
    }

    private static void validateOptionalArgs(Object[] args) {
        // A bare null passed where varargs are expected arrives as a null array and is rejected
        // here.
        if (args == null) {
            throw new IllegalArgumentException("Optional parameters shouldn't be 'null' without " +
                    "explicit class cast.");
        }
    }

    private static ReflectionException wrapMethodException(Throwable e,
                                                           String methodName) {
        // NoSuchMethodException means no declared method matched the exact parameter types;
        // everything else, including an exception thrown by the invoked method itself, is reported
        // as an invocation failure with the cause kept.
        return e instanceof NoSuchMethodException ? new ReflectionException(
                "No such method '" + methodName + "' with specified parameter types.", e) :
                new ReflectionException("Invoke method '" + methodName + "' failed.", e);
    }

    private static <C> Class<C> loadClass(String className) {
        try {
            // Shared by the name-based invokeMethod and newInstance overloads; load errors are
            // mapped by wrapClassException.
            return (Class<C>) Class.forName(className);
        } catch (Throwable e) {
            throw wrapClassException(e, className);
        }
    }

    /**
     * Pairs each argument with its runtime class; null arguments are rejected because their
     * type can not be determined.
     */
    @NonNull
    private static ParameterPair[] toParameterPairs(Object[] args) {
        validateOptionalArgs(args);
        ParameterPair[] pairs = new ParameterPair[args.length];
        for (int i = 0; i < args.length; ++i) {
            // The runtime class cannot be read from null, so a null argument needs an explicit
            // ParameterPair instead.
            if (args[i] == null) {
                throw new ReflectionException("The value of args index " + i + " is null so " +
                        "parameter type can not be determined, use invokeWithParameterTypes() " +
                        "instead.");
            }
            // Types come from runtime classes: passing 5 boxes it to Integer, so Integer.class
            // matches setCount(Integer) but not setCount(int); a primitive parameter needs
            // parameterPair(int.class, 5).
            pairs[i] = new ParameterPair(args[i].getClass(), args[i]);
        }
        return pairs;
    }

    /**
     * Invokes method with paired parameter type and value.
     */
    public static <T, C> T invokeMethod(Class<C> clazz, @Nullable C instance,
                                        String methodName,
                                        ParameterPair... paramPairs) throws
            IllegalArgumentException,
            ReflectionException {
        validateClassAndMethod(clazz, methodName);
        // Both checks run before the try, so their IllegalArgumentException is not wrapped.
        validateOptionalArgs(paramPairs);
        Method m = null;
        boolean accessible = false;
        try {
            Object[] args;
            // No pairs means the no-argument method is looked up and invoked with a null argument
            // array.
            if (paramPairs.length == 0) {
                m = clazz.getDeclaredMethod(methodName);
                args = null;
            } else {
                args = new Object[paramPairs.length];
                Class<?>[] paramTypes = new Class<?>[paramPairs.length];
                // The two arrays are filled in step, so pair order must follow the declared
                // parameter order.
                for (int i = 0; i < paramPairs.length; ++i) {
                    paramTypes[i] = paramPairs[i].type;
                    args[i] = paramPairs[i].value;
                }
                // Matches only methods declared by clazz itself, of any visibility, whose
                // parameter types equal paramTypes exactly.
                m = clazz.getDeclaredMethod(methodName, paramTypes);
            }
            accessible = m.isAccessible();
            m.setAccessible(true);
            // A null instance suits static methods; the return value is cast to T without a check.
            return (T) m.invoke(instance, args);
        } catch (Throwable e) {
            throw wrapMethodException(e, methodName);
        } finally {
            // m is null when the lookup failed; otherwise its accessibility flag is restored
            // whatever the outcome.
            if (m != null) {
                m.setAccessible(accessible);
            }
        }
    }

    /**
     * Invokes method with paired parameter type and value.
     */
    public static <T, C> T invokeMethod(String className,
                                        @Nullable C instance,
                                        String methodName,
                                        ParameterPair... paramPairs) throws IllegalArgumentException,
            ReflectionException {
        validateClassNameAndMethod(className, methodName);
        // The explicit <C> witness gives loadClass the type that the Class-based overload expects.
        return invokeMethod(ReflectionUtils.<C>loadClass(className), instance, methodName, paramPairs);
    }

    /**
     * Invokes method with paired parameter type and value.
     *
     * @return Default value when any error occurred.
     */
    public static <T, C> T invokeMethodOrDefault(Class<C> clazz,
                                                 @Nullable C instance,
                                                 String methodName,
                                                 T defaultValue,
                                                 ParameterPair... paramPairs) {
        try {
            // Any Throwable, validation errors included, becomes defaultValue.
            return invokeMethod(clazz, instance, methodName, paramPairs);
        } catch (Throwable ignore) {
            return defaultValue;
        }
    }

    /**
     * Invokes method with paired parameter type and value.
     *
     * @return Default value when any error occurred.
     */
    public static <T, C> T invokeMethodOrDefault(String className, @Nullable C object, T defaultValue, String methodName,
                                                 ParameterPair... paramPairs) {
        // Unlike the Class-based overload, this one takes defaultValue before methodName.
        try {
            return invokeMethod(className, object, methodName, paramPairs);
        } catch (Throwable ignore) {
            return defaultValue;
        }
    }

    /**
     * Invokes method, taking parameter types from the runtime classes of the arguments.
     */
    public static <T, C> T invokeMethod(Class<C> clazz, @Nullable C instance,
                                        String methodName,
                                        Object... args) throws IllegalArgumentException,
            ReflectionException {
        // Converts the plain arguments to pairs typed by their runtime classes, then uses the
        // paired overload.
        return invokeMethod(clazz, instance, methodName, toParameterPairs(args));
    }

    /**
     * Invokes method, taking parameter types from the runtime classes of the arguments.
     */
    public static <T, C> T invokeMethod(String className,
                                        @Nullable C instance,
                                        String methodName,
                                        Object... args) throws IllegalArgumentException,
            ReflectionException {
        validateClassNameAndMethod(className, methodName);
        // args is an Object array, so this calls the Class-based Object... overload.
        return invokeMethod(ReflectionUtils.<C>loadClass(className), instance, methodName, args);
    }

    /**
     * Invokes method, taking parameter types from the runtime classes of the arguments.
     *
     * @return Default value when any error occurred.
     */
    public static <T, C> T invokeMethodOrDefault(Class<C> clazz,
                                                 @Nullable C instance,
                                                 String methodName,
                                                 T defaultValue,
                                                 Object... args) {
        try {
            // Also returns defaultValue when an argument is null, since toParameterPairs throws
            // for it.
            return invokeMethod(clazz, instance, methodName, args);
        } catch (Throwable ignore) {
            return defaultValue;
        }
    }

    /**
     * Invokes method, taking parameter types from the runtime classes of the arguments.
     *
     * @return Default value when any error occurred.
     */
    public static <T, C> T invokeMethodOrDefault(String className,
                                                 @Nullable C instance,
                                                 String methodName,
                                                 T defaultValue, Object... args) {
        try {
            // Load, lookup, conversion and invocation failures all yield defaultValue.
            return invokeMethod(className, instance, methodName, args);
        } catch (Throwable ignore) {
            return defaultValue;
        }
    }

    private static void validateClass(Class<?> clazz) throws IllegalArgumentException {
        if (clazz == null) {
            throw new IllegalArgumentException("Parameter 'clazz' shouldn't be null.");
        }
    }

    private static void validateClassName(String className) throws IllegalArgumentException {
        if (TextUtils.isEmpty(className)) {
            throw new IllegalArgumentException("Parameter 'className' shouldn't be empty.");
        }
    }

    private static ReflectionException wrapConstructorException(Throwable e, Class<?> clazz) {
        // NoSuchMethodException means no declared constructor had the exact parameter types; any
        // other failure, such as an exception thrown by the constructor, is reported as an
        // instance-creation failure with its cause.
        return e instanceof NoSuchMethodException ? new ReflectionException(
                "No such constructor for '" + clazz.getName() + "' with specified parameter " +
                        "types.", e) : new ReflectionException("Create new instance of '" + clazz
                .getName() + "' failed.", e);
    }

    /**
     * Creates instance of a class with paired parameter type and value.
     */
    public static <T> T newInstance(Class<T> clazz,
                                    ParameterPair... paramPairs) throws IllegalArgumentException,
            ReflectionException {
        validateClass(clazz);
        // Both validations run before the try, so their IllegalArgumentException is not wrapped.
        validateOptionalArgs(paramPairs);
        Constructor<T> c = null;
        boolean accessible = false;
        try {
            Object[] args;
            if (paramPairs.length == 0) {
                // getDeclaredConstructor also finds private constructors, which setAccessible then
                // opens for this call.
                c = clazz.getDeclaredConstructor();
                args = null;
            } else {
                args = new Object[paramPairs.length];
                Class<?>[] paramTypes = new Class<?>[args.length];
                // Types and values are filled in step and must follow the constructor's declared
                // parameter order.
                for (int i = 0; i < args.length; ++i) {
                    paramTypes[i] = paramPairs[i].type;
                    args[i] = paramPairs[i].value;
                }
                c = clazz.getDeclaredConstructor(paramTypes);
            }
            accessible = c.isAccessible();
            c.setAccessible(true);
            // Arguments are passed in the order the pairs were given; a null array is used for the
            // no-argument constructor.
            return c.newInstance(args);
        } catch (Throwable e) {
            throw wrapConstructorException(e, clazz);
        } finally {
            // c is null when the lookup failed; otherwise its flag is restored whatever the
            // outcome.
            if (c != null) {
                c.setAccessible(accessible);
            }
        }
    }

    /**
     * Creates instance of a class with paired parameter type and value.
     */
    public static <T> T newInstance(String className,
                                    ParameterPair... paramPairs) throws IllegalArgumentException,
            ReflectionException {
        validateClassName(className);
        // Loading goes through loadClass, so a missing class is reported by wrapClassException.
        return newInstance(ReflectionUtils.<T>loadClass(className), paramPairs);
    }

    /**
     * Creates instance of a class with paired parameter type and value.
     *
     * @return Default value when any error occurred.
     */
    public static <T> T newInstanceOrDefault(Class<T> clazz, T defaultValue,
                                             ParameterPair... paramPairs) {
        try {
            // Any Throwable, validation errors included, becomes defaultValue.
            return newInstance(clazz, paramPairs);
        } catch (Throwable ignore) {
            return defaultValue;
        }
    }

    /**
     * Creates instance of a class with paired parameter type and value.
     *
     * @return Default value when any error occurred.
     */
    public static <T> T newInstanceOrDefault(String className, T defaultValue,
                                             ParameterPair... paramPairs) {
        try {
            // Load failures also yield defaultValue.
            return newInstance(className, paramPairs);
        } catch (Throwable ignore) {
            return defaultValue;
        }
    }

    /**
     * Creates instance of a class, taking parameter types from the runtime classes of the arguments.
     */
    public static <T> T newInstance(Class<T> clazz,
                                    Object... args) throws IllegalArgumentException,
            ReflectionException {
        // Parameter types come from the runtime classes of args, so a null argument throws and a
        // primitive parameter cannot be matched.
        return newInstance(clazz, toParameterPairs(args));
    }

    /**
     * Creates instance of a class, taking parameter types from the runtime classes of the arguments.
     */
    public static <T> T newInstance(String className,
                                    Object... args) throws IllegalArgumentException,
            ReflectionException {
        validateClassName(className);
        // args stays an Object array and reaches the Class-based Object... overload.
        return newInstance(ReflectionUtils.<T>loadClass(className), args);
    }

    /**
     * Creates instance of a class, taking parameter types from the runtime classes of the arguments.
     *
     * @return Default value when any error occurred.
     */
    public static <T> T newInstanceOrDefault(Class<T> clazz, T defaultValue,
                                             Object... args) {
        try {
            // Conversion and construction failures both yield defaultValue.
            return newInstance(clazz, args);
        } catch (Throwable ignore) {
            return defaultValue;
        }
    }

    /**
     * Creates instance of a class, taking parameter types from the runtime classes of the arguments.
     *
     * @return Default value when any error occurred.
     */
    public static <T> T newInstanceOrDefault(String className, T defaultValue,
                                             Object... args) {
        try {
            // Name validation, loading, conversion and construction failures all yield
            // defaultValue.
            return newInstance(className, args);
        } catch (Throwable ignore) {
            return defaultValue;
        }

    }
}
