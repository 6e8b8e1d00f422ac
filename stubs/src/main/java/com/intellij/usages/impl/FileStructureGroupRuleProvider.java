// Stand-in for the host platform: only what the parts call.
package com.intellij.usages.impl;

import com.intellij.openapi.project.Project;
import com.intellij.usages.rules.UsageGroupingRule;

/** Gives a rule that groups usages by the code structure around them (the function or class they lie in). */
public interface FileStructureGroupRuleProvider {
  UsageGroupingRule getUsageGroupingRule(Project project);
}
