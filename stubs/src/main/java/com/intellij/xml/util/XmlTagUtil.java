// Stand-in for the host platform: only what the parts call.
package com.intellij.xml.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlToken;
import com.intellij.psi.xml.XmlTokenType;

public class XmlTagUtil {
  /** The name token of the tag's start tag: the first name token among its children. */
  public static XmlToken getStartTagNameElement(XmlTag tag) {
    for (PsiElement child = tag.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof XmlToken && (((XmlToken)child).getTokenType() == XmlTokenType.XML_NAME ||
                                        ((XmlToken)child).getTokenType() == XmlTokenType.XML_TAG_NAME)) {
        return (XmlToken)child;
      }
    }
    return null;
  }

  /** The range of the tag's value in the tag's text, without the blanks around it. */
  public static com.intellij.openapi.util.TextRange getTrimmedValueRange(XmlTag tag) {
    String text = tag.getText();
    int start = text.indexOf('>') + 1;
    int end = text.lastIndexOf("</");
    if (start <= 0 || end < start) return new com.intellij.openapi.util.TextRange(text.length(), text.length());
    while (start < end && Character.isWhitespace(text.charAt(start))) start++;
    while (end > start && Character.isWhitespace(text.charAt(end - 1))) end--;
    return new com.intellij.openapi.util.TextRange(start, end);
  }
}
