package com.intellij.lang.javascript.frameworks.gcl;

import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import org.jetbrains.annotations.Nullable;

/** The Closure Library's module calls: {@code goog.require('a.b')} refers to the module that provides {@code a.b}. */
public final class JSGclReferenceContributor {
  private static final String GOOG = "goog";
  private static final String REQUIRE = "require";

  private JSGclReferenceContributor() {
  }

  /** Whether the called expression is {@code goog.require}. */
  public static boolean isGoogRequireCall(@Nullable JSExpression methodExpression) {
    if (!(methodExpression instanceof JSReferenceExpression)) return false;
    JSReferenceExpression reference = (JSReferenceExpression)methodExpression;
    if (!REQUIRE.equals(reference.getReferenceName())) return false;
    JSExpression qualifier = reference.getQualifier();
    return qualifier instanceof JSReferenceExpression && ((JSReferenceExpression)qualifier).getQualifier() == null &&
           GOOG.equals(((JSReferenceExpression)qualifier).getReferenceName());
  }

  /** The reference of a {@code goog.require} call's module name; null where its first argument is no string. */
  public static @Nullable JSGclModuleReference getGclModuleReference(@Nullable JSCallExpression call) {
    if (call == null || !isGoogRequireCall(call.getStubSafeMethodExpression())) return null;
    JSExpression[] arguments = call.getArguments();
    if (arguments.length == 0 || !(arguments[0] instanceof JSLiteralExpression)) return null;
    JSLiteralExpression literal = (JSLiteralExpression)arguments[0];
    String name = literal.getStringValue();
    return name == null || name.isEmpty() ? null : new JSGclModuleReference(literal, name);
  }
}
