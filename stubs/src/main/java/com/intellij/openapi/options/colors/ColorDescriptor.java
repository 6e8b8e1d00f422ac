// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.options.colors;

public class ColorDescriptor {
  public static final ColorDescriptor[] EMPTY_ARRAY = new ColorDescriptor[0];
}
