/*
 * Collects the view names that controller code refers to, keyed to the UAST methods they appear
 * in. It also passes model-variable lookup and reference registration through to
 * SpringControllerModelVariablesCollector. Each getViews overload runs a fresh UastViewsCollector
 * over one method or a whole class and returns the map that visitor filled.
 */
package com.intellij.spring.web.mvc;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.PsiVariable;
import com.intellij.spring.web.mvc.views.SpringMVCViewUastReferenceProvider;
import com.intellij.util.containers.MultiMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.uast.UElement;
import org.jetbrains.uast.UExpression;
import org.jetbrains.uast.UMethod;
import org.jetbrains.uast.UReferenceExpression;
import org.jetbrains.uast.UastContextKt;
import org.jetbrains.uast.UastLiteralUtils;
import org.jetbrains.uast.UastUtils;
import org.jetbrains.uast.visitor.AbstractUastVisitor;

public class SpringControllerClassInfo {

  private SpringControllerClassInfo() {
  }

  public static MultiMap<String, PsiVariable> getVariables(@NotNull PsiClass psiClass) {
    return SpringControllerModelVariablesCollector.getVariables(psiClass);
  }

  public static MultiMap<String, UMethod> getViews(@NotNull UMethod method) {
    final UastViewsCollector visitor = new UastViewsCollector();
    method.accept(visitor);
    return visitor.getResult();
  }

  /**
   * getAllMethods includes inherited methods, and one visitor is shared across them, so a view
   * name used in several methods maps to all of them. Methods with no UAST form are skipped.
   */
  public static MultiMap<String, UMethod> getViews(@NotNull PsiClass myClass) {
    final UastViewsCollector visitor = new UastViewsCollector();
    for (PsiMethod psiMethod : myClass.getAllMethods()) {
      UMethod uMethod = UastContextKt.toUElement(psiMethod, UMethod.class);
      if (uMethod != null) {
        uMethod.accept(visitor);
      }
    }
    return visitor.getResult();
  }

  private static class UastViewsCollector extends AbstractUastVisitor {
    private final MultiMap<String, UMethod> myResult = new MultiMap<>();

    @Override
    public boolean visitElement(@NotNull UElement uElement) {
      // Only reference expressions and literals that can host injections are tested against the
      // view pattern; every other element falls through to the default visit.
      if (uElement instanceof UReferenceExpression || UastLiteralUtils.isInjectionHost(uElement)) {
        if (SpringMVCViewUastReferenceProvider.VIEW_PATTERN.accepts(uElement)) {
          // When the expression does not evaluate to a constant string, the result is null and
          // nothing is recorded.
          final String name = UastUtils.evaluateString((UExpression)uElement);

          if (name != null) {
            // The map is keyed by view name, and each value is the method enclosing the matched
            // expression.
            myResult.putValue(name, UastUtils.getParentOfType(uElement, UMethod.class));
          }
        }

        return false;
      }
      super.visitElement(uElement);
      return false;
    }

    private MultiMap<String, UMethod> getResult() {
      return myResult;
    }
  }

  /**
   * Registration is handled entirely by the model-variables collector.
   */
  public static void registerVariablesReferenceProvider(PsiReferenceRegistrar registrar) {
    SpringControllerModelVariablesCollector.registerModelVariablesReferenceProvider(registrar);
  }
}
