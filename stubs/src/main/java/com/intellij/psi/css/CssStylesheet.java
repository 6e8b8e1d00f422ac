// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css;

/**
 * Ruleset and import lookups always come back empty.
 */
public interface CssStylesheet extends CssElement {

  default com.intellij.psi.css.CssRuleset[] getRulesets() {
    return new com.intellij.psi.css.CssRuleset[0];
  }

  default com.intellij.psi.css.CssRuleset[] getRulesets(boolean p0) {
    return new com.intellij.psi.css.CssRuleset[0];
  }

  default com.intellij.psi.css.CssRulesetList getRulesetList() {
    return null;
  }

  default java.util.List<CssImport> getImports() {
    return new java.util.ArrayList<>();
  }
}
