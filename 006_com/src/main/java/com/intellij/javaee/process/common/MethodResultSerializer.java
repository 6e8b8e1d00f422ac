package com.intellij.javaee.process.common;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes call arguments and results as text: the added types first (the first whose type the value has), then strings,
 * numbers, booleans, characters and enums as their text, files as their path and exceptions as their Base64 text.
 */
public class MethodResultSerializer {
  private final List<MethodResultTypeSerializer<?>> myTypes = new ArrayList<>();

  public void addType(MethodResultTypeSerializer<?> typeSerializer) {
    myTypes.add(typeSerializer);
  }

  /** The value's text, or null for null. */
  public String serialize(Object value) throws JavaeeProcessUtilException {
    if (value == null) return null;
    for (MethodResultTypeSerializer<?> type : myTypes) {
      if (type.getResultClass().isInstance(value)) return type.serializeResult(value);
    }
    if (value instanceof String || value instanceof Number || value instanceof Boolean || value instanceof Character) {
      return value.toString();
    }
    if (value instanceof Enum) return ((Enum<?>)value).name();
    if (value instanceof File) return ((File)value).getPath();
    if (value instanceof Throwable) return EncodingUtil.encodeBase64(exceptionText((Throwable)value));
    throw new JavaeeProcessUtilException("Value of type " + value.getClass().getName() + " cannot be sent");
  }

  public String[] serializeArgs(Object[] args) throws JavaeeProcessUtilException {
    if (args == null) return new String[0];
    String[] result = new String[args.length];
    for (int i = 0; i < args.length; i++) {
      result[i] = serialize(args[i]);
    }
    return result;
  }

  private static String exceptionText(Throwable e) {
    return e.getClass().getName() + ": " + e.getMessage();
  }
}
