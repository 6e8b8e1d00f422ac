/*
 * Hides parser errors in the template-data (markup) tree of JSP-like files when they sit next to
 * embedded code, expressions or unvalidated attribute values. shouldHighlightErrorElement
 * delegates to value, which returns true for errors to hide. value looks at the leaf after the
 * error (past one adjacent broken token and whitespace), the leaf before it, any enclosing
 * attribute value and, in JSPX files, any enclosing EL expression holder. Errors whose parent is
 * Java, or that lie outside a template data file, always stay visible.
 */
package com.intellij.codeInsight.daemon.impl.analysis;

import com.intellij.codeInsight.highlighting.HighlightErrorFilter;
import com.intellij.lang.ASTNode;
import com.intellij.lang.StdLanguages;
import com.intellij.lang.jsp.JspxFileViewProvider;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.impl.source.jsp.jspXml.JspExpression;
import com.intellij.psi.jsp.el.ELExpressionHolder;
import com.intellij.psi.templateLanguages.OuterLanguageElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.NotNull;

public class JspErrorFilter extends HighlightErrorFilter {
  @Override
  public boolean shouldHighlightErrorElement(@NotNull PsiErrorElement element) {
    return !value(element);
  }

  public static boolean value(final PsiErrorElement element) {
    // Java syntax errors are always reported, whatever surrounds them.
    if (element.getParent().getLanguage() == StdLanguages.JAVA) return false;

    PsiElement nextSibling = PsiTreeUtil.nextLeaf(element);
    if (nextSibling != null) {
      final ASTNode node = nextSibling.getNode();
      // A following error or bad-character leaf is stepped over through its sibling, so the checks
      // below look past that broken token.
      if (nextSibling instanceof PsiErrorElement || node != null && node.getElementType() == TokenType.BAD_CHARACTER) {
        nextSibling = nextSibling.getNextSibling();
      }
    }
    final PsiFile containingFile = element.getContainingFile();
    if (containingFile instanceof PsiFileImpl && ((PsiFileImpl)containingFile).isTemplateDataFile()) {
      // With nothing after the error in this tree, the element one character past the error is
      // looked up in the template-data language; the cast relies on JSP files having a JSPX view
      // provider.
      if (nextSibling == null && JspPsiUtil.isInJspFile(containingFile)) {
        JspxFileViewProvider viewProvider = (JspxFileViewProvider)containingFile.getViewProvider();
        nextSibling = viewProvider.findElementAt(element.getTextOffset() + 1, viewProvider.getTemplateDataLanguage());
        if (containingFile.getFileType() == StdFileTypes.JSPX) {
          // In JSPX, an error directly before an EL expression is hidden.
          ELExpressionHolder expressionHolder = PsiTreeUtil.getParentOfType(nextSibling, ELExpressionHolder.class);
          if (expressionHolder!=null) {
            return true;
          }
        }
      }
      while (nextSibling instanceof PsiWhiteSpace) nextSibling = nextSibling.getNextSibling();
      // The common parent is needed below: if it is the file itself, the next element is not
      // nested with the error and does not count.
      final PsiElement psiElement = nextSibling == null ? null:PsiTreeUtil.findCommonParent(nextSibling, element);
      boolean nextIsOuterLanguageElement = nextSibling instanceof OuterLanguageElement || nextSibling instanceof JspExpression;
      if (nextIsOuterLanguageElement &&
          psiElement != null &&
          !(psiElement instanceof PsiFile)
        ) {
        // An error followed by embedded code in the same subtree is hidden, unless that code comes
        // right after an XML tag.
        return !(nextSibling.getPrevSibling() instanceof XmlTag);
      }
      XmlAttributeValue parentOfType = PsiTreeUtil.getParentOfType(element, XmlAttributeValue.class);

      if (parentOfType != null && XmlHighlightVisitor.skipValidation(parentOfType)) {
        return true;
      }

      PsiElement prevLeaf = PsiTreeUtil.prevLeaf(element, true);
      while (prevLeaf instanceof PsiWhiteSpace) prevLeaf = prevLeaf.getPrevSibling();

      // Embedded code just before the error hides it, except when that code runs to the end of the
      // file.
      if (prevLeaf instanceof OuterLanguageElement &&
          prevLeaf.getTextRange().getEndOffset() != element.getContainingFile().getTextLength()
      ) {
        return true;
      }
      PsiElement grandPrevLeaf = prevLeaf != null ? PsiTreeUtil.prevLeaf(prevLeaf):null;
      if (grandPrevLeaf!=null && containingFile.getFileType() == StdFileTypes.JSPX) {
        ELExpressionHolder languageElement = PsiTreeUtil.getParentOfType(grandPrevLeaf, ELExpressionHolder.class);
        if (languageElement!=null) {
          // Hidden only when the EL holder's parent is the nearest common ancestor of the leaf two
          // before the error, the error and the holder's first child.
          final PsiElement commonParent = PsiTreeUtil.findCommonParent(grandPrevLeaf, element, languageElement.getFirstChild());
          if (commonParent!=null && commonParent == languageElement.getParent()) return true;
        }
      }
      // Falls back to the parent's validation flag, or hides an error that has embedded code after
      // it and nothing before it.
      return XmlHighlightVisitor.skipValidation(element.getParent()) || nextIsOuterLanguageElement && prevLeaf == null;
    }
    return false;
  }
}
