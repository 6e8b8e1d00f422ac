// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

public class ReflectionUtil {
  public static boolean isAssignable(Class<?> ancestor, Class<?> descendant) {
    return ancestor == descendant || ancestor.isAssignableFrom(descendant);
  }

  /** The class of the method that many frames above the method calling this one; 0 is that method's own class. */
  public static Class<?> findCallerClass(int framesToSkip) {
    return StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
      .walk(frames -> frames.skip(framesToSkip + 1L).findFirst())
      .map(StackWalker.StackFrame::getDeclaringClass)
      .orElse(null);
  }

  /** The class's method of the name and parameter types (its own or inherited, of any access), made accessible; null where it has none. */
  public static java.lang.reflect.Method getMethod(Class<?> aClass, String name, Class<?>... parameters) {
    for (Class<?> c = aClass; c != null; c = c.getSuperclass()) {
      try {
        java.lang.reflect.Method method = c.getDeclaredMethod(name, parameters);
        method.setAccessible(true);
        return method;
      }
      catch (NoSuchMethodException ignored) {
      }
    }
    return null;
  }

  /** The fields the class and its superclasses declare, of any access. */
  public static java.util.List<java.lang.reflect.Field> collectFields(Class<?> aClass) {
    java.util.List<java.lang.reflect.Field> result = new java.util.ArrayList<>();
    for (Class<?> c = aClass; c != null; c = c.getSuperclass()) {
      java.util.Collections.addAll(result, c.getDeclaredFields());
    }
    return result;
  }

  /** The class of a type (a parameterized type's raw class). */
  public static Class<?> getRawType(java.lang.reflect.Type type) {
    return type instanceof Class<?> c ? c : type instanceof java.lang.reflect.ParameterizedType p ? getRawType(p.getRawType()) : Object.class;
  }
}
