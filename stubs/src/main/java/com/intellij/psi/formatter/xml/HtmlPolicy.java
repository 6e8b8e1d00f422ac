// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.formatter.xml;

import com.intellij.formatting.FormattingDocumentModel;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.xml.XmlTag;

import java.util.Arrays;

/** How HTML is formatted: which tags are wrapped and which are kept inline. */
public class HtmlPolicy extends XmlFormattingPolicy {
  protected final CodeStyleSettings myRootSettings;
  protected final HtmlCodeStyleSettings myHtmlCodeStyleSettings = new HtmlCodeStyleSettings();

  public HtmlPolicy(CodeStyleSettings settings, FormattingDocumentModel documentModel) {
    super(documentModel);
    myRootSettings = settings;
  }

  /** Whether the tag's name is one of the comma-separated names (in any case). */
  protected static boolean checkName(XmlTag tag, String option) {
    String name = tag.getName();
    return name != null && Arrays.stream(option.split(",")).map(String::trim).anyMatch(name::equalsIgnoreCase);
  }

  protected boolean shouldBeWrapped(XmlTag tag) {
    return false;
  }

  protected boolean isInlineTag(XmlTag tag) {
    return checkName(tag, myHtmlCodeStyleSettings.HTML_INLINE_ELEMENTS);
  }

  public int getTextWrap(XmlTag tag) {
    return myHtmlCodeStyleSettings.HTML_TEXT_WRAP;
  }
}
