// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.ui.tree.render;

/** The object view's settings. */
public class ClassRenderer {
  public boolean SHOW_SYNTHETICS;
  public boolean SHOW_STATIC;
  public boolean SHOW_STATIC_FINAL;
  public boolean SHOW_DECLARED_TYPE;
  public boolean SHOW_OBJECT_ID;

  public String renderTypeName(String typeName) {
    return typeName;
  }
}
