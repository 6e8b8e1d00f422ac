// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

public class OnePixelSplitter extends JBSplitter {
  /**
   * The min and max proportions are ignored here, unlike JBSplitter, which enforces them.
   */
  public OnePixelSplitter(boolean vertical, float proportion, float minProportion, float maxProportion) {
    super(vertical, proportion);
  }

  public OnePixelSplitter() {
    this(false);
  }

  public OnePixelSplitter(boolean vertical) {
    this(vertical, 0.5f);
  }

  /**
   * The key is ignored here; IntelliJ saves the proportion under it.
   */
  public OnePixelSplitter(boolean vertical, String proportionKey, float defaultProportion) {
    super(vertical, defaultProportion);
  }

  public OnePixelSplitter(boolean vertical, float proportion) {
    super(vertical, proportion);
  }
}
