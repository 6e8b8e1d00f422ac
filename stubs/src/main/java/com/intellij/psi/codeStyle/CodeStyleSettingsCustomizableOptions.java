// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle;

/**
 * Titles here are fixed English strings; the host reads them from its message bundle.
 */
public class CodeStyleSettingsCustomizableOptions {

  public static CodeStyleSettingsCustomizableOptions getInstance() {
    return new CodeStyleSettingsCustomizableOptions();
  }

  public final String BLANK_LINES = "Blank Lines";

  public final String SPACES_OTHER = "Other";

  public final String WRAPPING_BRACES = "Braces";

  public final String SPACES_AROUND_OPERATORS = "Around Operators";

  public final String SPACES_BEFORE_LEFT_BRACE = "Before Left Brace";

  public final String SPACES_BEFORE_PARENTHESES = "Before Parentheses";

  public final String SPACES_WITHIN = "Within";

  public final String WRAPPING_CALL_CHAIN = "Chained method calls";

  public final String WRAPPING_COMMENTS = "Comments";

  public final String WRAPPING_KEEP = "Keep when reformatting";

  public final String[] WRAP_OPTIONS = {"Do not wrap", "Wrap if long", "Wrap always"};

  public final String[] BRACE_PLACEMENT_OPTIONS = {"End of line", "Next line"};
}
