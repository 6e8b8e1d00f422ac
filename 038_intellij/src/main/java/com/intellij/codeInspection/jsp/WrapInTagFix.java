/*
 * A quick fix that wraps the problem element itself. The base applyFix finds the prefix bound to
 * the tag info's namespace, then replaces the element's text with buildNewText's tag.
 */
package com.intellij.codeInspection.jsp;

import com.intellij.codeInspection.jsp.unescapedEl.SafeTagInfo;
import com.intellij.psi.PsiElement;

/** Puts the text into an attribute of a tag that treats it safely, such as {@code <c:out value="${text}"/>}. */
public class WrapInTagFix extends AbstractWrapFix {
  private final SafeTagInfo myTagInfo;

  public WrapInTagFix(SafeTagInfo tagInfo) {
    myTagInfo = tagInfo;
  }

  @Override
  public String getName() {
    return "Wrap in <" + myTagInfo.tagName + " " + myTagInfo.attributeName + "=\"\">";
  }

  @Override
  public String getFamilyName() {
    return "Wrap in tag";
  }

  @Override
  protected String getNamespace() {
    return myTagInfo.namespace;
  }

  @Override
  protected PsiElement getElementToReplace(PsiElement element) {
    return element;
  }

  @Override
  protected StringBuilder buildNewText(String prefix, String text) {
    // For prefix "c", tag "out", attribute "value" and text "${x}", this gives <c:out
    // value="${x}"/>.
    return new StringBuilder().append('<').append(prefix).append(':').append(myTagInfo.tagName).append(' ')
      .append(myTagInfo.attributeName).append("=\"").append(text).append("\"/>");
  }
}
