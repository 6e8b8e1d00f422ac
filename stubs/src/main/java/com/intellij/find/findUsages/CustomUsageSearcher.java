// Stand-in for the host platform: only what the parts call.
package com.intellij.find.findUsages;

/** Finds usages of an element that are not references in code. */
public abstract class CustomUsageSearcher {
  public static final com.intellij.openapi.extensions.ExtensionPointName<CustomUsageSearcher> EP_NAME =
    com.intellij.openapi.extensions.ExtensionPointName.create("com.intellij.customUsageSearcher");

  public void processElementUsages(com.intellij.psi.PsiElement element, com.intellij.util.Processor<? super com.intellij.usages.Usage> processor,
                                   FindUsagesOptions options) {
  }
}
