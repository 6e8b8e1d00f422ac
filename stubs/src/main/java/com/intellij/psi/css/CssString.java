// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css;

public interface CssString extends CssElement {

  default int getTextLength() {
    return 0;
  }

  default String getText() {
    return "";
  }

  default void replace(com.intellij.psi.css.CssString p0) {
  }

  default String getValue() {
    return "";
  }
}
