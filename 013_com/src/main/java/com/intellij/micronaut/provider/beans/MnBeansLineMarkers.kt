/*
 * Adds gutter markers for Micronaut beans through the class, method, parameter and field callbacks
 * of MnLineMarkerProvider. A class mapped to a bean gets a bean icon. A factory bean method gets a
 * marker whose popup lists candidate injection points from MnBeansModel. Injected parameters and
 * fields get a marker listing the beans that satisfy them. No marker is produced unless the
 * project has the Micronaut library and, for navigation markers, the element belongs to a module.
 */
package com.intellij.micronaut.provider.beans

import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo
import com.intellij.jam.JamService
import com.intellij.micronaut.MicronautBundle
import com.intellij.micronaut.MicronautUtils
import com.intellij.micronaut.jam.beans.JamPsiMemberMicronautBean
import com.intellij.micronaut.jam.beans.JamPsiMethodMicronautBean
import com.intellij.micronaut.jam.beans.MnBeanDefinition
import com.intellij.micronaut.jam.beans.MnBeansModel
import com.intellij.micronaut.jam.beans.MnFactory
import com.intellij.micronaut.jam.beans.MnInject
import com.intellij.micronaut.jam.beans.MnInjectionPoint
import com.intellij.micronaut.jam.beans.MnStereotypeElement
import com.intellij.micronaut.provider.base.MnLineMarkerProvider
import com.intellij.micronaut.utils.MnLineMarkerBuilder
import com.intellij.openapi.editor.markup.GutterIconRenderer
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiModifier
import com.intellij.psi.PsiModifierListOwner
import com.intellij.psi.PsiParameter
import icons.JavaUltimateIcons
import javax.swing.Icon
import org.jetbrains.uast.UClass
import org.jetbrains.uast.UFieldEx
import org.jetbrains.uast.UMethod
import org.jetbrains.uast.UParameter
import org.jetbrains.uast.UAnnotationUtils.getNameElement
import org.jetbrains.uast.sourcePsiElement
import org.jetbrains.uast.toUElement

class MnBeansLineMarkers : MnLineMarkerProvider() {

  override fun getName(): String = MicronautBundle.message("micronaut.bean.markers")
  override fun getIcon(): Icon = JavaUltimateIcons.Cdi.Gutter.Bean

  // Ensure that line markers are enabled only when Micronaut is present
  override fun collectNavigationMarkers(
    elements: List<PsiElement>,
    result: MutableCollection<in RelatedItemLineMarkerInfo<PsiElement>>,
    forNavigation: Boolean,
  ) {
    // An empty batch yields nothing, and the first element's project decides the library check for
    // the whole batch.
    val psiElement = elements.firstOrNull() ?: return
    if (!MicronautUtils.hasMicronautLibrary(psiElement.project)) return
    super.collectNavigationMarkers(elements, result, forNavigation)
  }

  override fun annotateClass(uClass: UClass, result: MutableCollection<in RelatedItemLineMarkerInfo<PsiElement>>) {
    // A class with no source anchor gets no marker, because the marker must be attached to a
    // source PSI element.
    val psiClass = uClass.uastAnchor.sourcePsiElement ?: return
    val beanAsClass = uClass.javaPsi
    val beanJam = MicronautUtils.getBeanMapping(beanAsClass) ?: return
    // Stereotype mappings supply their own icon and tooltip; any other bean mapping falls back to
    // the generic bean icon and text.
    if (beanJam is MnStereotypeElement) {
      result += marker(psiClass, beanJam.beanIcon, beanJam.beanDescription)
    }
    else {
      result += marker(psiClass, JavaUltimateIcons.Cdi.Gutter.Bean, MicronautBundle.message("micronaut.bean.class.tooltip.text"))
    }
  }

  override fun annotateMethod(uMethod: UMethod, result: MutableCollection<in RelatedItemLineMarkerInfo<PsiElement>>) {
    val psiMethod = uMethod.javaPsi
    val containingClass = psiMethod.containingClass ?: return
    // Constructors, static and abstract methods never get a method marker; constructor parameters
    // are handled in annotateMethodParameter instead.
    if (psiMethod.isConstructor) return
    if (psiMethod.hasModifierProperty(PsiModifier.STATIC) || psiMethod.hasModifierProperty(PsiModifier.ABSTRACT)) return

    if (!MicronautUtils.isBeanMappedClass(containingClass)) return
    // Only methods returning a class type continue, so primitive, void and array returns stop
    // here.
    if (psiMethod.returnType !is PsiClassType) return

    val jamBeanMethod = getMethodBeanJam(psiMethod)
    if (jamBeanMethod != null && isFactoryClass(containingClass)) {
      // The marker is anchored on the bean annotation's name element rather than the method name;
      // if that element cannot be resolved, no marker is added.
      val identifier = getNameElement(jamBeanMethod.annotation.toUElement()) ?: return

      if (ModuleUtilCore.findModuleForPsiElement(psiMethod) == null) return

      // Factory methods
      val builder = MnLineMarkerBuilder.create(JavaUltimateIcons.Cdi.Gutter.ShowAutowiredCandidates)
        .setAlignment(GutterIconRenderer.Alignment.LEFT)
        .setPopupTitle(MicronautBundle.message("micronaut.candidates.popup.title"))
        .setEmptyPopupText(MicronautBundle.message("micronaut.candidates.popup.empty"))
        .setTargets(findAutowiredCandidates(psiMethod))
        .setTooltipText(MicronautBundle.message("micronaut.show.candidates.tooltip.text"))
      // The candidate search runs while the builder is set up, so every qualifying factory method
      // queries MnBeansModel during marker collection.
      result.add(builder.createLineMarkerInfo(identifier))
    }
  }

  override fun annotateMethodParameter(uParameter: UParameter, result: MutableCollection<in RelatedItemLineMarkerInfo<PsiElement>>) {
    // Only parameters whose direct UAST parent is a method are considered; any other parent
    // returns early.
    val uMethod = uParameter.uastParent as? UMethod ?: return
    val parameter = uParameter.javaPsi as? PsiParameter ?: return
    val psiMethod = uMethod.javaPsi
    val containingClass = psiMethod.containingClass
    val identifier = uParameter.uastAnchor.sourcePsiElement ?: return
    // Parameters of static or abstract methods, or of classes not mapped to beans, never get a
    // dependency marker.
    if (containingClass == null ||
        psiMethod.hasModifierProperty(PsiModifier.STATIC) ||
        psiMethod.hasModifierProperty(PsiModifier.ABSTRACT) ||
        !MicronautUtils.isBeanMappedClass(containingClass)) return

    // do not show marker outside of a module
    if (ModuleUtilCore.findModuleForPsiElement(psiMethod) == null) return

    // Constructor, @Inject method and factory method parameters
    if (psiMethod.isConstructor ||
        MnInject.METHOD_META.getJamElement(psiMethod) != null ||
        getMethodBeanJam(psiMethod) != null && isFactoryClass(containingClass)) {
      // Three owners qualify: any constructor of a bean class, a method MnInject recognizes, or a
      // bean method inside a factory class.
      addAutowiredMarker(parameter, identifier, result)
    }
  }

  /**
   * Only fields that MnInject.FIELD_META recognizes, inside bean-mapped classes within a module,
   * get a dependency marker.
   */
  override fun annotateField(uField: UFieldEx, result: MutableCollection<in RelatedItemLineMarkerInfo<PsiElement>>) {
    val identifier = uField.uastAnchor.sourcePsiElement ?: return
    val psiField = uField.javaPsi
    val containingClass = psiField.containingClass ?: return
    if (!MicronautUtils.isBeanMappedClass(containingClass)) return

    // do not show marker outside of a module
    if (ModuleUtilCore.findModuleForPsiElement(psiField) == null) return

    // field injections
    if (MnInject.FIELD_META.getJamElement(psiField) != null) {
      addAutowiredMarker(psiField, identifier, result)
    }
  }

  /**
   * Parameters and fields share this marker, whose popup lists the beans resolved for the
   * injection point and shows the empty text when none match.
   */
  private fun addAutowiredMarker(psiInjectedElement: PsiModifierListOwner,
                                 identifier: PsiElement,
                                 result: MutableCollection<in RelatedItemLineMarkerInfo<PsiElement>>) {
    val builder = MnLineMarkerBuilder.create(JavaUltimateIcons.Cdi.Gutter.ShowAutowiredDependencies)
      .setAlignment(GutterIconRenderer.Alignment.LEFT)
      .setPopupTitle(MicronautBundle.message("micronaut.inject.popup.title"))
      .setEmptyPopupText(MicronautBundle.message("micronaut.inject.popup.empty"))
      .setTargets(findAutowiredDependencies(psiInjectedElement))
      .setTooltipText(MicronautBundle.message("micronaut.show.dependencies.tooltip.text"))
    result.add(builder.createLineMarkerInfo(identifier))
  }

  /**
   * A class counts as a factory when the MnFactory JAM meta resolves an element for it.
   */
  private fun isFactoryClass(containingClass: PsiClass): Boolean {
    return MnFactory.META.getJamElement(containingClass) != null
  }

  /**
   * The cast keeps only method-level beans, so class-level or missing mappings yield null.
   */
  private fun getMethodBeanJam(psiMethod: PsiMethod): JamPsiMethodMicronautBean? {
    return JamService.getJamService(psiMethod.project).getJamElement(JamPsiMemberMicronautBean.PSI_MEMBER_BEAN_JAM_KEY,
                                                                     psiMethod) as? JamPsiMethodMicronautBean
  }

  /**
   * Each matching bean is reduced to the navigation element of its defining PSI element, and
   * distinct removes repeats when several beans share one.
   */
  private fun findAutowiredDependencies(psiElement: PsiModifierListOwner): Collection<PsiElement> {
    return MnBeansModel
      .findAutowiredDependencies(MnInjectionPoint(psiElement))
      .map { it.definingPsiElement.navigationElement }
      .distinct()
  }

  /**
   * The same JAM key is read, but the cast is to MnBeanDefinition; if it fails, the empty list
   * makes the popup show its empty text.
   */
  private fun findAutowiredCandidates(psiMethod: PsiMethod): Collection<PsiElement> {
    val beanDefinition = JamService.getJamService(psiMethod.project).getJamElement(JamPsiMemberMicronautBean.PSI_MEMBER_BEAN_JAM_KEY,
                                                                                   psiMethod) as? MnBeanDefinition ?: return emptyList()
    return MnBeansModel
      .findAutowiredCandidates(beanDefinition)
      .map { it.owner.navigationElement }
      .distinct()
  }
}
