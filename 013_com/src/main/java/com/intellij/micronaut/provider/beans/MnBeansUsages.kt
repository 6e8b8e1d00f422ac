/*
 * Decides whether a PSI element counts as implicitly read, written or used because Micronaut wires
 * it, so unused-code checks leave it alone. The three public checks combine private tests that
 * look at a method's shape and annotations. Most then require the containing class to pass
 * MicronautUtils.isBeanMappedClass, while factory methods are recognised through a JAM element
 * lookup.
 */
package com.intellij.micronaut.provider.beans

import com.intellij.codeInsight.AnnotationUtil
import com.intellij.jam.JamService
import com.intellij.micronaut.MicronautUtils
import com.intellij.micronaut.jam.beans.MnBeansConstants
import com.intellij.micronaut.jam.beans.MnFactoryMethodBean
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiLocalVariable
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiModifier
import com.intellij.psi.PsiModifierListOwner
import com.intellij.psi.PsiParameter

/**
 * Micronaut bean usages.
 *
 * Make sure we do not mark Micronaut lifecycle methods as unused
 */
object MnBeansUsages {

  fun isImplicitRead(element: PsiElement): Boolean {
    return isFactoryBeanMethod(element)
  }

  fun isImplicitWrite(element: PsiElement): Boolean {
    return hasWriteAnnotation(element) || isLifeCycleMethod(element) || isEventListenerMethod(element)
  }

  /**
   * Covers every case of isImplicitRead and isImplicitWrite, plus bean classes, their constructors
   * and event-listener parameters.
   */
  fun isImplicitUsage(element: PsiElement): Boolean {
    return hasWriteAnnotation(element) || isBeanClassOrConstructor(element) || isLifeCycleMethod(element) ||
      isEventListenerMethod(element) || isFactoryBeanMethod(element) || isEventListenerParameter(element)
  }

  private fun hasWriteAnnotation(element: PsiElement): Boolean {
    // Parameters, local variables and elements without annotations return false before the
    // project-wide Micronaut library check runs.
    if (element !is PsiModifierListOwner ||
        (element is PsiParameter || element is PsiLocalVariable) || element.modifierList?.annotations.isNullOrEmpty()) {
      return false
    }
    if (!MicronautUtils.hasMicronautLibrary(element.project)) {
      return false
    }
    // Matches any name in IMPLICIT_WRITE_ANNOTATIONS, with flags 0 passed to the lookup.
    return AnnotationUtil.isAnnotated(element, MnBeansConstants.IMPLICIT_WRITE_ANNOTATIONS, 0)
  }

  private fun isBeanClassOrConstructor(element: PsiElement): Boolean {
    if (element is PsiClass) {
      return isMappedBeanClass(element)
    }

    if (element !is PsiMethod || !element.isConstructor) {
      return false
    }

    return isMappedBeanClass(element.containingClass)
  }

  private fun isLifeCycleMethod(element: PsiElement?): Boolean {
    if (element !is PsiMethod) return false
    val parametersCount = element.parameterList.parametersCount
    // Only no-argument methods count as lifecycle methods; an annotated one-argument method is
    // handled by isEventListenerMethod instead.
    if (parametersCount > 0) return false

    return isAnnotatedBeanMethod(element, MnBeansConstants.EVENT_BASED_METHODS)
  }

  private fun isEventListenerMethod(element: PsiElement?): Boolean {
    if (element !is PsiMethod) return false

    val parametersCount = element.parameterList.parametersCount
    // A listener must take exactly one parameter, the event, so zero or two parameters fail.
    if (parametersCount != 1) return false

    return isAnnotatedBeanMethod(element, listOf("io.micronaut.runtime.event.annotation.EventListener"))
  }


  private fun isEventListenerParameter(element: PsiElement): Boolean {
    if (element !is PsiParameter) return false

    // A parameter's parent is the parameter list, whose parent is the method.
    val method = element.parent?.parent
    if (method !is PsiMethod) return false

    if (!isEventListenerMethod(method)) return false

    // Only class-typed parameters count, so a primitive parameter returns false.
    return element.typeElement?.type is PsiClassType
  }

  private fun isFactoryBeanMethod(element: PsiElement): Boolean {
    if (element !is PsiMethod) return false

    // Primitive or void return types and private methods are rejected before the JAM lookup.
    if (element.returnType !is PsiClassType) return false
    if (element.modifierList.hasModifierProperty(PsiModifier.PRIVATE)) return false

    val jamService = JamService.getJamService(element.project)
    return jamService.getJamElement(MnFactoryMethodBean.FACTORY_BEAN_JAM_KEY, element) != null
  }

  private fun isAnnotatedBeanMethod(element: PsiMethod, annotations: List<String>): Boolean {
    val psiClass = element.containingClass
    // Methods without a name identifier are rejected.
    if (element.nameIdentifier == null) return false

    val modifierList = element.modifierList.annotations
    // An empty annotation list returns false before the annotation lookup.
    if (modifierList.isEmpty()) return false

    if(!AnnotationUtil.isAnnotated(element, annotations, 0)) return false

    return isMappedBeanClass(psiClass)
  }

  private fun isMappedBeanClass(psiClass: PsiClass?): Boolean {
    return MicronautUtils.isBeanMappedClass(psiClass)
  }
}
