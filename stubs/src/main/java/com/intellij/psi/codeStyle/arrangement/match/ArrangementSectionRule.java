// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle.arrangement.match;

import java.util.List;

/** Match rules between an optional start and end comment. */
public class ArrangementSectionRule {
  private final String myStartComment;
  private final String myEndComment;
  private final List<StdArrangementMatchRule> myMatchRules;

  private ArrangementSectionRule(String startComment, String endComment, List<StdArrangementMatchRule> rules) {
    myStartComment = startComment;
    myEndComment = endComment;
    myMatchRules = rules;
  }

  public static ArrangementSectionRule create(StdArrangementMatchRule... rules) {
    return new ArrangementSectionRule(null, null, List.of(rules));
  }

  public String getStartComment() { return myStartComment; }
  public String getEndComment() { return myEndComment; }
  public List<StdArrangementMatchRule> getMatchRules() { return myMatchRules; }
}
