/*
 * Splits a JavaScript declaration statement that declares several variables into one statement per
 * variable, keeping the original keyword. isAvailable requires a keyword, more than one variable,
 * no destructuring child and a parent that is not a TypeScript enum. invoke walks the variables in
 * order and builds each new statement from the keyword, the variable's text and the code-style
 * semicolon. It inserts each statement after the one before it, carries over JSDoc and leading
 * comments, and then removes the original statement.
 */
package com.intellij.lang.javascript.intentions;

import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.psi.JSDestructuringElement;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnum;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.impl.source.tree.SharedImplUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSSplitDeclarationIntention extends JavaScriptIntention {
  public JSSplitDeclarationIntention() {
    setText(JavaScriptBundle.message("js.split.into.multiple.declarations"));
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    if (!super.isAvailable(project, editor, element)) return false;
    final JSVarStatement varStatement = PsiTreeUtil.getParentOfType(element, JSVarStatement.class);
    return varStatement != null &&
           !(varStatement.getParent() instanceof TypeScriptEnum) &&
           varStatement.getVarKeyword() != null &&
           PsiTreeUtil.getChildOfType(varStatement, JSDestructuringElement.class) == null &&
           varStatement.getVariables().length > 1;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {

    final JSVarStatement varStatement = PsiTreeUtil.getParentOfType(element, JSVarStatement.class);
    assert varStatement != null;
    final String varModifier = varStatement.getVarKeyword().getText();
    final String semicolon = JSCodeStyleSettings.getSemicolon(element);

    // The anchor starts at the original statement and then moves to each inserted copy, so the new
    // statements come out in declaration order right after the original.
    PsiElement prevVarStatement = varStatement;
    for (final JSVariable variable : varStatement.getVariables()) {
      // A JSDoc before the first variable is a child of the statement, because it precedes the
      // keyword; for later variables it is a child of the variable.
      final JSDocComment docComment = getDocComment(variable, varStatement);
      if (docComment != null) {
        docComment.delete();
      }
      final String docText = docComment != null ? docComment.getText() + "\n" : "";
      // For `let a = 1, b` with ";" as the semicolon, this builds `let a = 1;` and then `let b;`.
      final PsiElement newVarStatement = psiFromText(element, docText + varModifier + " " + variable.getText() + semicolon);
      prevVarStatement = addElement(newVarStatement, prevVarStatement);

      // Comments and whitespace that sat between the previous comma and this variable are added to
      // the parent at the new statement's node.
      final Pair<PsiElement, PsiElement> range = getLeadingCommentsRange(variable);
      if (range != null) {
        SharedImplUtil.addRange(prevVarStatement.getParent(),
                                range.first, range.second,
                                prevVarStatement.getNode(), Boolean.TRUE);
      }
    }

    // The original is deleted only after the loop, because each variable's text and siblings are
    // read from it inside the loop.
    varStatement.delete();
  }

  private static @Nullable PsiElement psiFromText(@NotNull PsiElement context, @NotNull String text) {
    // Parsing against the context element gives the fragment the same language dialect as the
    // surrounding file.
    return JSChangeUtil.createJSTreeFromTextWithContext(text, context).getPsi();
  }

  // Range of comments and whitespace directly before the variable; only returned when it spans at least two elements
  private static @Nullable Pair<PsiElement, PsiElement> getLeadingCommentsRange(@NotNull JSVariable variable) {
    PsiElement start = null;
    PsiElement end = null;

    PsiElement sibling = variable.getPrevSibling();
    while (sibling instanceof PsiComment || sibling instanceof PsiWhiteSpace) {
      end = start == null ? sibling : end;
      start = sibling;
      sibling = sibling.getPrevSibling();
    }
    return start != null && end != null && start != end ? Pair.create(start, end) : null;
  }

  private static @NotNull PsiElement addElement(@Nullable PsiElement element, @NotNull PsiElement context) {
    // When parsing produced nothing, the anchor is returned unchanged, so the next statement is
    // still placed after the last successful one.
    if (element == null) {
      return context;
    }
    return context.getParent().addAfter(element, context);
  }

  public static @Nullable JSDocComment getDocComment(@NotNull JSVariable variable, @NotNull JSVarStatement varStatement) {
    final JSVariable[] variables = varStatement.getVariables();
    final PsiElement commentPossibleLocator =
      variables.length > 0 && variables[0] == variable ? varStatement : variable;
    return PsiTreeUtil.getChildOfType(commentPossibleLocator, JSDocComment.class);
  }

  @Override
  public @NotNull String getFamilyName() {
    return JavaScriptBundle.message("js.split.declarations");
  }
}
