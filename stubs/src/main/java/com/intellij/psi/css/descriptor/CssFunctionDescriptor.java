// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.descriptor;

import com.intellij.psi.css.CssTermType;

public interface CssFunctionDescriptor extends CssElementDescriptor {

  default CssTermType getType() {
    return null;
  }
}
