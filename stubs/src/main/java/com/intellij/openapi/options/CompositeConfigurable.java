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

  /** Whether a sub-page is changed. */
  @Override
  public boolean isModified() {
    return getConfigurables().stream().anyMatch(c -> c instanceof Configurable && ((Configurable)c).isModified());
  }

  /** Applies each sub-page. */
  @Override
  public void apply() {
    for (T c : getConfigurables()) if (c instanceof Configurable) ((Configurable)c).apply();
  }

  /** Resets each sub-page. */
  @Override
  public void reset() {
    for (T c : getConfigurables()) if (c instanceof Configurable) ((Configurable)c).reset();
  }
}
