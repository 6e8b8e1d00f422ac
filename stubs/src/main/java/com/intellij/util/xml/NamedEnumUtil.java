// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

/** Enum constants by the value that XML writes them with: a named enum's value, else the constant's name. */
public class NamedEnumUtil {
  public static <T extends Enum<T>> T getEnumElementByValue(Class<T> enumClass, String value) {
    if (value == null) return null;
    for (T constant : enumClass.getEnumConstants()) {
      if (value.equals(getEnumValueByElement(constant))) return constant;
    }
    return null;
  }

  public static String getEnumValueByElement(Enum<?> element) {
    return element == null ? null : element instanceof NamedEnum named ? named.getValue() : element.name();
  }
}
