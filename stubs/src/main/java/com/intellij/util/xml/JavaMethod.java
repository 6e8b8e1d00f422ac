// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** A method as called through a merged model. */
public class JavaMethod {
  private final Method method;

  public JavaMethod(Method method) {
    this.method = method;
    method.trySetAccessible();
  }

  public Method getMethod() {
    return method;
  }

  public Object invoke(Object object, Object[] args) throws IllegalAccessException, InvocationTargetException {
    return method.invoke(object, args);
  }
}
