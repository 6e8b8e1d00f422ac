package com.intellij.spring.integration.model.xml.core;

import com.intellij.util.xml.DomElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A chain element: endpoints run one after another.
 */
public interface Chain extends DomElement {
  @NotNull List<HeaderValueRouterType> getHeaderValueRouters();

  @Deprecated
  @NotNull List<? extends HeaderEnricherType> getHeaderEnrichers();
}
