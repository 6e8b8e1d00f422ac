package com.intellij.spring.integration.model.xml.core;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericAttributeValue;

import org.jetbrains.annotations.NotNull;

/**
 * A header that a header enricher adds.
 */
public interface UserDefinedHeader extends DomElement {
  @NotNull GenericAttributeValue<String> getName();
}
