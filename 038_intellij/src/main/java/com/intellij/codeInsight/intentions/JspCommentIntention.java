/*
 * Turns the HTML comment at the caret in a JSP file into a JSP comment. Both isAvailable and
 * invoke find the comment through the same helper, which searches only the HTML base-language tree
 * of a JSP file at the caret offset. The action is offered only when that comment yields text from
 * XmlUtil.getCommentText. invoke checks both conditions again before it rewrites the comment's
 * whole text range inside a write command.
 */
package com.intellij.codeInsight.intentions;

import com.intellij.codeInsight.intention.AbstractIntentionAction;
import com.intellij.jsp.JspBundle;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlComment;
import com.intellij.util.IncorrectOperationException;
import com.intellij.xml.util.XmlUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JspCommentIntention extends AbstractIntentionAction {
  @Override
  public boolean isAvailable(@NotNull Project project, final Editor editor, final PsiFile file) {
    final XmlComment comment = getXmlComment(editor, file);
    // The intention shows only for comments whose text invoke can extract, so being offered and
    // being able to run always agree.
    return comment != null && XmlUtil.getCommentText(comment) != null;
  }

  @Nullable
  private static XmlComment getXmlComment(final Editor editor, final PsiFile file) {
    final JspFile jspFile = JspPsiUtil.getJspFile(file);

    if (jspFile!=null) {
      final PsiFile psiFile = jspFile.getBaseLanguageRoot();

      // JSP files whose base language is not HTML give null, so the intention is not offered for
      // them.
      if (psiFile.getLanguage().equals(HTMLLanguage.INSTANCE)) {
        final PsiElement element = psiFile.findElementAt(editor.getCaretModel().getOffset());
        // Passing false means an XmlComment found right at the caret counts, not only an enclosing
        // one.
        return PsiTreeUtil.getParentOfType(element, XmlComment.class, false);
      }
    }
    return null;
  }

  @Override
  @NotNull
  public String getText() {
    return JspBundle.message("replace.with.jsp.comment.intention");
  }

  @Override
  public void invoke(@NotNull final Project project, final Editor editor, final PsiFile file) throws IncorrectOperationException {
    final XmlComment comment = getXmlComment(editor, file);
    if (comment != null) {
      final String commentText = XmlUtil.getCommentText(comment);
      if (commentText != null) {
        // The document edit has to run inside a write command action, which also makes it a single
        // undoable step.
        WriteCommandAction.writeCommandAction(project, file).run(() -> {
          final TextRange range = comment.getTextRange();
          // The whole range, old delimiters included, is replaced: if the extracted text is " x ",
          // the result is "<%-- x --%>".
          editor.getDocument().replaceString(range.getStartOffset(), range.getEndOffset(),
              "<%--" + commentText + "--%>");
        });
      }
    }
  }
}
