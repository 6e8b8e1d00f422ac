// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.view;

public class LineType {
  public static final LineType LINE_1 = new LineType();
}
