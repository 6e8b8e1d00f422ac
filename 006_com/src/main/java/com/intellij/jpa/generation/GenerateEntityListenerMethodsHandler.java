/*
 * Offers JPA lifecycle callback methods for insertion into a class. For each listener method type
 * that has no annotated method yet, a prototype is built and added to a copy of the class. The
 * methods in the copy are the members the user picks from, and the chosen ones are inserted
 * unchanged. Entities and mapped superclasses get no-argument callbacks. Any other class is
 * treated as a separate listener, whose callbacks take an Object parameter.
 */
package com.intellij.jpa.generation;

import com.intellij.codeInsight.generation.ClassMember;
import com.intellij.codeInsight.generation.GenerateMembersHandlerBase;
import com.intellij.codeInsight.generation.GenerationInfo;
import com.intellij.codeInsight.generation.PsiGenerationInfo;
import com.intellij.codeInsight.generation.PsiMethodMember;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerMethodType;
import com.intellij.jpa.JpaMessages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;

public class GenerateEntityListenerMethodsHandler extends GenerateMembersHandlerBase {

  public GenerateEntityListenerMethodsHandler() {
    super(JpaMessages.message("title.choose.entity.listener.method.types"));
  }

  /**
   * Finding an entity or mapped superclass role is enough, so the loop stops at the first match.
   */
  protected ClassMember[] getAllOriginalMembers(final PsiClass aClass) {
    boolean persistentClass = false;
    for (final PersistenceClassRole role : PersistenceCommonUtil.getPersistenceRoles(aClass)) {
      if (role.getType() == PersistenceClassRoleEnum.ENTITY || role.getType() == PersistenceClassRoleEnum.MAPPED_SUPERCLASS) {
        persistentClass = true;
        break;
      }
    }
    // Prototypes are added to this copy, so listing members never changes the real class.
    final PsiClass copy = (PsiClass)aClass.copy();

    final ArrayList<PsiMethodMember> result = new ArrayList<>();
    for (EntityListenerMethodType methodType : EntityListenerMethodType.values()) {
      addEntityListenerMethod(result, copy, methodType, !persistentClass);
    }

    return result.toArray(ClassMember.EMPTY_ARRAY);
  }

  public static void addEntityListenerMethod(final ArrayList<? super PsiMethodMember> result,
                                             final PsiClass aClass,
                                             final EntityListenerMethodType methodType,
                                             final boolean separateClass) {
    // One existing method carrying this type's annotation suppresses the prototype for that type.
    for (final PsiMethod psiMethod : aClass.getMethods()) {
      final PsiAnnotation psiAnnotation = psiMethod.getModifierList().findAnnotation(methodType.getMethodAnnotation());
      if (psiAnnotation != null) {
        // a method for this listener type already exists
        return;
      }
    }

    final PsiMethod psiMethod = generateInterceptorMethod(aClass, methodType, separateClass);
    try {
      // The member wraps the method returned by add, which belongs to the class, not the
      // free-standing template.
      result.add(new PsiMethodMember((PsiMethod)aClass.add(psiMethod)));
    }
    catch (IncorrectOperationException e) {
      assert false : e;
    }
  }

  private static PsiMethod generateInterceptorMethod(final PsiClass aClass, final EntityListenerMethodType methodType, final boolean separateClass) {
    final String annotationName = methodType.getMethodAnnotation();
    // The method name is the decapitalized type name; for example, a type name "PostLoad" gives
    // postLoad.
    final String methodName = StringUtil.decapitalize(methodType.getTypeName());
    final String methodText;
    if (separateClass) {
      methodText = "@" + annotationName + " void " + methodName + "(Object object) { }";
    }
    else {
      methodText = "@" + annotationName + " void " + methodName + "() { }";
    }

    try {
      return JavaPsiFacade.getInstance(aClass.getProject()).getElementFactory().createMethodFromText(methodText, null);
    }
    catch (IncorrectOperationException e) {
      assert false : e;
      return null;
    }
  }

  protected GenerationInfo[] generateMemberPrototypes(final PsiClass aClass, final ClassMember originalMember)
    throws IncorrectOperationException {
    // The prototype is the method element from the copied class, passed on for insertion as it is.
    return new GenerationInfo[]{new PsiGenerationInfo<>(((PsiMethodMember)originalMember).getElement())};
  }

}
