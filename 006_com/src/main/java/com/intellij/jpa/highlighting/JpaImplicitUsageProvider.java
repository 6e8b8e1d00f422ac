/*
 * Tells the IDE's unused-code analysis which JPA members are used or assigned without visible
 * code. These are injection-annotated setters and fields, lifecycle callback methods and their
 * parameters, no-arg constructors of classes with JPA roles, accessors that carry persistence
 * attributes, and fields of JPA-role classes assigned in every constructor with parameters.
 * isImplicitUsage and isImplicitWrite first branch on the element's kind and then test annotations
 * against the two fixed name lists through one shared helper. isImplicitRead always answers false.
 */
package com.intellij.jpa.highlighting;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInsight.daemon.ImplicitUsageProvider;
import com.intellij.codeInsight.daemon.impl.analysis.HighlightControlFlowUtil;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;

public class JpaImplicitUsageProvider implements ImplicitUsageProvider {
  /**
   * Annotations that mark a value as injected or generated, so an annotated field counts as
   * written and an annotated setter as used.
   */
  private static final List<String> INJECTION_ANNOTATIONS = ContainerUtil.immutableList(
    "javax.persistence.PersistenceContext", "javax.persistence.PersistenceUnit", "javax.persistence.GeneratedValue");

  /**
   * Entity lifecycle callback annotations; a method carrying any of them counts as used, and so do
   * its parameters.
   */
  private static final List<String> LISTENER_ANNOTATIONS = ContainerUtil.immutableList(
    "javax.persistence.PostLoad", "javax.persistence.PostPersist", "javax.persistence.PostRemove", "javax.persistence.PostUpdate",
    "javax.persistence.PrePersist", "javax.persistence.PreRemove", "javax.persistence.PreUpdate");

  @Override
  public boolean isImplicitUsage(@NotNull PsiElement element) {
    if (element instanceof PsiMethod) {
      PsiMethod method = (PsiMethod) element;
      // A simple setter with an injection annotation counts as used even when nothing in the code
      // calls it.
      if (PropertyUtilBase.isSimplePropertySetter(method) && isAnnotated(element, INJECTION_ANNOTATIONS)) {
        return true;
      }
      if (isAnnotated(method, LISTENER_ANNOTATIONS)) {
        return true;
      }
      if (method.isConstructor()) {
        // Only a parameterless constructor of a class with a JPA role counts as used; constructors
        // with parameters, or those in classes without roles, fall through to false.
        if (method.getParameterList().getParametersCount() == 0 && JpaUtil.hasRoles(method.getContainingClass())) {
          return true;
        }
      } else if (PropertyUtilBase.isSimplePropertyAccessor(method)) {
        // A setter is judged through its matching getter, found by property name, so
        // setName(String) is looked up as getName(); a getter is checked as itself.
        PsiMethod getter = PropertyUtilBase.isSimplePropertySetter(method) ? PropertyUtilBase.findPropertyGetter(method.getContainingClass(), PropertyUtilBase.getPropertyName(method),
                                                                               false, true) : method;
        return !PersistenceHelper.getHelper().getSharedModelBrowser().getPersistenceAttributes(getter).isEmpty();
      }
    } else if (element instanceof PsiParameter) {
      PsiElement scope = ((PsiParameter)element).getDeclarationScope();
      // A parameter counts as used only when its declaring scope is a method with a lifecycle
      // callback annotation, so unused callback arguments are not flagged.
      return scope instanceof PsiMethod && isAnnotated(scope, LISTENER_ANNOTATIONS);
    }
    return false;
  }

  @Override
  public boolean isImplicitRead(@NotNull PsiElement element) {
    return false;
  }

  @Override
  public boolean isImplicitWrite(@NotNull PsiElement element) {
    if (element instanceof PsiField) {
      PsiField psiField = (PsiField)element;
      PsiClass containingClass = psiField.getContainingClass();
      if (JpaUtil.hasRoles(containingClass)) {
        // A field of a JPA-role class counts as written when it is definitely assigned in every
        // constructor the helper checks. If the class has no constructor with parameters and a
        // body, allMatch on the empty stream yields true.
        if (isFieldInitializedInScope(psiField, containingClass.getConstructors())) {
          return true;
        }
      }
    }
    // Any element, field or not, that has not yet matched counts as written only when it carries
    // an injection annotation.
    return isAnnotated(element, INJECTION_ANNOTATIONS);
  }

  private static boolean isAnnotated(PsiElement owner, final List<String> annos) {
    // Elements without a modifier list, such as expressions, never match.
    return owner instanceof PsiModifierListOwner && AnnotationUtil.isAnnotated((PsiModifierListOwner)owner, annos, 0);
  }

  private static boolean isFieldInitializedInScope(@NotNull final PsiField field, final PsiMethod[] constructors) {
    // Parameterless and bodiless constructors are filtered out before the definite-assignment
    // check on each remaining body.
    return StreamEx.of(constructors)
                   .filter(constructor -> constructor.hasParameters() && constructor.getBody() != null)
                   .allMatch(constructor -> HighlightControlFlowUtil.variableDefinitelyAssignedIn(field, constructor.getBody()));
  }
}
