/*
 * Reports `this.name` inside a non-arrow function nested in a class when `name` is a member of
 * that class, because such a function binds its own `this`. Function expressions and function
 * declarations that are not class members are both routed to process. process skips the function
 * if no class encloses it, if it declares a `this` type, or if isSameThisAsBefore from the other
 * `this` inspection shows its `this` is the outer one. Otherwise it walks the body without
 * entering nested functions and reports each qualifying reference.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.jetbrains.annotations.NotNull;

public class JSPotentiallyInvalidUsageOfClassThisInspection extends JSInspection {

  @Override
  @NotNull
  protected JSElementVisitor createVisitor(@NotNull ProblemsHolder holder, @NotNull LocalInspectionToolSession session) {

    return new JSElementVisitor() {
      @Override
      public void visitJSFunctionExpression(@NotNull JSFunctionExpression node) {
        // Arrow functions take `this` from the surrounding code, so they cannot lose the class
        // `this`.
        if (node.isArrowFunction()) return;
        process(node);
      }

      @Override
      public void visitJSFunctionDeclaration(@NotNull JSFunction node) {
        PsiElement parent = JSUtils.getMemberContainingClass(node);
        // A declaration that is itself a class member gets the instance as `this` and is left
        // alone.
        if (parent != null || node.isArrowFunction()) return;
        process(node);
      }

      private void process(@NotNull JSFunction function) {
        // The search goes through the PSI context rather than the direct parent, so a function
        // several levels inside a class member still finds the class.
        JSClass clazz = PsiTreeUtil.getContextOfType(function, JSClass.class);
        if (clazz == null) return;

        if (JSDocumentationUtils.findContextType(function) != null) return; // @this declared
        // A TypeScript parameter like `function f(this: Foo)` declares the `this` type, so the use
        // is intentional.
        if (DialectDetector.isTypeScript(function) && TypeScriptPsiUtil.getThisParameter(function) != null) {
          return;
        }

        // Names of all named class members are collected; a `this.x` counts only if `x` is one of
        // them.
        Set<String> fieldNames = StreamSupport.stream(clazz.getMembers().spliterator(), false)
          .filter(m -> m instanceof JSNamedElement)
          .map(m -> m.getName())
          .collect(Collectors.toSet());

        if (JSPotentiallyInvalidUsageOfThisInspection.isSameThisAsBefore(function)) return;

        // Nested functions are not entered here; they are judged when the outer visitor reaches
        // them as functions of their own.
        function.acceptChildren(new JSRecursiveWalkingElementSkippingNestedFunctionsVisitor() {
          @Override
          public void visitJSThisExpression(JSThisExpression node) {
            PsiElement parent = node.getParent();
            // Only `this` used as the qualifier of a reference, as in `this.x`, is checked; a bare
            // `this` passed along is ignored.
            if (parent instanceof JSReferenceExpression && ((JSReferenceExpression)parent).getQualifier() == node) {
              String name = ((JSReferenceExpression)parent).getReferenceName();
              if (name != null && fieldNames.contains(name)) {
                holder.registerProblem(parent, JavaScriptBundle.message("javascript.potentially.invalid.usage.of.class.this"));
              }
            }
          }
        });
      }
    };
  }
}
