package com.intellij.spring.integration.model.xml.core;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericAttributeValue;

import org.jetbrains.annotations.NotNull;

/**
 * A router that routes by the value of a header.
 */
public interface HeaderValueRouterType extends DomElement {
  @NotNull GenericAttributeValue<String> getHeaderName();
}
