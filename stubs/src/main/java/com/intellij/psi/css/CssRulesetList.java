// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css;

public interface CssRulesetList extends CssElement {

  default com.intellij.psi.PsiElement getLastChild() {
    return null;
  }

  default com.intellij.psi.css.CssRuleset[] getRulesets(boolean p0) {
    return new com.intellij.psi.css.CssRuleset[0];
  }
}
