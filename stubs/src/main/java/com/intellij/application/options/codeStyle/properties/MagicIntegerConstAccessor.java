// Stand-in for the host platform: only what the parts call.
package com.intellij.application.options.codeStyle.properties;

public class MagicIntegerConstAccessor extends CodeStyleFieldAccessor {

  public MagicIntegerConstAccessor() {
  }

  public MagicIntegerConstAccessor(java.lang.Object p0, java.lang.reflect.Field p1, int[] p2, java.lang.String[] p3) {
  }
}
