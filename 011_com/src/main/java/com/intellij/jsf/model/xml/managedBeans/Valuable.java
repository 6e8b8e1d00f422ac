package com.intellij.jsf.model.xml.managedBeans;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;

/**
 * An element that holds a value or a null-value tag.
 */
public interface Valuable extends DomElement {
  GenericDomValue<String> getValue();

  GenericDomValue<String> getNullValue();

  /** Whether the value is set to null (a null-value tag stands in the file). */
  default boolean isNullValue() {
    return getNullValue().getXmlTag() != null;
  }
}
