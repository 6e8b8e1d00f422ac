/*
 * Offers stub interceptor methods for generation, one per `InterceptorMethodType` whose annotation
 * no method of the class carries yet. Each stub is built from method text and added to a copy of
 * the class, not to `aClass` itself, and is wrapped as a selectable member.
 * `generateMemberPrototypes` then returns the chosen member's method as is. The class's EJB role
 * decides whether stubs take an `InvocationContext`, and the bean's standard-interface check
 * decides the method names.
 */
package com.intellij.codeInsight.generation;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.common.ejb.InterceptorMethodType;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;

public class GenerateInterceptorMethodsHandler extends GenerateMembersHandlerBase {
  public GenerateInterceptorMethodsHandler() {
    super(J2EEBundle.message("title.choose.interceptor.method.types"));
  }

  protected ClassMember[] getAllOriginalMembers(PsiClass aClass) {
    boolean ejbClassMode = false;
    boolean standardNames = false;
    for (EjbClassRole role : OldEjbRolesUtil.getEjbRoles(aClass)) {
      // `ejbClassMode` is set if any role is an EJB class role; `standardNames` comes from the
      // last such role seen.
      if (role.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS) {
        ejbClassMode = true;
        standardNames = EjbUtil.implementsStandardEjbInterface(role.getEnterpriseBean());
      }
    }

    // Stubs are added to this copy, so the class being edited gains nothing until generation.
    final PsiClass copy = (PsiClass)aClass.copy();
    ArrayList<PsiMethodMember> result = new ArrayList<PsiMethodMember>();
    for (InterceptorMethodType methodType : InterceptorMethodType.values()) {
      // A class with no EJB-class role is treated as a separate interceptor class.
      addInterceptorMethod(result, copy, methodType, !ejbClassMode, standardNames);
    }
    return result.toArray(ClassMember.EMPTY_ARRAY);
  }

  public static void addInterceptorMethod(ArrayList<? super PsiMethodMember> result, PsiClass aClass, InterceptorMethodType methodType,
                                          boolean separateClass, boolean standardNames) {
    for (PsiMethod psiMethod : aClass.getMethods()) {
      final PsiAnnotation psiAnnotation = psiMethod.getModifierList().findAnnotation(methodType.getMethodAnnotation());
      if (psiAnnotation != null) {
        // A type already present, identified by its annotation, is skipped, so each type is
        // offered at most once.
        return; 
      }
    }

    PsiMethod psiMethod = generateInterceptorMethod(aClass, methodType, separateClass, standardNames);
    try {
      // `add` returns the inserted method, which is the element the member wraps.
      result.add(new PsiMethodMember(((PsiMethod)aClass.add(psiMethod))));
    } catch (IncorrectOperationException e) {
      assert false : e;
    }
  }

  private static PsiMethod generateInterceptorMethod(PsiClass aClass, InterceptorMethodType methodType, boolean separateClass, boolean standardNames) {
    String annotationName = methodType.getMethodAnnotation();
    // Without standard names, the method name is the decapitalized type name, so a type named
    // "Foo" gives `foo`.
    String methodName = standardNames ? methodType.getMethodStandardName() : StringUtil.decapitalize(methodType.getTypeName());
    String methodText;
    // An around-invoke stub always takes the context and returns `proceed()`. Other types take the
    // context only in a separate interceptor class and have no parameters otherwise.
    if (methodType == InterceptorMethodType.AROUND_INVOKE) {
      methodText = "@" + annotationName + " public Object " + methodName + "(" + "javax.interceptor.InvocationContext" + " context) throws Exception { return context.proceed(); }";
    } else {
      if (separateClass) {
        methodText = "@" + annotationName + " void " + methodName + "(" + "javax.interceptor.InvocationContext" + " context) { try { context.proceed(); } catch (Exception e) { e.printStackTrace(); } }";
      } else {
        methodText = "@" + annotationName + " void " + methodName + "() { }";  
      }
    }

    try {
      return JavaPsiFacade.getInstance(aClass.getProject()).getElementFactory().createMethodFromText(methodText, null);
    } catch (IncorrectOperationException e) {
      assert false : e;
    }
    return null;
  }

  protected GenerationInfo[] generateMemberPrototypes(PsiClass aClass, ClassMember originalMember) throws IncorrectOperationException {
    // The member already holds a fully built method in the copy, so that element itself is the
    // prototype.
    return new GenerationInfo[]{new PsiGenerationInfo(((PsiMethodMember)originalMember).getElement())};
  }
}
