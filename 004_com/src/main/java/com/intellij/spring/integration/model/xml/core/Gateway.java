package com.intellij.spring.integration.model.xml.core;

import com.intellij.util.xml.DomElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A gateway element: an interface whose methods send messages.
 */
public interface Gateway extends DomElement {
  @NotNull List<GatewayMethod> getMethods();
}
