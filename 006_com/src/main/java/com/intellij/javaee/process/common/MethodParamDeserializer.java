/*
 * Turns each argument's text into a value of the parameter's declared type. Registered type
 * deserializers are tried first, matched by exact class. Built-in rules then cover strings,
 * numbers, booleans, characters, files, enums and throwables. deserializeArgs applies this to each
 * parameter in order.
 */
package com.intellij.javaee.process.common;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Reads call arguments and results back from their text by the type the method declares (see {@link MethodResultSerializer}). */
public class MethodParamDeserializer {
  /**
   * Searched in the order added, so the first one registered for a class wins.
   */
  private final List<MethodParamTypeDeserializer<?>> myTypes = new ArrayList<>();

  public void addType(MethodParamTypeDeserializer<?> typeDeserializer) {
    myTypes.add(typeDeserializer);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  public Object deserialize(Class<?> type, String value) throws JavaeeProcessUtilException {
    // Null text gives null whatever the type.
    if (value == null) return null;
    for (MethodParamTypeDeserializer<?> typeDeserializer : myTypes) {
      if (typeDeserializer.getParamClass().equals(type)) return typeDeserializer.deserializeParamValue(value);
    }
    try {
      if (type == String.class || type == Object.class) return value;
      if (type == int.class || type == Integer.class) return Integer.valueOf(value);
      if (type == long.class || type == Long.class) return Long.valueOf(value);
      if (type == boolean.class || type == Boolean.class) return Boolean.valueOf(value);
      if (type == double.class || type == Double.class) return Double.valueOf(value);
      // Only the first character counts; empty text throws and is reported below as unreadable.
      if (type == char.class || type == Character.class) return value.charAt(0);
      if (type == File.class) return new File(value);
      if (type.isEnum()) return Enum.valueOf((Class<? extends Enum>)type, value);
      // Any throwable type comes back as a plain Exception carrying the decoded message, not as
      // the declared class.
      if (Throwable.class.isAssignableFrom(type)) return new Exception(EncodingUtil.decodeBase64(value));
    }
    catch (RuntimeException e) {
      // Parse failures become this checked exception, for example "abc" read as an int, or an
      // unknown enum name.
      throw new JavaeeProcessUtilException("Cannot read a " + type.getName() + " from '" + value + "'", e);
    }
    throw new JavaeeProcessUtilException("Values of type " + type.getName() + " cannot be received");
  }

  /** The arguments for the parameter types, each read from its text. */
  public Object[] deserializeArgs(Class<?>[] types, List<String> values) throws JavaeeProcessUtilException {
    List<Object> result = new ArrayList<>();
    for (int i = 0; i < types.length; i++) {
      // Reads one value per parameter; MethodInvocator picks the method whose parameter count
      // equals the number of values, so the two lists match.
      result.add(deserialize(types[i], values.get(i)));
    }
    return result.toArray();
  }
}
