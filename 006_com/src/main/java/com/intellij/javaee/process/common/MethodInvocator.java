package com.intellij.javaee.process.common;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Calls a method of an interface on an object by the method's name and its serialized arguments. A call that cannot be made
 * (no such method, an argument that cannot be read, no object) is a {@link JavaeeProcessUtilException}; what the method itself
 * throws is thrown on unchecked (an {@link IllegalStateException} around a checked one).
 */
public final class MethodInvocator {
  private MethodInvocator() {
  }

  public static Object invoke(Class<?> targetClass, Object target, String methodName, ParamProvider params,
                              MethodParamDeserializer deserializer) throws JavaeeProcessUtilException {
    if (target == null) throw new JavaeeProcessUtilException("No object to call " + targetClass.getName() + "." + methodName + " on");
    List<String> values = params.getParams();
    Method method = findMethod(targetClass, methodName, values.size());
    Object[] args = deserializer.deserializeArgs(method.getParameterTypes(), values);
    try {
      return method.invoke(target, args);
    }
    catch (IllegalAccessException e) {
      throw new JavaeeProcessUtilException(e);
    }
    catch (InvocationTargetException e) {
      Throwable cause = e.getCause();
      if (cause instanceof RuntimeException) throw (RuntimeException)cause;
      if (cause instanceof Error) throw (Error)cause;
      throw new IllegalStateException(cause);
    }
  }

  private static Method findMethod(Class<?> targetClass, String methodName, int paramCount) throws JavaeeProcessUtilException {
    for (Method method : targetClass.getMethods()) {
      if (method.getName().equals(methodName) && method.getParameterCount() == paramCount) return method;
    }
    throw new JavaeeProcessUtilException("No method " + methodName + " with " + paramCount + " parameters in " + targetClass.getName());
  }
}
