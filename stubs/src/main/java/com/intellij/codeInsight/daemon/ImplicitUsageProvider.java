// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon;

import com.intellij.psi.PsiElement;

public interface ImplicitUsageProvider {
  com.intellij.openapi.extensions.ExtensionPointName<ImplicitUsageProvider> EP_NAME =
    com.intellij.openapi.extensions.ExtensionPointName.create("com.intellij.implicitUsageProvider");

  /**
   * Defaults to false here; the platform's interface declares all three abstract.
   */
  default boolean isImplicitUsage(PsiElement element) {
    return false;
  }

  default boolean isImplicitRead(PsiElement element) {
    return false;
  }

  default boolean isImplicitWrite(PsiElement element) {
    return false;
  }
}
