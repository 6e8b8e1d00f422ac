// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.presentation;

import javax.swing.Icon;

/** Gives the name, type name and icon that an object is shown with. */
public class PresentationProvider<T> {
  public String getName(T t) {
    return null;
  }

  public String getTypeName(T t) {
    return null;
  }

  public Icon getIcon(T t) {
    return null;
  }
}
