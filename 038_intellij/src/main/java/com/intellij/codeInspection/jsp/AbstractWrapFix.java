package com.intellij.codeInspection.jsp;

import com.intellij.codeInsight.completion.ExtendedTagInsertHandler;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlFile;

/**
 * Wraps the text of a problem's element in a construct of a tag library, written with the prefix the page binds
 * the library's namespace to (such as {@code <c:out value="..."/>} or {@code fn:escapeXml(...)}).
 */
public abstract class AbstractWrapFix implements LocalQuickFix {
  /** The namespace of the tag library whose construct wraps the text. */
  protected abstract String getNamespace();

  /** The element whose text is wrapped. */
  protected abstract PsiElement getElementToReplace(PsiElement element);

  /** The wrapped text. */
  protected abstract StringBuilder buildNewText(String prefix, String text);

  @Override
  public void applyFix(Project project, ProblemDescriptor descriptor) {
    PsiElement element = descriptor.getPsiElement();
    PsiFile file = element == null ? null : element.getContainingFile();
    if (!(file instanceof XmlFile)) return;
    String prefix = ExtendedTagInsertHandler.suggestPrefix((XmlFile)file, getNamespace());
    if (prefix == null) return;
    PsiElement toReplace = getElementToReplace(element);
    Document document = PsiDocumentManager.getInstance(project).getDocument(file);
    if (toReplace == null || document == null) return;
    TextRange range = toReplace.getTextRange();
    document.replaceString(range.getStartOffset(), range.getEndOffset(), buildNewText(prefix, toReplace.getText()).toString());
    PsiDocumentManager.getInstance(project).commitDocument(document);
  }
}
