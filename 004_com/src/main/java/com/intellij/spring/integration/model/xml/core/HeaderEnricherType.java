package com.intellij.spring.integration.model.xml.core;

import com.intellij.util.xml.DomElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A header enricher element, with the headers it adds.
 */
public interface HeaderEnricherType extends DomElement {
  @NotNull List<UserDefinedHeader> getHeaders();
}
