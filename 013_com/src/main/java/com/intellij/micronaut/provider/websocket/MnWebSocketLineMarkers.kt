/*
 * Puts a gutter icon on Micronaut WebSocket mapped methods. Marker collection is passed on to the
 * base provider only when the project of the first element has the WebSocket library.
 * annotateMethod checks each method it receives and adds a left-aligned marker with a tooltip and
 * no navigation targets.
 */
package com.intellij.micronaut.provider.websocket

import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo
import com.intellij.micronaut.MicronautBundle
import com.intellij.micronaut.provider.base.MnLineMarkerProvider
import com.intellij.micronaut.utils.MnLineMarkerBuilder
import com.intellij.openapi.editor.markup.GutterIconRenderer
import com.intellij.psi.PsiElement
import icons.JavaUltimateIcons
import org.jetbrains.uast.UMethod
import org.jetbrains.uast.sourcePsiElement

class MnWebSocketLineMarkers : MnLineMarkerProvider() {
  override fun getIcon() = JavaUltimateIcons.Cdi.Gutter.Publisher

  override fun getName(): String = MicronautBundle.message("micronaut.websocket.markers")

  override fun collectNavigationMarkers(
    elements: MutableList<out PsiElement>,
    result: MutableCollection<in RelatedItemLineMarkerInfo<PsiElement>>,
    forNavigation: Boolean,
  ) {
    // An empty element list yields null here, so nothing is collected at all.
    if (elements.firstOrNull()?.project?.let { MnWebSocketUtils.hasWebSocketLibrary(it) } == true) {
      super.collectNavigationMarkers(elements, result, forNavigation)
    }
  }

  override fun annotateMethod(uMethod: UMethod, result: MutableCollection<in RelatedItemLineMarkerInfo<PsiElement>>) {
    // The marker is attached to the source element of the method's UAST anchor; a method without
    // one gets no marker.
    val leafElement = uMethod.uastAnchor.sourcePsiElement ?: return
    val psiMethod = uMethod.javaPsi
    // A method with no containing class cannot be checked as mapped, so it is skipped.
    val containingClass = psiMethod.containingClass ?: return
    if (!MnWebSocketUtils.isMappedMethod(psiMethod, containingClass)) return

    val navigationGutterIconBuilder =
      MnLineMarkerBuilder
        .create(JavaUltimateIcons.Cdi.Gutter.Publisher)
        .setTargets(emptyList())
        .setTooltipText(MicronautBundle.message("micronaut.websocket.method.tooltip.text"))
        .setAlignment(GutterIconRenderer.Alignment.LEFT)
    result.add(
      navigationGutterIconBuilder.createLineMarkerInfo(leafElement)
    )
  }
}
