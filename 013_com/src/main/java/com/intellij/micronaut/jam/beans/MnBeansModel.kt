package com.intellij.micronaut.jam.beans

import com.intellij.jam.JamService
import com.intellij.micronaut.MicronautUtils
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiField
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiParameter
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.searches.ClassInheritorsSearch
import com.intellij.psi.search.searches.ReferencesSearch
import com.intellij.psi.util.InheritanceUtil
import com.intellij.psi.util.PsiTreeUtil

/** The project's Micronaut beans and the injection points they fill, matched by type. */
object MnBeansModel {

  /** The beans that can be injected at the point: the bean-mapped classes of its type (the class and its inheritors). */
  fun findAutowiredDependencies(point: MnInjectionPoint): Collection<MnBeanDefinition> {
    val psiClass = (point.type as? PsiClassType)?.resolve() ?: return emptyList()
    val scope = GlobalSearchScope.projectScope(psiClass.project)
    val classes = listOf(psiClass) + ClassInheritorsSearch.search(psiClass, scope, true).findAll()
    return classes.mapNotNull { MicronautUtils.getBeanMapping(it) as? MnBeanDefinition }
  }

  /** The injection points the bean can fill: injected fields and parameters of bean constructors, @Inject and factory methods
   *  whose type is the bean's class or one of its supertypes. */
  fun findAutowiredCandidates(bean: MnBeanDefinition): Collection<MnInjectionPoint> {
    val defining = bean.definingPsiElement
    val beanClass = when (defining) {
      is PsiMethod -> (defining.returnType as? PsiClassType)?.resolve()
      is PsiClass -> defining
      else -> null
    } ?: return emptyList()
    val scope = GlobalSearchScope.projectScope(beanClass.project)
    val types = listOf(beanClass) + InheritanceUtil.getSuperClasses(beanClass)
    return types.flatMap { type -> ReferencesSearch.search(type, scope).findAll().map { it.element } }
      .mapNotNull { PsiTreeUtil.getParentOfType(it, PsiField::class.java, PsiParameter::class.java) }
      .filter { isInjected(it) }
      .map { MnInjectionPoint(it) }
      .distinct()
  }

  private fun isInjected(owner: com.intellij.psi.PsiModifierListOwner): Boolean {
    if (owner is PsiField) return MicronautUtils.isBeanMappedClass(owner.containingClass) && MnInject.FIELD_META.getJamElement(owner) != null
    val method = (owner as? PsiParameter)?.declarationScope as? PsiMethod ?: return false
    val containingClass = method.containingClass ?: return false
    if (!MicronautUtils.isBeanMappedClass(containingClass)) return false
    return method.isConstructor || MnInject.METHOD_META.getJamElement(method) != null ||
           JamService.getJamService(method.project).getJamElement(JamPsiMemberMicronautBean.PSI_MEMBER_BEAN_JAM_KEY, method) != null
  }
}
