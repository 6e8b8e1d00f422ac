// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle.arrangement.match;

import com.intellij.psi.codeStyle.arrangement.std.ArrangementSettingsToken;
import com.intellij.psi.codeStyle.arrangement.std.StdArrangementTokens;

public class StdArrangementMatchRule extends ArrangementMatchRule {
  public StdArrangementMatchRule(StdArrangementEntryMatcher matcher) {
    super(matcher, StdArrangementTokens.Order.KEEP);
  }

  public StdArrangementMatchRule(StdArrangementEntryMatcher matcher, ArrangementSettingsToken orderType) {
    super(matcher, orderType);
  }

  @Override
  public StdArrangementEntryMatcher getMatcher() { return (StdArrangementEntryMatcher)super.getMatcher(); }
}
