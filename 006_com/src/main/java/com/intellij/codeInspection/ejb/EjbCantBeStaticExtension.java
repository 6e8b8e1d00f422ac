/*
 * Answers true for a method that itself has an EJB role, or for one that an interceptor of an EJB
 * role of its containing class lists among its interceptor methods. Any other element yields
 * false, and so does any element that is not a method.
 */
package com.intellij.codeInspection.ejb;

import com.intellij.javaee.ejb.EjbHelper;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.javaee.model.common.ejb.InterceptorMethod;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;

public class EjbCantBeStaticExtension implements Condition<PsiElement> {
  @Override
  public boolean value(PsiElement psiMember) {
    if (psiMember instanceof PsiMethod) {
      final PsiMethod method = (PsiMethod)psiMember;
      final EjbHelper helper = EjbHelper.getEjbHelper();
      if (helper.getEjbRoles(method).length > 0) return true; //ignore all ejb roles

      final PsiClass psiClass = method.getContainingClass();
      for (EjbClassRole ejbClassRole : helper.getEjbRoles(psiClass)) {
        final Interceptor interceptor = ejbClassRole.getInterceptor();
        if (interceptor != null) {
          // A Ref holds the flag because the lambda cannot assign a local. The callback returns
          // false on the first equivalent method, which ends the scan early.
          final Ref<Boolean> found = Ref.create(false);
          interceptor.processInterceptorMethods(psiClass, (InterceptorMethod interceptorMethod) -> {
            if (method.getManager().areElementsEquivalent(method, interceptorMethod.getMethod())) {
              found.set(true);
              return false;
            }
            return true;
          });
          if (found.get().booleanValue()) return true;
        }
      }
    }
    return false;
  }
}
