// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle.arrangement;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.codeStyle.arrangement.std.ArrangementSettingsToken;

/** A section comment found by {@link ArrangementSectionDetector}. */
public class ArrangementSectionEntryTemplate {
  private final TextRange myTextRange;
  private final ArrangementSettingsToken myToken;
  private final String myText;

  public ArrangementSectionEntryTemplate(TextRange textRange, ArrangementSettingsToken token, String text) {
    myTextRange = textRange;
    myToken = token;
    myText = text;
  }

  public TextRange getTextRange() { return myTextRange; }
  public ArrangementSettingsToken getToken() { return myToken; }
  public String getText() { return myText; }
}
