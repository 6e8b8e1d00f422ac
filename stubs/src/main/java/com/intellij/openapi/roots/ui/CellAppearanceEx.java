// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.ui;

import com.intellij.ui.SimpleColoredComponent;

/** How a list cell shows an item: it appends the item's text to the component. */
public interface CellAppearanceEx {
  void customize(SimpleColoredComponent component);
}
