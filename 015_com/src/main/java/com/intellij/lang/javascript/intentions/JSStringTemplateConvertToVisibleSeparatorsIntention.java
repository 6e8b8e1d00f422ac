/*
 * Replaces the real line breaks in template string parts with visible `\n` escapes, offered when
 * the template spans several lines.
 */
package com.intellij.lang.javascript.intentions;

import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class JSStringTemplateConvertToVisibleSeparatorsIntention extends JSStringTemplateConvertVisibilityOfLineSeparatorsIntention {

  @Override
  protected boolean isAcceptable(boolean multi, boolean visible) {
    return multi;
  }

  @Override
  protected @NotNull String replaceStringPart(@NotNull final String text) {
    // Every line feed character becomes a backslash followed by `n`, the reverse of the multi-line
    // intention's replacement.
    return StringUtil.replace(text, "\n", "\\n");
  }

  @Override
  public @NotNull String getText() {
    return JavaScriptBundle.message("js.string.template.line.separators.visible");
  }

  @Override
  public @Nls @NotNull String getFamilyName() {
    return JavaScriptBundle.message("js.string.template.line.separators.visible.family.name");
  }
}
