/*
 * Turns visible `\n` escapes in template string parts into real line breaks, offered when visible
 * separators are present.
 */
package com.intellij.lang.javascript.intentions;

import com.intellij.lang.javascript.JavaScriptBundle;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class JSStringTemplateConvertToMultiLineIntention extends JSStringTemplateConvertVisibilityOfLineSeparatorsIntention {

  protected boolean isAcceptable(boolean multi, boolean visible) {
    return visible;
  }

  /**
   * An even run of backslashes before `n` is kept through `$1`, so `\\n` stays as it is, while
   * `\\\n` becomes `\\` followed by a line break.
   */
  protected @NotNull String replaceStringPart(@NotNull final String text) {
    // Each backslash-n escape (not an escaped backslash followed by n) becomes a real line break.
    return text.replaceAll("(?<!\\\\)((?:\\\\\\\\)*)\\\\n", "$1\n");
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
