// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor;

public class VisualPosition {
  public final int line;
  public final int column;

  public final boolean leansRight;

  public VisualPosition(int line, int column) {
    this(line, column, false);
  }

  public VisualPosition(int line, int column, boolean leansRight) {
    this.line = line;
    this.column = column;
    this.leansRight = leansRight;
  }
}
