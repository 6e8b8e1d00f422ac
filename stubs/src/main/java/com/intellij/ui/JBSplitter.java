// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import com.intellij.openapi.ui.Splitter;

public class JBSplitter extends Splitter {
  public JBSplitter(boolean vertical) {
    this(vertical, 0.5f);
  }

  public JBSplitter(boolean vertical, float proportion) {
    super(vertical, proportion);
  }

  public JBSplitter(String proportionKey, float defaultProportion) {
    this(false, defaultProportion);
  }
}
