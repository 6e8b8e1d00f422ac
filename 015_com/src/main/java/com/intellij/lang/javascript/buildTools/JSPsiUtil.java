package com.intellij.lang.javascript.buildTools;

import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

/** What the build-tool file structures read of a file's code: calls, their first arguments and string literals. */
public final class JSPsiUtil {
  private JSPsiUtil() {
  }

  /** The call a statement is made of ({@code gulp.task(...);}), else null. */
  public static @Nullable JSCallExpression getCallExpression(@Nullable PsiElement statement) {
    if (!(statement instanceof JSExpressionStatement)) return null;
    JSExpression expression = ((JSExpressionStatement)statement).getExpression();
    return expression instanceof JSCallExpression ? (JSCallExpression)expression : null;
  }

  /** The value of a quoted string literal, else null. */
  public static @Nullable String getStringLiteralValue(@Nullable PsiElement element) {
    if (!(element instanceof JSLiteralExpression) || !((JSLiteralExpression)element).isQuotedLiteral()) return null;
    return ((JSLiteralExpression)element).getStringValue();
  }

  public static @Nullable JSLiteralExpression getFirstArgumentAsStringLiteral(@Nullable JSArgumentList arguments) {
    JSExpression first = getFirstArgument(arguments);
    return getStringLiteralValue(first) != null ? (JSLiteralExpression)first : null;
  }

  public static @Nullable String getFirstArgumentAsString(@Nullable JSArgumentList arguments) {
    return getStringLiteralValue(getFirstArgument(arguments));
  }

  public static @Nullable JSObjectLiteralExpression getFirstArgumentAsObjectLiteral(@Nullable JSArgumentList arguments) {
    JSExpression first = getFirstArgument(arguments);
    return first instanceof JSObjectLiteralExpression ? (JSObjectLiteralExpression)first : null;
  }

  /** The object literal's property of that name, or null (also for no object). */
  public static @Nullable JSProperty findPropertyByName(@Nullable JSObjectLiteralExpression object, @Nullable String name) {
    return object == null || name == null ? null : object.findProperty(name);
  }

  private static @Nullable JSExpression getFirstArgument(@Nullable JSArgumentList arguments) {
    if (arguments == null) return null;
    JSExpression[] all = arguments.getArguments();
    return all.length > 0 ? all[0] : null;
  }
}
