package com.selradex.template;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.Nullable;

/** Helpers of the Go template code. */
final class GoTemplateUtil {
  /** What a type hint comment starts with: "gotype: import/path.Type". */
  private static final String HINT_PREFIX = "gotype:";

  private GoTemplateUtil() {
  }

  /**
   * The type of dot that a hint comment among the element's statements gives, a comment that reads
   * "gotype: example.com/shop.Order": the import path before the last dot, the type after it; null where no
   * statement holds a hint.
   */
  @Nullable
  static GoTemplateDotTypeHint getDotTypeHint(@Nullable PsiElement element) {
    if (element == null) return null;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      PsiComment comment = child instanceof PsiComment ? (PsiComment)child : PsiTreeUtil.findChildOfType(child, PsiComment.class);
      String text = comment != null ? StringUtil.trimEnd(StringUtil.trimStart(comment.getText().trim(), "/*"), "*/").trim() : "";
      if (text.startsWith(HINT_PREFIX)) {
        String hint = text.substring(HINT_PREFIX.length()).trim();
        int dot = hint.lastIndexOf('.');
        return dot > hint.lastIndexOf('/') ? new GoTemplateDotTypeHint(hint.substring(0, dot), hint.substring(dot + 1))
                                           : new GoTemplateDotTypeHint(null, hint);
      }
    }
    return null;
  }
}
