// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle.arrangement;

import com.intellij.psi.codeStyle.arrangement.group.ArrangementGroupingRule;
import com.intellij.psi.codeStyle.arrangement.match.ArrangementMatchRule;
import com.intellij.psi.codeStyle.arrangement.match.ArrangementSectionRule;
import java.util.List;

public interface ArrangementSettings {
  /**
   * In the platform interface these three methods have no defaults.
   */
  default List<ArrangementGroupingRule> getGroupings() { return List.of(); }
  default List<ArrangementSectionRule> getSections() { return List.of(); }
  default List<? extends ArrangementMatchRule> getRulesSortedByPriority() { return List.of(); }
}
