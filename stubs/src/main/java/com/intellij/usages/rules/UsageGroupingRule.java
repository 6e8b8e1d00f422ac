// Stand-in for the host platform: only what the parts call.
package com.intellij.usages.rules;

import com.intellij.usages.Usage;
import com.intellij.usages.UsageGroup;
import com.intellij.usages.UsageTarget;

import java.util.List;

/** Gives the groups, outermost first, that a usage is shown under. */
public interface UsageGroupingRule {
  List<UsageGroup> getParentGroupsFor(Usage usage, UsageTarget[] targets);
}
