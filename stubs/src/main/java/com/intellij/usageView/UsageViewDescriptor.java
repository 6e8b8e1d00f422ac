// Stand-in for the host platform: only what the parts call.
package com.intellij.usageView;

import com.intellij.psi.PsiElement;

public interface UsageViewDescriptor {
  /**
   * A default here; IntelliJ's own interface makes each implementer supply the elements.
   */
  default PsiElement[] getElements() {
    return PsiElement.EMPTY_ARRAY;
  }

  default UsageInfo[] getUsages() {
    return UsageInfo.EMPTY_ARRAY;
  }

  default String getProcessedElementsHeader() {
    return null;
  }

  default String getCodeReferencesText(int usagesCount, int filesCount) {
    return null;
  }

  default String getCommentReferencesText(int usagesCount, int filesCount) {
    return null;
  }
}
