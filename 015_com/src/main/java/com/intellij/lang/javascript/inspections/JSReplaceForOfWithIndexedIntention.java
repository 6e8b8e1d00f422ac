/*
 * Offers, and then carries out, the rewrite of a for-of loop over an array into an indexed loop.
 * Both availability and invocation look only at the parent of the element under the caret, which
 * must be a JSForInStatement. The helper JSConvertLoopsUtils builds the new statement, which
 * replaces the old loop in the tree.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.intentions.JavaScriptIntention;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSForInStatement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSReplaceForOfWithIndexedIntention extends JavaScriptIntention {
  @Override
  public boolean isAvailable(@NotNull final Project project, final Editor editor, @NotNull final PsiElement element) {
    // The && chain stops at the first false, so the array-type check in the private overload runs
    // only for a for-each-form parent in a dialect that has FOR_OF.
    return super.isAvailable(project, editor, element) &&
           isForOfStatement(element) &&
           DialectDetector.hasFeature(element, JSLanguageFeature.FOR_OF) &&
           isAvailable(element);
  }

  private static boolean isAvailable(@NotNull final PsiElement element) {
    final JSForInStatement forOfStatement = getForOfStatement(element);
    if (forOfStatement == null) return false;

    final JSExpression collectionExpression = forOfStatement.getCollectionExpression();

    // The loop needs either a declared variable, as in for (const x of a), or a bare variable
    // expression, as in for (x of a), and the collection must count as an array type.
    return (forOfStatement.getVarDeclaration() != null || forOfStatement.getVariableExpression() != null) &&
           JSConvertLoopsUtils.isArrayType(collectionExpression);
  }

  public void invoke(@NotNull final Project project, final Editor editor, @NotNull final PsiElement element) throws IncorrectOperationException {
    final PsiElement parent = element.getParent();
    // This relies on isAvailable having already confirmed the parent; with assertions off, a wrong
    // parent fails at the cast instead.
    assert parent instanceof JSForInStatement;
    final JSForInStatement forOfStatement = (JSForInStatement)parent;

    JSStatement statement = JSConvertLoopsUtils.getIndexedStatementFromForOf(forOfStatement);
    // replace puts the helper's new statement in the tree in place of the whole for-of loop.
    forOfStatement.replace(statement);
  }

  @Nullable
  private static JSForInStatement getForOfStatement(@NotNull final PsiElement element) {
    final PsiElement parent = element.getParent();
    if (!(parent instanceof JSForInStatement)) {
      return null;
    }

    return (JSForInStatement)parent;
  }

  private static boolean isForOfStatement(@NotNull final PsiElement element) {
    final JSForInStatement forOfStatement = getForOfStatement(element);
    if (forOfStatement == null) return false;

    // The parent's type alone is not enough, because isForEach must also hold.
    return forOfStatement.isForEach();
  }

  @Override
  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  public String getFamilyName() {
    // The family name and the text share one bundle key, so both labels read the same.
    return getText();
  }

  @Override
  @NotNull
  public String getText() {
    return JavaScriptBundle.message("js.convert.for.of.to.indexed.intention.family");
  }
}
