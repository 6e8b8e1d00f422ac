/*
 * Suppresses an inspection for a whole SQL file by writing a suppression comment at the very start
 * of the file. The base class is given SqlFile.class as its container type and the optional object
 * path. The comment uses the tool id with a "ForFile" suffix, which is the id
 * SqlInspectionSuppressor looks for among the file's leading comments.
 */
package com.intellij.sql.inspections.suppression;

import com.intellij.database.util.ObjectPath;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiParserFacade;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.psi.SqlFile;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlFileSuppressInspectionFix extends SqlSuppressInspectionFix {
  public SqlFileSuppressInspectionFix(@NotNull String ID, @Nullable ObjectPath objectPath) {
    super(ID, SqlFile.class, objectPath);
  }

  @NotNull
  @Override
  public String getText() {
    return SqlBundle.message("intention.name.for.file", super.getText());
  }

  @Override
  protected void createSuppression(@NotNull Project project,
                                   @NotNull PsiElement element,
                                   @NotNull PsiElement container)
    throws IncorrectOperationException {
    PsiParserFacade parserFacade = PsiParserFacade.SERVICE.getInstance(project);
    // The "ForFile" suffix matches the id that getSuppressionsForFile searches for, so this
    // comment is read as file-wide rather than statement-level.
    String commentText = getSuppressionText(myID + "ForFile");
    PsiComment comment =
      parserFacade.createLineOrBlockCommentFromText(element.getContainingFile().getLanguage(), commentText);
    // Inserting before the first child puts the comment in the leading run of whitespace and
    // comments that the suppressor scans forward from the file start.
    PsiElement where = container.addBefore(comment, container.getFirstChild());
    PsiElement spaceFromText = parserFacade.createWhiteSpaceFromText("\n");
    // The newline keeps the first statement off the comment's line.
    container.addAfter(spaceFromText, where);
  }
}
