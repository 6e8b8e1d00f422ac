// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.xml;

import com.intellij.lang.folding.FoldingDescriptor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlComment;
import com.intellij.psi.xml.XmlElement;

import java.util.List;

/** Folds elements of an XML tree: each element that getRangeToFold gives a range of more than one line. */
public class XmlFoldingBuilder {
  public void buildLanguageFoldRegions(List<FoldingDescriptor> foldings, PsiElement psiElement, Document document, boolean quick) {
    if (psiElement instanceof XmlElement) addElementsToFold(foldings, (XmlElement)psiElement, document);
  }

  protected int getCommentStartEnd(XmlComment element) {
    return 4;
  }

  /**
   * Here the element's whole text range; the platform's builder folds a tag from the end of its
   * name, so the name stays visible.
   */
  public TextRange getRangeToFold(PsiElement element) {
    return element.getTextRange();
  }

  protected void addElementsToFold(List<FoldingDescriptor> foldings, XmlElement tag, Document document) {
    if (addToFold(foldings, tag, document)) doAddForChildren(tag, foldings, document);
  }

  protected void doAddForChildren(XmlElement tag, List<FoldingDescriptor> foldings, Document document) {
    for (PsiElement child = tag.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof XmlElement) addElementsToFold(foldings, (XmlElement)child, document);
    }
  }

  public boolean addToFold(List<FoldingDescriptor> foldings, PsiElement elementToFold, Document document) {
    TextRange range = getRangeToFold(elementToFold);
    if (range == null || range.getStartOffset() >= range.getEndOffset()) return false;
    if (document != null && document.getLineNumber(range.getStartOffset()) == document.getLineNumber(range.getEndOffset())) return false;
    foldings.add(new FoldingDescriptor(elementToFold.getNode(), range));
    return true;
  }
}
