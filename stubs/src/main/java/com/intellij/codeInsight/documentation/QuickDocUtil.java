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

  /** Marks where the text shown so far is cut when the next piece comes. */
  public static final String CUT_AT_CMD = "<!-- cut-at -->";

  /**
   * Runs the provider, which writes more of the element's documentation to the consumer it is given; the stand-in
   * runs it at once, the pieces going after the shown text.
   */
  public static void updateQuickDocAsync(PsiElement element, CharSequence shown,
                                         com.intellij.util.Consumer<? super com.intellij.util.Consumer<? super String>> provider) {
    StringBuilder sb = new StringBuilder(shown);
    com.intellij.util.Consumer<String> sink = sb::append;
    provider.consume(sink);
  }

  /** Shows the documentation anew where the element's is shown; the stand-in host shows none. */
  public static void updateQuickDoc(com.intellij.openapi.project.Project project, PsiElement element, String documentation) {
  }

  /** The documentation shown now; none in the stand-in host. */
  public static DocumentationComponent getActiveDocComponent(com.intellij.openapi.project.Project project) {
    return null;
  }
}
