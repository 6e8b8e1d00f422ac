// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

/** Shows the full text of a truncated row on hover: the stand-in only keeps whether it is on. */
public class ExpandableItemsHandler<T> {
  /** The client property of a component drawn as the expanded copy of a row. */
  public static final String EXPANDED_RENDERER = "ExpandedRenderer";

  private boolean enabled = true;

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
