// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.resolve;

public class CssElementProcessor {

  public boolean process(com.intellij.psi.css.CssRuleset p0) {
    return false;
  }

  public void process(com.intellij.psi.css.CssStylesheet p0) {
  }
}
