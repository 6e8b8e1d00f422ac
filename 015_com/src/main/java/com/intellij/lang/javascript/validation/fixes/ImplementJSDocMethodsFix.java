/*
 * The fix first looks for a class around the problem's element that has a closing brace. If one is
 * found, each method is formatted by formatFunction, parsed as a member in the class's context,
 * and added before the brace followed by a newline. Otherwise it climbs to the top-level statement
 * holding the element and adds one prototype assignment per method after it. The methods are
 * inserted in reverse so they end up in the map's order.
 */
package com.intellij.lang.javascript.validation.fixes;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.highlighting.JSMethodToImplement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/**
 * Implements in a class the methods its documentation ({@code @implements}, {@code @extends}) asks for: members of a
 * class; for a class that a documented constructor function declares, functions on its prototype after the statement.
 */
public final class ImplementJSDocMethodsFix implements LocalQuickFix {
  /**
   * Used only by the prototype path, as the object before ".prototype.".
   */
  private final String myClassName;
  /**
   * Only the values are read, in the map's iteration order; the keys are not used.
   */
  private final Map<JSMethodToImplement.MethodKey, JSMethodToImplement> myMethods;

  public ImplementJSDocMethodsFix(@NotNull String className, @NotNull Map<JSMethodToImplement.MethodKey, JSMethodToImplement> methods) {
    myClassName = className;
    myMethods = methods;
  }

  @Override
  public @NotNull String getFamilyName() {
    return JavaScriptBundle.message("javascript.fix.implement.methods");
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiElement element = descriptor.getPsiElement();
    JSClass jsClass = PsiTreeUtil.getParentOfType(element, JSClass.class, false);
    // With no enclosing class, or a class without a closing brace, the fix falls through to the
    // prototype path.
    ASTNode brace = jsClass == null ? null : jsClass.getNode().findChildByType(JSTokenTypes.RBRACE);
    if (brace != null) {
      for (JSMethodToImplement method : myMethods.values()) {
        JSFunction function = JSChangeUtil.createClassMemberPsiFromTextWithContext(formatFunction(jsClass, project, method), jsClass, JSFunction.class);
        // Text that does not parse to a function is skipped and the other methods are still added.
        if (function == null) continue;
        JSChangeUtil.doAddBefore(jsClass, function, brace.getPsi());
        // The newline goes in after each member so the added members sit on separate lines.
        JSChangeUtil.doAddBefore(jsClass, JSChangeUtil.createNewLine(jsClass), brace.getPsi());
      }
      return;
    }
    PsiElement statement = element;
    while (statement != null && !(statement.getParent() instanceof PsiFile)) statement = statement.getParent();
    if (statement == null) return;
    List<JSMethodToImplement> methods = new ArrayList<>(myMethods.values());
    // Each insertion goes directly after the statement, above the earlier ones. For methods a then
    // b, the reversed order gives the statement, a newline, a, a newline, then b.
    Collections.reverse(methods);
    for (JSMethodToImplement method : methods) {
      // For a class Foo and a method bar, this gives "Foo.prototype.bar = function" followed by
      // the parameter list text and an empty body.
      String text = myClassName + ".prototype." + method.getName() + " = function" + method.getParameterList() + " {\n};";
      JSChangeUtil.doAddAfter(statement.getParent(), JSChangeUtil.createStatementFromTextWithContext(text, statement).getPsi(), statement);
      JSChangeUtil.doAddAfter(statement.getParent(), JSChangeUtil.createNewLine(statement), statement);
    }
  }

  /** The method as written in the class: its kind, name and parameter list, with an empty body. */
  public static @NotNull String formatFunction(@NotNull PsiElement jsClass, @NotNull Project project, @NotNull JSMethodToImplement method) {
    // "async " comes first, then at most one of "get ", "set " or "*", so an async generator gives
    // "async *name".
    String prefix = method.isAsync() ? "async " : "";
    if (method.isGetAccessor()) prefix += "get ";
    else if (method.isSetAccessor()) prefix += "set ";
    else if (method.isGenerator()) prefix += "*";
    // The class and project arguments are not read; the text depends only on the method.
    return prefix + method.getName() + method.getParameterList() + " {\n}";
  }
}
