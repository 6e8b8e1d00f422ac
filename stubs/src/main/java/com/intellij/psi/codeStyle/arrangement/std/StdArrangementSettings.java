// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle.arrangement.std;

import com.intellij.psi.codeStyle.arrangement.ArrangementSettings;
import com.intellij.psi.codeStyle.arrangement.group.ArrangementGroupingRule;
import com.intellij.psi.codeStyle.arrangement.match.ArrangementMatchRule;
import com.intellij.psi.codeStyle.arrangement.match.ArrangementSectionRule;
import com.intellij.psi.codeStyle.arrangement.match.StdArrangementMatchRule;
import com.intellij.psi.codeStyle.arrangement.model.ArrangementCompositeMatchCondition;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Groupings and sections of match rules; a rule with more conditions is tried before one with fewer. */
public class StdArrangementSettings implements ArrangementSettings {
  private final List<ArrangementGroupingRule> myGroupings;
  private final List<ArrangementSectionRule> mySections;

  public StdArrangementSettings(List<ArrangementGroupingRule> groupings, List<ArrangementSectionRule> sections) {
    myGroupings = new ArrayList<>(groupings);
    mySections = new ArrayList<>(sections);
  }

  public static StdArrangementSettings createByMatchRules(List<ArrangementGroupingRule> groupings, List<StdArrangementMatchRule> rules) {
    List<ArrangementSectionRule> sections = new ArrayList<>();
    for (StdArrangementMatchRule rule : rules) sections.add(ArrangementSectionRule.create(rule));
    return new StdArrangementSettings(groupings, sections);
  }

  @Override public List<ArrangementGroupingRule> getGroupings() { return myGroupings; }
  @Override public List<ArrangementSectionRule> getSections() { return mySections; }

  @Override
  public List<? extends ArrangementMatchRule> getRulesSortedByPriority() {
    List<StdArrangementMatchRule> rules = new ArrayList<>();
    for (ArrangementSectionRule section : mySections) rules.addAll(section.getMatchRules());
    rules.sort(Comparator.comparingInt(r -> -(r.getMatcher().getCondition() instanceof ArrangementCompositeMatchCondition c
                                              ? c.getOperands().size() : 1)));
    return rules;
  }
}
