// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.util.table;

public class CssTableValue {

  public int getMaxCount() {
    return 0;
  }

  public Object getValue() {
    return null;
  }

  public boolean isGroup() {
    return false;
  }

  public enum Type { AND, OR, ANY, ALL, DEFAULT }
}
