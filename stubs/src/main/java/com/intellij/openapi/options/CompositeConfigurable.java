// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.options;

import java.util.List;

/** A settings page made of others: its sub-pages are made once, by createConfigurables. */
public class CompositeConfigurable<T> implements Configurable {
  private List<T> myConfigurables;

  protected List<T> createConfigurables() {
    return List.of();
  }

  public List<T> getConfigurables() {
    if (myConfigurables == null) myConfigurables = createConfigurables();
    return myConfigurables;
  }
}
