// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.rename.naming;

import com.intellij.psi.PsiElement;
import com.intellij.usageView.UsageInfo;

import java.util.Collection;

/** Offers, for a renamed element, a renamer of the elements that should take a like name. */
public interface AutomaticRenamerFactory {
  default boolean isApplicable(PsiElement element) {
    return false;
  }

  default String getOptionName() {
    return null;
  }

  default boolean isEnabled() {
    return false;
  }

  default void setEnabled(boolean enabled) {
  }

  AutomaticRenamer createRenamer(PsiElement element, String newName, Collection<UsageInfo> usages);
}
