/*
 * Quick fix that folds a later assignment into the variable's declaration, so `let x; ... x = v;`
 * becomes `let x = v;` where the assignment was. applyFix resolves the two smart pointers taken at
 * construction and picks one of three rewrites: a for-in head, a for-statement initializer, or an
 * ordinary statement. Each rewrite removes the old declaration through
 * eraseStatementFixingNewlinesAndComments, which first moves its comments onto the new code. In
 * the ordinary case, when the declaration lists several variables, only this variable is deleted
 * instead. That case then trims whitespace after the new statement and moves the caret to it.
 */
package com.intellij.lang.javascript.validation.fixes;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.inspections.NewLineEraser;
import com.intellij.lang.javascript.intentions.CommentsMover;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSForInStatement;
import com.intellij.lang.javascript.psi.JSForStatement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.ObjectUtils;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class JSJoinDeclarationAndAssignmentFix implements LocalQuickFix {
  /**
   * Smart pointers keep these targets valid across PSI edits made between inspection and
   * invocation; either may resolve to null, and applyFix then does nothing.
   */
  private final SmartPsiElementPointer<JSVariable> myVariablePointer;
  private final SmartPsiElementPointer<JSReferenceExpression> myExpressionPointer;

  public JSJoinDeclarationAndAssignmentFix(JSVariable node, JSReferenceExpression expression) {
    myVariablePointer = SmartPointerManager.createPointer(node);
    myExpressionPointer = SmartPointerManager.createPointer(expression);
  }

  @Override
  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  public String getFamilyName() {
    return JavaScriptBundle.message("js.join.declaration.assignment.inspection.fix");
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    JSVariable variable = myVariablePointer.getElement();
    JSReferenceExpression expression = myExpressionPointer.getElement();
    if (variable == null || expression == null) return;

    // The keyword text (var, let or const) is reused verbatim in the new declaration.
    JSVarStatement statement = variable.getStatement();
    assert statement != null;
    JSVarStatement.VarKeyword keyword = statement.getVarKeyword();
    assert keyword != null;

    PsiElement parent = expression.getParent();
    // For `for (x in obj)` with x declared earlier, the bare reference becomes `let x`, giving
    // `for (let x in obj)`.
    if (parent instanceof JSForInStatement) {
      transformForInLoop(variable, expression, statement, keyword, expression);
      return;
    }
    assert parent instanceof JSDefinitionExpression;
    JSAssignmentExpression assignmentExpression = ObjectUtils.tryCast(parent.getParent(), JSAssignmentExpression.class);
    // A definition that is not assigned is handled only as a for-in head, where the whole
    // definition is replaced; anything else leaves the code untouched.
    if (assignmentExpression == null) {
      final JSForInStatement forInStatement = ObjectUtils.tryCast(parent.getParent(), JSForInStatement.class);
      if (forInStatement != null) {
        transformForInLoop(variable, expression, statement, keyword, parent);
      }
      return;
    }

    JSExpression rOperand = assignmentExpression.getROperand();
    if (rOperand == null) return;

    PsiElement typeElement = variable.getTypeElement();
    // An explicit type is kept: `let x: number;` followed by `x = f()` yields `let x: number =
    // f()`.
    final String typeAnno = typeElement == null ? "" : ": " + typeElement.getText();
    String newStatementText = keyword.getText() + ' ' + variable.getName() + typeAnno + " = " + rOperand.getText();

    final PsiElement assignmentParent = assignmentExpression.getParent();
    // In a for header such as `for (x = 0; ...)` the assignment is replaced in place and no
    // semicolon is added, because the header supplies its own separators.
    if (assignmentParent instanceof JSForStatement) {
      final PsiElement replaced = assignmentExpression.replace(JSPsiElementFactory.createJSStatement(newStatementText, expression));
      eraseStatementFixingNewlinesAndComments(statement, replaced);
      return;
    }

    newStatementText += JSCodeStyleSettings.getSemicolon(variable);

    final PsiElement newStatement = JSPsiElementFactory.createJSStatement(newStatementText, expression);
    JSStatement jsStatement = PsiTreeUtil.getParentOfType(assignmentExpression, JSStatement.class);
    assert jsStatement != null;
    // The new declaration is placed just before the statement that holds the assignment, so the
    // variable is declared where it first gets its value.
    final JSVarStatement introducedStatement = (JSVarStatement)jsStatement.getParent().addBefore(newStatement, jsStatement);

    // A declaration that lists only this variable is erased whole, with its comments moved; in
    // `let a, x;` only x is deleted.
    if (statement.getVariables().length == 1) {
      eraseStatementFixingNewlinesAndComments(statement, introducedStatement);
    }
    else {
      variable.delete();
    }
    // When the assignment is the entire statement, that statement is erased; otherwise only the
    // assignment node is deleted from its enclosing expression.
    if (jsStatement instanceof JSExpressionStatement && ((JSExpressionStatement)jsStatement).getExpression() == assignmentExpression) {
      eraseStatementFixingNewlinesAndComments(jsStatement, introducedStatement);
    }
    else {
      assignmentExpression.delete();
    }
    fixTrailingWhitespaces(introducedStatement);

    // The caret lands on the name of the single variable in the introduced declaration.
    final Editor editor = FileEditorManager.getInstance(project).getSelectedTextEditor();
    if (editor != null) {
      editor.getCaretModel().moveToOffset(introducedStatement.getVariables()[0].getTextOffset());
    }
  }

  /**
   * Replaces parent (the bare reference or its definition wrapper) with `keyword name`, without
   * type, initializer or semicolon, then erases the old declaration.
   */
  private static void transformForInLoop(JSVariable variable,
                                         JSReferenceExpression expression,
                                         JSVarStatement statement,
                                         JSVarStatement.VarKeyword keyword,
                                         PsiElement parent) {
    final String newStatementText = keyword.getText() + ' ' + variable.getName();
    final PsiElement replaced = parent.replace(JSPsiElementFactory.createJSStatement(newStatementText, expression));
    eraseStatementFixingNewlinesAndComments(statement, replaced);
  }

  /**
   * prev holds the next sibling after the new statement that is neither whitespace nor a comment.
   * If there is none, whitespace after the statement is dropped going forward, except a final
   * newline-bearing one. Otherwise the walk goes backward from prev, deleting whitespace but
   * keeping comments. It stops at the element directly after the new statement, which is kept.
   */
  private static void fixTrailingWhitespaces(PsiElement introducedStatement) {
    PsiElement prev = PsiTreeUtil.skipWhitespacesAndCommentsForward(introducedStatement);
    if (prev == null) {
      PsiElement next = introducedStatement.getNextSibling();
      while (next != null) {
        next = dropIfWhitespace(next, false);
      }
    }

    while (prev != null) {
      if (prev.getPrevSibling() == introducedStatement) {
        break;
      }
      prev = dropIfWhitespace(prev, true);
    }
  }

  /**
   * Returns the neighbour in the given direction. Whitespace is always deleted going backward.
   * Going forward, it survives only if it is the last sibling and contains a line break.
   */
  private static PsiElement dropIfWhitespace(PsiElement prev, boolean backwards) {
    if (PsiUtilCore.getElementType(prev) != JSTokenTypes.WHITE_SPACE) {
      return backwards ? prev.getPrevSibling() : prev.getNextSibling();
    }
    final PsiElement res = backwards ? prev.getPrevSibling() : prev.getNextSibling();
    if (backwards || res != null || !(prev.getText().contains("\n") || prev.getText().contains("\r"))) prev.delete();
    return res;
  }

  /**
   * The eraser and mover are both built before the delete, and the eraser runs only after the
   * statement is gone.
   */
  private static void eraseStatementFixingNewlinesAndComments(JSStatement statement, PsiElement introducedStatement) {
    final NewLineEraser eraser = new NewLineEraser(statement);
    final CommentsMover commentsMover = new CommentsMover(statement);
    Set<PsiElement> toMoveTo = Collections.singleton(introducedStatement);
    commentsMover.move(toMoveTo, toMoveTo);
    statement.delete();
    eraser.process();
  }
}
