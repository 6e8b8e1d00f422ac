// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.converters.values;

import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;

/** A number of the class (Integer, Long, Short, Byte, Float, Double), or an empty value where that is allowed. */
public class NumberValueConverter<T extends Number> extends Converter<T> {
  private final Class<T> myNumberClass;
  private final boolean myAllowEmpty;

  public NumberValueConverter(Class<T> numberClass, boolean allowEmpty) {
    myNumberClass = numberClass;
    myAllowEmpty = allowEmpty;
  }

  @Override
  public T fromString(String s, ConvertContext context) {
    if (s == null || (myAllowEmpty && s.trim().isEmpty())) return null;
    try {
      return myNumberClass.cast(myNumberClass.getMethod("valueOf", String.class).invoke(null, s.trim()));
    }
    catch (ReflectiveOperationException | ClassCastException e) {
      return null;
    }
  }

  @Override
  public String toString(T value, ConvertContext context) {
    return value == null ? null : value.toString();
  }
}
