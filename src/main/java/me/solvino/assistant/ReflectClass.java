/*
 * Wraps one Class and resolves its fields and methods by name, first among public members
 * including inherited ones, then among members declared on the class itself. Each getter, setter
 * and invoke method resolves the member again on every call, optionally makes it accessible, then
 * reads, writes or invokes it. Lookup and reflection failures reach the caller as checked
 * exceptions.
 */
package me.solvino.assistant;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

/**
 * Base reflect class.
 */
public final class ReflectClass {

	/**
	 * Used in place of null parameter types or arguments, so a null means a method with no
	 * parameters.
	 */
	private static final Class<?>[] EMPTY_CLASSES = {};
	private static final Object[] EMPTY_OBJECTS = {};
	@NonNull
	public final Class<?> clazz;

	ReflectClass(@NonNull Class<?> cls) {
		this.clazz = cls;
	}

	@NonNull
	private Field getFieldProxy(@NonNull final String filedName) throws NoSuchFieldException {
		try {
			// Public fields first, including inherited ones
			return clazz.getField(filedName);
		} catch (NoSuchFieldException e) {
			// Declared lookup finds non-public fields of this class only, not inherited ones; if
			// it fails too, its NoSuchFieldException reaches the caller.
			return clazz.getDeclaredField(filedName);
		}
	}

	@NonNull
	private Method getMethodProxy(@NonNull final String methodName, @NonNull final Class<?>[] parameterTypes)
			throws NoSuchMethodException {
		try {
			// Public methods first, including inherited ones
			return clazz.getMethod(methodName, parameterTypes);
		} catch (NoSuchMethodException e) {
			// Same fallback as for fields: non-public inherited methods are never found.
			return clazz.getDeclaredMethod(methodName, parameterTypes);
		}
	}

	@NonNull
	public Field getField(@NonNull String filedName) throws NoSuchFieldException {
		Objects.requireNonNull(filedName);
		return getFieldProxy(filedName);
	}

	@Nullable
	public Object getFiled(@NonNull Object instance, @NonNull String filedName, boolean setAccessible)
			throws NoSuchFieldException, IllegalAccessException {
		Objects.requireNonNull(instance);
		Objects.requireNonNull(filedName);
		final Field field = getFieldProxy(filedName);
		// Without this, reading a non-public field usually throws IllegalAccessException.
		if (setAccessible) field.setAccessible(true);
		return field.get(instance);
	}

	@NonNull
	public Method getMethod(@NonNull String methodName,
	                        @NonNull Class<?>[] parameterTypes) throws NoSuchMethodException {
		Objects.requireNonNull(methodName);
		Objects.requireNonNull(parameterTypes);
		return getMethodProxy(methodName, parameterTypes);
	}

	@Nullable
	public Object getStaticFiled(@NonNull String filedName, boolean setAccessible) throws NoSuchFieldException, IllegalAccessException {
		Objects.requireNonNull(filedName);
		final Field field = getFieldProxy(filedName);
		if (setAccessible) field.setAccessible(true);
		// Only static fields work here: Field.get ignores the argument for a static field, but for
		// an instance field the Class object is not an instance and the call throws
		// IllegalArgumentException.
		return field.get(clazz);
	}

	@Nullable
	public Object invokeMethod(@NonNull Object instance, @NonNull String methodName,
	                           boolean setAccessible, @Nullable Class<?>[] parameterTypes, @Nullable Object[] values) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
		Objects.requireNonNull(instance);
		Objects.requireNonNull(methodName);
		final Method method = getMethodProxy(methodName, parameterTypes == null ? EMPTY_CLASSES : parameterTypes);
		if (setAccessible) method.setAccessible(true);
		// Values must match parameterTypes in count and order, with primitives passed as wrapper
		// objects; an exception thrown by the target arrives wrapped in InvocationTargetException.
		return method.invoke(instance, values == null ? EMPTY_OBJECTS : values);
	}

	@Nullable
	public Object invokeStaticMethod(@NonNull String methodName, boolean setAccessible,
	                                 @Nullable Class<?>[] parameterTypes, @Nullable Object[] values) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
		Objects.requireNonNull(methodName);
		final Method method = getMethodProxy(methodName, parameterTypes == null ? EMPTY_CLASSES : parameterTypes);
		if (setAccessible) method.setAccessible(true);
		// A null receiver works only when the resolved method is static.
		return method.invoke(null, values == null ? EMPTY_OBJECTS : values);
	}

	public void setFiled(@NonNull Object instance, @NonNull String filedName, boolean setAccessible, @Nullable Object values) throws NoSuchFieldException, IllegalAccessException {
		Objects.requireNonNull(instance);
		Objects.requireNonNull(filedName);
		final Field field = getFieldProxy(filedName);
		if (setAccessible) field.setAccessible(true);
		// A null value for a primitive field throws IllegalArgumentException.
		field.set(instance, values);
	}

	public void setStaticFiled(@NonNull String filedName, boolean setAccessible, @Nullable Object values) throws NoSuchFieldException, IllegalAccessException {
		Objects.requireNonNull(filedName);
		final Field field = getFieldProxy(filedName);
		if (setAccessible) field.setAccessible(true);
		field.set(clazz, values);
	}

	@NonNull
	public Method getMethod(@NonNull String methodName) throws NoSuchMethodException {
		Objects.requireNonNull(methodName);
		return getMethodProxy(methodName, EMPTY_CLASSES);
	}
}
