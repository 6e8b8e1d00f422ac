// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.tree.ui;

import com.intellij.openapi.util.Key;

public interface Control {
  interface Painter {
    Key<Painter> KEY = Key.create("tree control painter");
    Painter DEFAULT = new Painter() {};
    Painter COMPACT = new Painter() {};
  }
}
