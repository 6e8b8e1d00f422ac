package com.intellij.spring.integration.model.xml.core;

import com.intellij.util.xml.DomElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * An inbound channel adapter element, with the headers it sets.
 */
public interface InboundChannelAdapter extends DomElement {
  @NotNull List<HeaderSubElement> getHeaders();
}
