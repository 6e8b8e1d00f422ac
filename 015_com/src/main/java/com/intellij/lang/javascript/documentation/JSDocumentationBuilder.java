package com.intellij.lang.javascript.documentation;

import com.intellij.lang.javascript.presentable.JSFormatUtil;
import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.NotNull;

public final class JSDocumentationBuilder {
  private JSDocumentationBuilder() {
  }

  /** The name documentation shows for the element; an unnamed one's presentation where it has none. */
  public static @NotNull String getNameForDocumentation(@NotNull PsiNamedElement element) {
    String name = element.getName();
    return name != null ? name : JSFormatUtil.getAnonymousElementPresentation();
  }
}
