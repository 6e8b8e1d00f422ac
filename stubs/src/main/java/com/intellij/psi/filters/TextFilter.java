// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.filters;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.xml.XmlTag;

/** Takes an element whose text is one of the values: a tag's local name, a named element's name, else its text. */
public class TextFilter implements ElementFilter {
  private final String[] myValues;

  public TextFilter(String... values) {
    myValues = values;
  }

  @Override
  public boolean isAcceptable(Object element, PsiElement context) {
    String text = element instanceof XmlTag ? ((XmlTag)element).getLocalName()
                  : element instanceof PsiNamedElement ? ((PsiNamedElement)element).getName()
                  : element instanceof PsiElement ? ((PsiElement)element).getText() : null;
    for (String value : myValues) {
      if (value.equals(text)) return true;
    }
    return false;
  }
}
