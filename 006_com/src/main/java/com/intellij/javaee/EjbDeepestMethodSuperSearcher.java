/*
 * Reports the EJB declarations of a method as its deepest super methods, leaving out the method
 * itself and any declaration in a class that the method's own class already inherits. The search
 * stops once the consumer returns false.
 */
package com.intellij.javaee;

import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.psi.PsiMethod;
import com.intellij.util.Processor;
import com.intellij.util.QueryExecutor;

import org.jetbrains.annotations.NotNull;

public class EjbDeepestMethodSuperSearcher implements QueryExecutor<PsiMethod, PsiMethod> {
  public boolean execute(@NotNull PsiMethod method, @NotNull Processor<? super PsiMethod> consumer) {
    final PsiMethod[] ejbDeclarations = EjbUtil.findEjbDeclarations(method);
    for (PsiMethod methodEjb : ejbDeclarations) {
      if (methodEjb == method) continue;
      if (method.getContainingClass().isInheritor(methodEjb.getContainingClass(), true)) continue;
      if (!consumer.process(methodEjb)) return false;
    }
    return true;
  }
}
