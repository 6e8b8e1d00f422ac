package com.intellij.spring.integration.model.xml.core;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericAttributeValue;

import org.jetbrains.annotations.NotNull;

/**
 * A header that an inbound channel adapter sets on the messages it makes.
 */
public interface HeaderSubElement extends DomElement {
  @NotNull GenericAttributeValue<String> getName();
}
