// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.view.treetable;

/** An empty last column that takes the table's spare width. */
public class JamSpacerColumnInfo extends com.intellij.util.ui.ColumnInfo<Object, String> {
  public JamSpacerColumnInfo() {
    super("");
  }
}
