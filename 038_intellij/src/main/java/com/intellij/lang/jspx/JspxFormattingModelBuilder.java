/*
 * Builds the formatting model for JSP-family files. The element is resolved to its JSP file, and a
 * JspBlock root that uses JspFormattingPolicy is built over that file's tree. The result is a
 * PSI-based model that shifts indents inside, backed by a document model created for the file
 * being formatted.
 */
package com.intellij.lang.jspx;

import com.intellij.formatting.Block;
import com.intellij.formatting.FormattingDocumentModel;
import com.intellij.formatting.FormattingModel;
import com.intellij.formatting.FormattingModelBuilder;
import com.intellij.lang.ASTNode;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.formatter.FormattingDocumentModelImpl;
import com.intellij.psi.formatter.xml.JspBlock;
import com.intellij.psi.impl.source.SourceTreeToPsiMap;
import com.intellij.psi.impl.source.codeStyle.PsiBasedFormatterModelWithShiftIndentInside;
import com.intellij.psi.jsp.JspFile;

import org.jetbrains.annotations.NotNull;

public class JspxFormattingModelBuilder implements FormattingModelBuilder {
  @NotNull
  public FormattingModel createModel(final PsiElement element, final CodeStyleSettings settings) {
    // This is null when the element is not inside a JSP file.
    final JspFile jspFile = JspPsiUtil.getJspFile(element);
    // An element that is itself a PsiFile is formatted as that file; any other element is
    // formatted through its JSP file, and file is null if there is none.
    final PsiFile file = element instanceof PsiFile? (PsiFile)element : jspFile;
    final FormattingDocumentModelImpl myModel = FormattingDocumentModelImpl.createOn(file);
    // The root block prefers the JSP file's tree, so a PsiFile element that is not the JSP file
    // still gets its blocks from the JSP file.
    return new PsiBasedFormatterModelWithShiftIndentInside(file,
                                                           createJspxRoot(jspFile != null ? jspFile : file, settings, myModel),
                                                           myModel);
  }

  private static Block createJspxRoot(final PsiElement element, final CodeStyleSettings settings, final FormattingDocumentModel myModel) {
    final ASTNode rootNode = SourceTreeToPsiMap.psiElementToTree(element);
    // Each model gets a new JspFormattingPolicy, built from the given settings and document model.
    return new JspBlock(rootNode, null, null, new JspFormattingPolicy(settings, myModel), null, null);
  }
}
