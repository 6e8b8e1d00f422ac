/*
 * Extends XML folding for JSP files. For a file whose JSP file has the NewJspLanguage, regions are
 * gathered twice: once from the given element and once from the real XML document inside it. JSP
 * comments get a four-character opening. Scriptlets and declarations fold the span between their
 * first and last child nodes. The children of the JSP root tag are visited even when the tag
 * itself adds no fold.
 */
package com.intellij.lang.jsp;

import com.intellij.lang.ASTNode;
import com.intellij.lang.folding.FoldingDescriptor;
import com.intellij.lang.xml.XmlFoldingBuilder;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.jsp.jspXml.JspDeclaration;
import com.intellij.psi.impl.source.jsp.jspXml.JspScriptlet;
import com.intellij.psi.impl.source.jsp.jspXml.JspXmlRootTag;
import com.intellij.psi.jsp.BaseJspUtil;
import com.intellij.psi.jsp.JspTokenType;
import com.intellij.psi.xml.XmlComment;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlToken;
import com.intellij.xml.util.HtmlUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JspFoldingBuilder extends XmlFoldingBuilder {
  @Override
  public void buildLanguageFoldRegions(@NotNull List<FoldingDescriptor> foldings,
                                       @NotNull PsiElement psiElement,
                                       @NotNull final Document document,
                                       final boolean quick) {
    super.buildLanguageFoldRegions(foldings, psiElement, document, quick);

    if (psiElement instanceof PsiFile && BaseJspUtil.getJspFile(psiElement).getLanguage() == NewJspLanguage.INSTANCE) {
      // The cast relies on every such file being an XmlFile; a null real document skips the second
      // pass.
      XmlDocument xmlDocument = HtmlUtil.getRealXmlDocument(((XmlFile)psiElement).getDocument());
      if (xmlDocument != null) {
        super.buildLanguageFoldRegions(foldings, xmlDocument, document, quick);
      }
    }
  }

  @Override
  protected int getCommentStartEnd(final XmlComment element) {
    PsiElement firstChild = element.getFirstChild();
    // JSP comments are delimited by "<%--" and "--%>"
    if (firstChild instanceof XmlToken && ((XmlToken) firstChild).getTokenType() == JspTokenType.JSP_COMMENT) return 4;
    return super.getCommentStartEnd(element);
  }

  public TextRange getRangeToFold(PsiElement element) {
    if(element instanceof JspScriptlet || element instanceof JspDeclaration) {
      ASTNode tagNode = element.getNode();
      // With a single child there is nothing between opening and closing markers, so null is
      // returned. Otherwise, if the first child ends at offset 2 and the last starts at 9, the
      // fold covers 2..9.
      if(tagNode.getFirstChildNode() != tagNode.getLastChildNode()) {
        return new TextRange(
          tagNode.getFirstChildNode().getTextRange().getEndOffset(),
          tagNode.getLastChildNode().getTextRange().getStartOffset());
      }
      return null;
    } else if (element instanceof XmlComment && element instanceof XmlToken)
    {
      // An element that is both a comment and a token is never folded.
      return null;
    }
    return super.getRangeToFold(element);
  }

  @Override
  protected void addElementsToFold(final List<FoldingDescriptor> list, XmlElement element, final Document document){
    // Children are visited when this element added a fold or is the JSP root tag; any other
    // element stops the descent.
    if(addToFold(list, element, document) || element instanceof JspXmlRootTag){
      doAddForChildren(element, list, document);
    }
  }
}
