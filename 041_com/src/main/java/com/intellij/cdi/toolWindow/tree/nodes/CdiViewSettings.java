package com.intellij.cdi.toolWindow.tree.nodes;

/** The CDI view's toggles, kept as the project's state. */
public class CdiViewSettings {
  public boolean named = true;
  public boolean binding = true;
  public boolean scope = true;
  public boolean deployment = false;
  public boolean showGraph = false;
  public boolean showInjectionPoints = true;
  public boolean showBeans = true;
  public boolean showProducers = true;

  /** Whether nodes of the type are shown. */
  public boolean isSelected(CdiNodeTypes type) {
    return switch (type) {
      case NAMED -> named;
      case BINDING -> binding;
      case SCOPE -> scope;
      case DEPLOYMENT -> deployment;
    };
  }
}
