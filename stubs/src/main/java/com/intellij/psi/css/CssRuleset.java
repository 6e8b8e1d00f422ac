// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css;

public interface CssRuleset extends CssElement {

  default CssBlock getBlock() {
    return null;
  }

  default CssSelector[] getSelectors() {
    return new CssSelector[0];
  }

  CssRuleset[] EMPTY_ARRAY = new CssRuleset[0];

  default CssSelectorList getSelectorList() {
    return null;
  }

  /** The rulesets written inside this one's block. */
  default CssRuleset[] getNestedRulesets() {
    CssBlock block = getBlock();
    CssRuleset[] nested = block == null ? null : com.intellij.psi.util.PsiTreeUtil.getChildrenOfType(block, CssRuleset.class);
    return nested == null ? EMPTY_ARRAY : nested;
  }
}
