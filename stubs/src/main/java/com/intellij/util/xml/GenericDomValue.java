// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

public interface GenericDomValue<T> extends DomElement, GenericValue<T> {
  /** The value's text as the XML gives it. */
  default String getRawText() {
    return getStringValue();
  }

  default void setStringValue(String value) {
  }

  default void setValue(T value) {
  }

  /** The value's converter (the stand-in's DOM values have none). */
  default Converter<T> getConverter() {
    return null;
  }
}
