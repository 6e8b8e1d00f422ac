package com.intellij.spring.integration.model.xml.core;

import com.intellij.util.xml.DomElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A method of a gateway element, with the headers it sets.
 */
public interface GatewayMethod extends DomElement {
  @NotNull List<Header> getHeaders();
}
