// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.jsp.jspXml;

import com.intellij.psi.templateLanguages.OuterLanguageElementImpl;
import com.intellij.psi.tree.IElementType;

public class JspOuterLanguageElement extends OuterLanguageElementImpl {
  public JspOuterLanguageElement(IElementType type, CharSequence text) {
    super(type, text);
  }
}
