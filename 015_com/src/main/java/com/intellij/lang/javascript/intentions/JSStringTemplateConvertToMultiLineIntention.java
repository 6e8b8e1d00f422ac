package com.intellij.lang.javascript.intentions;

import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class JSStringTemplateConvertToMultiLineIntention extends JSStringTemplateConvertVisibilityOfLineSeparatorsIntention {

  /**
   * Offered only when the template contains visible "\n" escapes. The multi flag is ignored.
   */
  protected boolean isAcceptable(boolean multi, boolean visible) {
    return visible;
  }

  protected @NotNull String replaceStringPart(@NotNull final String text) {
    // Each two-character backslash-n sequence becomes a real line break.
    return StringUtil.replace(text, "\\n", "\n");
  }

  @Override
  public @NotNull String getText() {
    return JavaScriptBundle.message("js.string.template.line.separators.multispan");
  }

  @Override
  public @Nls @NotNull String getFamilyName() {
    return JavaScriptBundle.message("js.string.template.line.separators.multispan.family.name");
  }
}
