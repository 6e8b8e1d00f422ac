package com.intellij.lang.javascript.intentions.destructuring;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.intentions.JavaScriptIntention;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSConditionalExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSIndexedPropertyAccessExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;
import gnu.trove.TDoubleArrayList;
import kotlin.Triple;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

/**
 * The base of intentions that join consecutive declarations of one variable each, whose values are parts of one source
 * ({@code var a = foo.a; var b = foo.b}), into one destructuring declaration ({@code var {a, b} = foo}).
 */
public abstract class JSStatementDestructuringIntentionBase extends JavaScriptIntention {
  /** The source that a declaration's value takes a part of, null where the value is no such part. */
  protected abstract @Nullable JSExpression checkValidExpressionInValue(@Nullable JSExpression initializer);

  /** Writes the pattern of the variables' names (left) taken from the parts (right: name, default value, value's text). */
  protected abstract void appendDestructuringInitializer(TDoubleArrayList indices, List<String> leftHandSides,
                                                         List<Triple<String, String, String>> rightHandSides, StringBuilder destructuringString);

  /** The source of the declaration at the element, of the kind the finder takes; null where there is none. */
  protected @Nullable <T extends JSExpression> T findExpression(@NotNull PsiElement element, @NotNull Function<JSExpression, T> finder) {
    JSVarStatement statement = PsiTreeUtil.getParentOfType(element, JSVarStatement.class);
    return statement == null ? null : finder.apply(getSource(statement));
  }

  /** The expression as a reference, null where it is none. */
  protected static @Nullable JSReferenceExpression findReference(@Nullable JSExpression expression) {
    return expression instanceof JSReferenceExpression ? (JSReferenceExpression)expression : null;
  }

  protected boolean checkAvailable(@Nullable JSExpression source, @NotNull Project project) {
    return source != null;
  }

  /** Replaces the declarations around the source's one that take parts of the same source with one destructuring declaration. */
  protected void doInvoke(@Nullable JSExpression source, @NotNull Project project, Editor editor) {
    JSVarStatement statement = source == null ? null : PsiTreeUtil.getParentOfType(source, JSVarStatement.class);
    if (statement == null) return;
    JSVarStatement first = statement;
    for (JSVarStatement previous = sibling(first, false); previous != null && sameSource(previous, source); previous = sibling(previous, false)) {
      first = previous;
    }
    List<JSVarStatement> statements = new ArrayList<>();
    for (JSVarStatement next = first; next != null && sameSource(next, source); next = sibling(next, true)) statements.add(next);

    List<String> leftHandSides = new ArrayList<>();
    List<Triple<String, String, String>> rightHandSides = new ArrayList<>();
    TDoubleArrayList indices = new TDoubleArrayList();
    for (JSVarStatement each : statements) {
      JSVariable variable = each.getVariables()[0];
      leftHandSides.add(variable.getName());
      rightHandSides.add(describePart(variable.getInitializer()));
      if (variable.getInitializer() instanceof JSIndexedPropertyAccessExpression access &&
          access.getIndexExpression() instanceof JSLiteralExpression index) {
        indices.add(JSDestructuringIntentionBase.toDouble(index));
      }
    }
    StringBuilder text = new StringBuilder(first.getVarKeyword().getText()).append(' ');
    appendDestructuringInitializer(indices, leftHandSides, rightHandSides, text);
    text.append(" = ").append(source.getText()).append(';');
    PsiElement replacement = JSChangeUtil.createStatementFromTextWithContext(text.toString(), first).getPsi();
    for (int i = 1; i < statements.size(); i++) {
      // the line break before a joined declaration goes with it
      if (statements.get(i).getPrevSibling() instanceof PsiWhiteSpace) statements.get(i).getPrevSibling().delete();
      statements.get(i).delete();
    }
    first.replace(replacement);
  }

  /** The source of a statement that declares one variable (no pattern) with a value; null otherwise. */
  private @Nullable JSExpression getSource(@NotNull JSVarStatement statement) {
    JSVariable[] variables = statement.getVariables();
    if (variables.length != 1 || variables[0].getName() == null || statement.getVarKeyword() == null) return null;
    return checkValidExpressionInValue(variables[0].getInitializer());
  }

  private boolean sameSource(@NotNull JSVarStatement statement, @NotNull JSExpression source) {
    JSExpression other = getSource(statement);
    return other != null && other.getText().equals(source.getText());
  }

  private static @Nullable JSVarStatement sibling(@NotNull PsiElement element, boolean next) {
    PsiElement sibling = next ? element.getNextSibling() : element.getPrevSibling();
    while (sibling instanceof PsiWhiteSpace || sibling instanceof PsiComment) sibling = next ? sibling.getNextSibling() : sibling.getPrevSibling();
    return sibling instanceof JSVarStatement ? (JSVarStatement)sibling : null;
  }

  /**
   * The part a value takes: its name and no default for {@code foo.a}; for a conditional that gives a default where the
   * part is undefined ({@code foo.a === undefined ? d : foo.a}), the name and the default's text; no name for an indexed
   * access ({@code foo[0]}).
   */
  private static @NotNull Triple<String, String, String> describePart(@Nullable JSExpression value) {
    JSExpression part = value;
    String defaultValue = null;
    if (value instanceof JSConditionalExpression) {
      JSConditionalExpression conditional = (JSConditionalExpression)value;
      JSBinaryExpression condition = (JSBinaryExpression)JSUtils.unparenthesize(conditional.getCondition());
      boolean negative = condition.getOperationSign() == JSTokenTypes.NEQEQ || condition.getOperationSign() == JSTokenTypes.NE;
      part = negative ? conditional.getThen() : conditional.getElse();
      defaultValue = Objects.requireNonNull(negative ? conditional.getElse() : conditional.getThen()).getText();
    }
    return new Triple<>(part instanceof JSReferenceExpression ref ? ref.getReferenceName() : null, defaultValue, value.getText());
  }
}
