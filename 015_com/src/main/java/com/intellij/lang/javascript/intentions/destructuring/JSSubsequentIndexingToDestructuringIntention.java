package com.intellij.lang.javascript.intentions.destructuring;

import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSIndexedPropertyAccessExpression;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import gnu.trove.TDoubleArrayList;
import kotlin.Triple;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.TreeMap;
import java.util.function.Function;

/**
 * {@code var a = foo[0]}<br>
 * {@code var b = foo[2]} <-- this whole block will be replaced with <br>
 * {@code var [a, , b] = foo}
 */
public class JSSubsequentIndexingToDestructuringIntention extends JSStatementDestructuringIntentionBase {
  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    doInvoke(findExpression(element, Function.identity()), project, editor);
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    return super.isAvailable(project, editor, element) && checkAvailable(findExpression(element, Function.identity()), project);
  }

  /** The qualifier of a valid indexed access ({@code foo} of {@code foo[1]}). */
  @Override
  protected @Nullable JSExpression checkValidExpressionInValue(@Nullable JSExpression initializer) {
    return initializer instanceof JSIndexedPropertyAccessExpression access && JSDestructuringIntentionBase.isValidIndexer(access)
           ? access.getQualifier() : null;
  }

  /** An array pattern with each variable at its index, holes between ({@code [a, , b = d]}); a repeated index keeps the last. */
  @Override
  protected void appendDestructuringInitializer(TDoubleArrayList indices, List<String> leftHandSides,
                                                List<Triple<String, String, String>> rightHandSides, StringBuilder destructuringString) {
    TreeMap<Integer, String> byIndex = new TreeMap<>();
    for (int i = 0; i < leftHandSides.size(); i++) {
      String defaultValue = rightHandSides.get(i).component2();
      byIndex.put((int)indices.get(i), leftHandSides.get(i) + (defaultValue != null ? " = " + defaultValue : ""));
    }
    destructuringString.append("[");
    for (int i = 0; !byIndex.isEmpty() && i <= byIndex.lastKey(); i++) {
      if (i > 0) destructuringString.append(", ");
      if (byIndex.containsKey(i)) destructuringString.append(byIndex.get(i));
    }
    destructuringString.append("]");
  }

  @Override
  public @NotNull String getFamilyName() {
    return JavaScriptBundle.message("refactoring.destructuring.vars.intention.replace.array");
  }
}
