package com.intellij.spring.integration.model.xml.core;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericAttributeValue;

import org.jetbrains.annotations.NotNull;

/**
 * A header that a gateway method sets on its request message.
 */
public interface Header extends DomElement {
  @NotNull GenericAttributeValue<String> getName();
}
