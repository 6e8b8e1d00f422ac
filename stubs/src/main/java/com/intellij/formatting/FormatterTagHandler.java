// Stand-in for the host platform: only what the parts call.
package com.intellij.formatting;

/** Tells the formatter's on/off comments by the code style's formatter tags. */
public class FormatterTagHandler {
  public enum FormatterTag {ON, OFF, NONE}

  private final com.intellij.psi.codeStyle.CodeStyleSettings mySettings;

  public FormatterTagHandler(com.intellij.psi.codeStyle.CodeStyleSettings settings) {
    mySettings = settings;
  }

  /** ON or OFF for a comment whose text, after its comment marks, begins with the settings' tag (where tags are on); else NONE. */
  public FormatterTag getFormatterTag(com.intellij.psi.PsiElement element) {
    if (!mySettings.FORMATTER_TAGS_ENABLED || !(element instanceof com.intellij.psi.PsiComment)) return FormatterTag.NONE;
    String text = element.getText().replaceFirst("^(//|/\\*+|#)\\s*", "");
    if (mySettings.FORMATTER_ON_TAG != null && text.startsWith(mySettings.FORMATTER_ON_TAG)) return FormatterTag.ON;
    if (mySettings.FORMATTER_OFF_TAG != null && text.startsWith(mySettings.FORMATTER_OFF_TAG)) return FormatterTag.OFF;
    return FormatterTag.NONE;
  }
}
