// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.documentation;

import com.intellij.lang.documentation.DocumentationProvider;
import com.intellij.psi.PsiElement;

public class QuickDocUtil {
  /** The navigation info, with a link to the full documentation where there is one; the stand-in adds none. */
  public static String inferLinkFromFullDocumentation(DocumentationProvider provider, PsiElement element, PsiElement originalElement,
                                                      String navigationInfo) {
    return navigationInfo;
  }
}
