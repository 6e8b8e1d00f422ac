// Stand-in for the host platform: only what the parts call.
package com.intellij.usages.rules;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.project.Project;
import com.intellij.usages.UsageView;

/** Gives the usage filters of a project and the actions that switch them in a view. */
public interface UsageFilteringRuleProvider {
  default UsageFilteringRule[] getActiveRules(Project project) {
    return new UsageFilteringRule[0];
  }

  default AnAction[] createFilteringActions(UsageView view) {
    return AnAction.EMPTY_ARRAY;
  }
}
