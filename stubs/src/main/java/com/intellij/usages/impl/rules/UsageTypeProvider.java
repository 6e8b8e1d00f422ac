// Stand-in for the host platform: only what the parts call.
package com.intellij.usages.impl.rules;

public interface UsageTypeProvider {
  UsageType getUsageType(com.intellij.psi.PsiElement element);
}
