package com.intellij.cdi.diagram.edges;

/** What an edge of the CDI diagram tells: a bean injected into another. */
public enum CdiDependencyType {
  INJECTED
}
