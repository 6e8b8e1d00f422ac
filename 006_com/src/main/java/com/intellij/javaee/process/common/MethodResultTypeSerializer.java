package com.intellij.javaee.process.common;

/** Writes a value of one type (or of its subtypes) as text. */
public abstract class MethodResultTypeSerializer<T> {
  private final Class<T> myResultClass;

  protected MethodResultTypeSerializer(Class<T> resultClass) {
    myResultClass = resultClass;
  }

  public Class<T> getResultClass() {
    return myResultClass;
  }

  protected abstract String doSerializeResult(T methodResult) throws JavaeeProcessUtilException;

  final String serializeResult(Object methodResult) throws JavaeeProcessUtilException {
    return doSerializeResult(myResultClass.cast(methodResult));
  }
}
