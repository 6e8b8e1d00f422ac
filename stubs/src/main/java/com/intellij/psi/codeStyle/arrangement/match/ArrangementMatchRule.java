// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle.arrangement.match;

import com.intellij.psi.codeStyle.arrangement.std.ArrangementSettingsToken;
import com.intellij.psi.codeStyle.arrangement.std.StdArrangementTokens;

/** A matcher and the order of the entries it matches. */
public class ArrangementMatchRule {
  private final ArrangementEntryMatcher myMatcher;
  private final ArrangementSettingsToken myOrderType;

  public ArrangementMatchRule(ArrangementEntryMatcher matcher) {
    this(matcher, StdArrangementTokens.Order.KEEP);
  }

  public ArrangementMatchRule(ArrangementEntryMatcher matcher, ArrangementSettingsToken orderType) {
    myMatcher = matcher;
    myOrderType = orderType;
  }

  public ArrangementEntryMatcher getMatcher() { return myMatcher; }
  public ArrangementSettingsToken getOrderType() { return myOrderType; }
}
