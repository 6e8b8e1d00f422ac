package com.intellij.lang.javascript.frameworks.amd;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** AMD modules ({@code define([...], function (a, b) {...})}) as the code writes them. */
public final class JSAmdPsiUtil {
  private JSAmdPsiUtil() {
  }

  /** Whether the call is {@code define(...)} or {@code require(...)}. */
  public static boolean isDefineOrRequireCall(@Nullable PsiElement element) {
    if (!(element instanceof JSCallExpression)) return false;
    JSExpression method = ((JSCallExpression)element).getMethodExpression();
    if (!(method instanceof JSReferenceExpression) || ((JSReferenceExpression)method).getQualifier() != null) return false;
    String name = ((JSReferenceExpression)method).getReferenceName();
    return "define".equals(name) || "require".equals(name) || "requirejs".equals(name);
  }

  /** Whether the call is an unqualified {@code define(...)}. */
  public static boolean isDefineCall(@NotNull JSCallExpression call) {
    return call.isDefineCall();
  }

  /** Whether the node is an unqualified {@code define(...)} call. */
  public static boolean isDefineCall(@Nullable ASTNode node) {
    PsiElement psi = node == null ? null : node.getPsi();
    return psi instanceof JSCallExpression && isDefineCall((JSCallExpression)psi);
  }

  /** What a {@code define} call makes its module of: its last argument (the factory function or the object), null where none. */
  public static @Nullable JSExpression getModuleInitializer(@NotNull JSCallExpression define) {
    JSExpression[] arguments = define.getArguments();
    return arguments.length == 0 ? null : arguments[arguments.length - 1];
  }

  /** Whether the element lies in the callback of a {@code define} or {@code require} call. */
  public static boolean isWithinAmdModule(@NotNull PsiElement element) {
    for (PsiElement current = element; current != null && !(current instanceof PsiFile); current = current.getParent()) {
      if (current instanceof JSFunctionExpression) {
        JSCallExpression call = enclosingCall(current);
        if (call != null && isDefineOrRequireCall(call)) return true;
      }
    }
    return false;
  }

  /** A module name as modules are known by: without a loader plugin ({@code text!}) and without {@code .js}. */
  public static @NotNull String unifyModuleName(@NotNull JSLiteralExpression literal) {
    String value = literal.getStringValue();
    String name = value != null ? value : literal.getText();
    int bang = name.lastIndexOf('!');
    if (bang >= 0) name = name.substring(bang + 1);
    return name.endsWith(".js") ? name.substring(0, name.length() - ".js".length()) : name;
  }

  /** The module name a {@code define("name", ...)} call gives as its first argument, null where it names none. */
  public static @Nullable String getExplicitModuleName(@NotNull JSCallExpression define) {
    JSExpression[] arguments = define.getArguments();
    if (arguments.length == 0 || !(arguments[0] instanceof JSLiteralExpression)) return null;
    return ((JSLiteralExpression)arguments[0]).getStringValue();
  }

  /** The last part of the module name that the define call gives (the name its module is known by), null where it names none. */
  public static @Nullable String getNamespaceFromExplicitModuleName(@NotNull JSCallExpression define) {
    String name = getExplicitModuleName(define);
    return name == null ? null : name.substring(name.lastIndexOf('/') + 1);
  }

  /** The call the function is an argument of, null where it is none. */
  static @Nullable JSCallExpression enclosingCall(@NotNull PsiElement argument) {
    PsiElement parent = argument.getParent();
    if (parent != null && !(parent instanceof JSCallExpression)) parent = parent.getParent();
    return parent instanceof JSCallExpression ? (JSCallExpression)parent : null;
  }
}
