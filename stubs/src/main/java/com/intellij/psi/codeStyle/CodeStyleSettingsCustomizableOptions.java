// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle;

public class CodeStyleSettingsCustomizableOptions {

  public static CodeStyleSettingsCustomizableOptions getInstance() {
    return new CodeStyleSettingsCustomizableOptions();
  }

  public final String BLANK_LINES = "Blank Lines";

  public final String SPACES_OTHER = "Other";

  public final String WRAPPING_BRACES = "Braces";
}
