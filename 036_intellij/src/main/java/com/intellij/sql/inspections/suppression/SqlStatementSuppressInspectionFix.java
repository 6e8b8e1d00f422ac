package com.intellij.sql.inspections.suppression;

import com.intellij.codeInsight.unwrap.ScopeHighlighter;
import com.intellij.database.util.ObjectPath;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pass;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiParserFacade;
import com.intellij.refactoring.IntroduceTargetChooser;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.JBIterable;

import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlStatementSuppressInspectionFix extends SqlSuppressInspectionFix {
  public SqlStatementSuppressInspectionFix(@NotNull String ID, @Nullable ObjectPath objectPath) {
    super(ID, SqlStatement.class, objectPath);
  }

  @Override
  public boolean startInWriteAction() {
    // Returning false lets the chooser popup appear before any edit; addSuppression opens its own
    // write command for the change.
    return false;
  }

  @Nullable
  @Override
  public PsiElement getElementToMakeWritable(@NotNull PsiFile currentFile) {
    // The comment is inserted into this file, so the file itself must be writable.
    return currentFile;
  }

  @NotNull
  @Override
  public String getText() {
    return SqlBundle.message("intention.name.for.statement", super.getText());
  }

  @Override
  protected void createSuppression(@NotNull Project project,
                                   @NotNull PsiElement element,
                                   @NotNull PsiElement container) throws IncorrectOperationException {
    JBIterable<SqlStatement> containers = SqlImplUtil.sqlParents(container).filter(SqlStatement.class);

    Document doc = PsiDocumentManager.getInstance(project).getDocument(container.getContainingFile());
    // The first editor open on the document anchors the popup; with no document or editor there is
    // no chooser.
    Stream<Editor> editors = doc != null ? EditorFactory.getInstance().editors(doc) : Stream.empty();
    Editor editor = editors.findFirst().orElse(null);
    // With one candidate statement or no editor, the container is used directly.
    if (containers.size() > 1 && editor != null) {
      IntroduceTargetChooser.showChooser(
        editor,
        containers.toList(),
        new Pass<PsiElement>() {
          @Override
          public void pass(PsiElement statement) {
            addSuppression(project, element, statement);
          }
        },
        expression -> StringUtil.first(expression.getText().replaceAll("\\s+", " "), 50, true),
        SqlBundle.message("popup.title.statements"),
        0,
        ScopeHighlighter.NATURAL_RANGER
      );
      // The suppression is added later, by the callback, once the user picks a statement.
      return;
    }

    addSuppression(project, element, container);
  }

  private void addSuppression(@NotNull Project project, @NotNull PsiElement element, @NotNull PsiElement container) {
    WriteCommandAction.runWriteCommandAction(
      project,
      getText(),
      null,
      () -> {
        PsiParserFacade parserFacade = PsiParserFacade.SERVICE.getInstance(project);
        // The plain id without "ForFile" is the one getSuppressionsForStatement looks for.
        String commentText = getSuppressionText(myID);
        PsiComment comment =
          parserFacade.createLineOrBlockCommentFromText(element.getContainingFile().getLanguage(), commentText);
        // The comment becomes the sibling just before the statement, where the suppressor's
        // backward scan from the statement finds it.
        PsiElement where = container.getParent().addBefore(comment, container);
        PsiElement spaceFromText = PsiParserFacade.SERVICE.getInstance(project).createWhiteSpaceFromText("\n");
        where.getParent().addAfter(spaceFromText, where);
      }
    );
  }
}
