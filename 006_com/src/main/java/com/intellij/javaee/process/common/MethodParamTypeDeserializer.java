package com.intellij.javaee.process.common;

/** Turns an argument of one type back from its text. */
public abstract class MethodParamTypeDeserializer<T> {
  private final Class<T> myParamClass;

  protected MethodParamTypeDeserializer(Class<T> paramClass) {
    myParamClass = paramClass;
  }

  public Class<T> getParamClass() {
    return myParamClass;
  }

  public abstract T deserializeParamValue(String paramValue) throws JavaeeProcessUtilException;
}
