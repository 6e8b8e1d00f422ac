// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.stubs;

import com.intellij.psi.css.impl.Combinator;

public class CssSelectorStub {

  public Combinator[] getCombinators() {
    return new Combinator[0];
  }

  public boolean isAmpersandSelector() {
    return false;
  }
}
