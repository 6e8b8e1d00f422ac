/*
 * Adds gutter markers to Micronaut management endpoint methods. Collection is passed to the base
 * provider only when the project has the management library. annotateMethod adds a request-mapping
 * marker to a method only if it is a mapped management method of its class.
 */
package com.intellij.micronaut.provider.management

import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo
import com.intellij.micronaut.MicronautBundle
import com.intellij.micronaut.provider.base.MnLineMarkerProvider
import com.intellij.psi.PsiElement
import icons.JavaUltimateIcons
import javax.swing.Icon
import org.jetbrains.uast.UMethod
import org.jetbrains.uast.sourcePsiElement

class MnManagementLineMarkers : MnLineMarkerProvider() {

  override fun collectNavigationMarkers(elements: MutableList<out PsiElement>, result: MutableCollection<in RelatedItemLineMarkerInfo<PsiElement>>, forNavigation: Boolean) {
    // The library check runs once per batch and uses the first element's project. An empty batch
    // produces no markers.
    if (!elements.isNullOrEmpty() && MnManagementUtils.hasManagementLibrary(elements.first().project)) {
      super.collectNavigationMarkers(elements, result, forNavigation)
    }
  }

  override fun getIcon(): Icon? =
    JavaUltimateIcons.Cdi.Gutter.BeanInfrastructure

  override fun getName(): String? =
    MicronautBundle.message("micronaut.management.markers")

  override fun annotateMethod(uMethod: UMethod, result: MutableCollection<in RelatedItemLineMarkerInfo<PsiElement>>) {
    // The marker is anchored at the method's source anchor, so a method without one gets no
    // marker.
    val elt = uMethod.uastAnchor?.sourcePsiElement ?: return

    val psiMethod = uMethod.javaPsi
    // A method with no containing class cannot be checked as a mapped management method and is
    // skipped.
    val psiClass = psiMethod.containingClass ?: return

    if (!MnManagementUtils.isMappedMethod(psiMethod, psiClass)) return

    result.add(marker(elt,
                      JavaUltimateIcons.Web.Gutter.RequestMapping,
                      MicronautBundle.message("micronaut.management.method.tooltip.text")))
  }
}
