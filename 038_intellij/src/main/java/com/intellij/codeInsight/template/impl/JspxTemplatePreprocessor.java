/*
 * Adjusts a live template inserted into a JSPX file when the caret is in Java code. It acts only
 * when the file is a JSPX JspFile, XmlUtil.toCode accepts the selection string and the language at
 * the caret is Java. It then commits the document, lets JspSpiUtil escape the template text for
 * the JSP context, flushes postponed formatting and shifts the caret by the amount escaping
 * reports. IncorrectOperationException from these edits is logged, not rethrown.
 */
package com.intellij.codeInsight.template.impl;

import com.intellij.lang.Language;
import com.intellij.lang.StdLanguages;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.PostprocessReformattingAspect;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.jsp.JspSpiUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.IncorrectOperationException;
import com.intellij.xml.util.XmlUtil;

public class JspxTemplatePreprocessor implements TemplatePreprocessor {
  private static final Logger LOG = Logger.getInstance("#com.intellij.codeInsight.template.impl.JspxTemplatePreprocessor");

  @Override
  public void preprocessTemplate(final Editor editor,
                                 final PsiFile file,
                                 final int caretOffset,
                                 final String selectionString,
                                 String templateText) {
    if (file.getLanguage().equals(StdLanguages.JSPX) && file instanceof JspFile && XmlUtil.toCode(selectionString)) {
      Language language = PsiUtilCore.getLanguageAtOffset(file, caretOffset);
      // Any language other than the Java singleton at the caret leaves the template unchanged.
      if (language != JavaLanguage.INSTANCE) return;

      try {
        ApplicationManager.getApplication().runWriteAction(()-> {
          // The commit must come first so the escaping works on a PSI tree that matches the
          // current document text.
          PsiDocumentManager.getInstance(file.getProject()).commitDocument(editor.getDocument());
          // The result of escaping is added to the caret offset: a caret at 40 and a result of 5
          // move the caret to 45.
          int offset = caretOffset + JspSpiUtil.escapeCharsInJspContext((JspFile) file, caretOffset, templateText);
          // Formatting held back by the PSI changes is applied before the caret moves, so the move
          // uses the final text.
          PostprocessReformattingAspect.getInstance(file.getProject()).doPostponedFormatting();
          editor.getCaretModel().moveToOffset(offset);
        });
      } catch (IncorrectOperationException e) {
        LOG.error(e);
      }
    }
  }
}
