// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css;

public interface CssClass extends CssSelectorSuffix {

  static String kebabToCamelCase(java.lang.String p0) {
    return "";
  }
}
