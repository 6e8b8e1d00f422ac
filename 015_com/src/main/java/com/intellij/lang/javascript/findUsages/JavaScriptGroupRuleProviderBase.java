/*
 * Builds a grouping rule for usages. For each usage that has an element, it walks up to the
 * nearest ancestor of the class a subclass names, and the subclass wraps that ancestor in a group.
 * Usages without such an ancestor stay ungrouped.
 */
package com.intellij.lang.javascript.findUsages;

import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.usages.UsageGroup;
import com.intellij.usages.impl.FileStructureGroupRuleProvider;
import com.intellij.usages.rules.PsiElementUsage;
import com.intellij.usages.rules.UsageGroupingRule;

import java.util.List;

/** Groups usages under the nearest element of the usage class that holds them. */
public abstract class JavaScriptGroupRuleProviderBase<T extends JSNamedElement> implements FileStructureGroupRuleProvider {
  @Override
  public UsageGroupingRule getUsageGroupingRule(Project project) {
    return (usage, targets) -> {
      PsiElement element = usage instanceof PsiElementUsage ? ((PsiElementUsage)usage).getElement() : null;
      UsageGroup group = element == null ? null : createUsageGroupForElement(element);
      // An empty list leaves the usage outside any group of this rule.
      return group == null ? List.of() : List.of(group);
    };
  }

  protected abstract Class<? extends JSNamedElement> getUsageClass();

  protected abstract UsageGroup createUsageGroup(T element);

  @SuppressWarnings("unchecked")
  protected UsageGroup createUsageGroupForElement(PsiElement element) {
    JSNamedElement owner = PsiTreeUtil.getParentOfType(element, getUsageClass());
    // The unchecked cast relies on getUsageClass naming T or a subtype of it; any other class
    // hands createUsageGroup an element of the wrong type.
    return owner == null ? null : createUsageGroup((T)owner);
  }
}
