// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

public interface GenericDomValue<T> extends DomElement, GenericValue<T> {
  /** The value's text as the XML gives it. */
  default String getRawText() {
    return getStringValue();
  }

  default void setStringValue(String value) {
  }
}
