/*
 * Holds either one expression, paired with an optional subrange when only part of it is selected,
 * or a run of statements, and is built only through the two factories. Callers read from it the
 * element that supplies the context and the text range the code covers.
 */
package com.intellij.lang.javascript.refactoring.extractMethod;

import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import java.util.Collections;
import java.util.List;

/** The code to extract: an expression (with the selected part's range where only a part is taken) or sibling statements. */
public final class JSCodeFragment {
  private final Pair<JSExpression, TextRange> myExpression;
  private final List<? extends PsiElement> myStatements;

  private JSCodeFragment(Pair<JSExpression, TextRange> expression, List<? extends PsiElement> statements) {
    myExpression = expression;
    myStatements = statements;
  }

  public static JSCodeFragment forExpression(Pair<JSExpression, TextRange> expression) {
    return new JSCodeFragment(expression, Collections.emptyList());
  }

  public static JSCodeFragment forStatements(List<? extends PsiElement> statements) {
    return new JSCodeFragment(null, statements);
  }

  public Pair<JSExpression, TextRange> getExpression() {
    return myExpression;
  }

  public List<? extends PsiElement> getStatementElements() {
    return myStatements;
  }

  public PsiElement getContextElement() {
    // A statement list is expected to be non-empty, because its first statement is read as the
    // context.
    return myExpression != null ? myExpression.first : myStatements.get(0);
  }

  public TextRange getTextRange() {
    // A partial selection's own range takes precedence over the whole expression's range. For
    // statements, the range runs from the start of the first to the end of the last; for example,
    // statements at 10–20 and 25–40 give 10–40.
    if (myExpression != null) return myExpression.second != null ? myExpression.second : myExpression.first.getTextRange();
    return new TextRange(myStatements.get(0).getTextRange().getStartOffset(),
                         myStatements.get(myStatements.size() - 1).getTextRange().getEndOffset());
  }
}
