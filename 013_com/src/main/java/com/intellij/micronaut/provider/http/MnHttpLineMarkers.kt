/*
 * Adds gutter markers to methods of Micronaut HTTP controllers and clients. Marker collection
 * stops early unless a server or client HTTP library is present; otherwise it goes on to the base
 * provider. annotateMethod filters out methods that cannot carry a mapping and resolves the
 * mapping and its resource path. It uses a custom navigation handler from the first registered
 * navigation provider that gives one, and a simple tooltip marker otherwise.
 */
package com.intellij.micronaut.provider.http

import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo
import com.intellij.micronaut.MicronautBundle
import com.intellij.micronaut.MicronautUtils
import com.intellij.micronaut.jam.http.MnController
import com.intellij.micronaut.jam.http.mapping.MnHttpMethodMapping
import com.intellij.micronaut.provider.base.MnLineMarkerProvider
import com.intellij.micronaut.utils.MnLineMarkerBuilder
import com.intellij.openapi.editor.markup.GutterIconRenderer
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiModifier
import icons.JavaUltimateIcons
import javax.swing.Icon
import org.jetbrains.uast.UMethod
import org.jetbrains.uast.sourcePsiElement

class MnHttpLineMarkers : MnLineMarkerProvider() {

  override fun collectNavigationMarkers(elements: MutableList<out PsiElement>, result: MutableCollection<in RelatedItemLineMarkerInfo<PsiElement>>, forNavigation: Boolean) {
    // An empty element list yields no markers; the project of the first element stands for the
    // whole batch.
    val project = elements.firstOrNull()?.project ?: return
    if (!MnHttpUtils.hasHttpServerLibrary(project) && !MnHttpUtils.hasHttpClientLibrary(project)) {
      return
    }
    super.collectNavigationMarkers(elements, result, forNavigation)
  }

  override fun getIcon(): Icon? {
    return JavaUltimateIcons.Web.Gutter.RequestMapping
  }

  override fun getName(): String? {
    return MicronautBundle.message("micronaut.http.markers")
  }

  override fun annotateMethod(uMethod: UMethod, result: MutableCollection<in RelatedItemLineMarkerInfo<PsiElement>>) {
    // The marker is anchored on the method's source identifier, so a method without one gets no
    // marker.
    val identifier = uMethod.uastAnchor.sourcePsiElement ?: return

    val method = uMethod.javaPsi
    val clazz = method.containingClass

    // Only non-private, non-static, non-constructor methods of bean-mapped classes can get a
    // marker.
    if (clazz == null || method.hasModifierProperty(PsiModifier.PRIVATE)
        || method.hasModifierProperty(PsiModifier.STATIC)
        || method.isConstructor
        || !MicronautUtils.isBeanMappedClass(clazz)) {
      return
    }

    // The class must act as an HTTP mappings holder; abstract methods in a holder that is not a
    // controller, such as a client, still pass on.
    val mappingsHolder = MnHttpUtils.getHttpMappingsHolder(clazz) ?: return

    // skip abstract methods from Micronaut server controllers
    if (mappingsHolder is MnController && method.hasModifierProperty(PsiModifier.ABSTRACT)) {
      return
    }

    val mapping = MnHttpUtils.getHttpMapping(method) ?: return

    // The path may be null when it cannot be resolved, and then the generic tooltip is used.
    val resourcePath = MnHttpUtils.getResourcePath(mapping, method.containingClass)

    val navigationInfo = getNavigationInfo(mapping)

    val icon = JavaUltimateIcons.Web.Gutter.RequestMapping

    // A custom handler is used only when both the path and the navigation info exist; the target
    // list is empty because the handler does the navigation.
    val marker: RelatedItemLineMarkerInfo<PsiElement> = if (resourcePath != null && navigationInfo != null) {
      MnLineMarkerBuilder.createCustomNavigationBuilder(icon)
        .setNavigationHandler(navigationInfo.navigationHandler)
        .setAlignment(GutterIconRenderer.Alignment.LEFT)
        .setTooltipText(navigationInfo.tooltip)
        .setTargets(listOf())
        .createLineMarkerInfo(identifier)
    }
    else {
      // For example, method GET and path /users give the tooltip "[GET] /users"; with no method
      // the bare path is shown.
      val tooltip = when {
        resourcePath == null -> MicronautBundle.message("micronaut.http.method.mapping.tooltip.text")
        mapping.httpMethod != null -> "[${mapping.httpMethod}] $resourcePath"
        else -> resourcePath
      }
      marker(identifier, icon, tooltip)
    }

    result.add(marker)
  }

  companion object {
    /**
     * Registry of navigation providers, asked in the order the extensions are registered.
     */
    private val EP_NAME = ExtensionPointName.create<MnHttpNavigationProvider>("com.intellij.micronaut.httpNavigationProvider")

    fun getNavigationInfo(mnHttpMethodMapping: MnHttpMethodMapping): MnHttpNavigationProvider.MnHttpNavigationInfo? {
      // The lazy sequence stops at the first provider that returns non-null, so later providers
      // are not called; gives null if none answers.
      return EP_NAME.extensionList.asSequence()
        .mapNotNull(MnGutterNavigationInfoOfMapping(mnHttpMethodMapping)).firstOrNull()
    }
  }

}
