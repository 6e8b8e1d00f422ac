/*
 * Builds gutter line markers for PSI elements, with both builders sharing the same element
 * converter and goto-related provider. `CustomNavigationGutterIconBuilder` can take a click
 * handler, and that handler must be set before `createLineMarkerInfo` is called for it to take
 * effect.
 */
package com.intellij.micronaut.utils

import com.intellij.codeInsight.daemon.GutterIconNavigationHandler
import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo
import com.intellij.codeInsight.navigation.NavigationGutterIconBuilder
import com.intellij.navigation.GotoRelatedItem
import com.intellij.psi.PsiElement
import com.intellij.util.ConstantFunction
import com.intellij.util.NotNullFunction
import java.awt.event.MouseEvent
import javax.swing.Icon

object MnLineMarkerBuilder {
  /**
   * Shared by `create` and the custom builder, so both kinds of marker resolve targets the same
   * way.
   */
  internal val DEFAULT_PSI_CONVERTOR: NotNullFunction<PsiElement, Collection<PsiElement>> =
    MnDefaultPsiConvertor

  internal val PSI_GOTO_RELATED_ITEM_PROVIDER: NotNullFunction<PsiElement, Collection<GotoRelatedItem>> =
    MnPsiGotoRelatedItemProvider


  fun create(icon: Icon): NavigationGutterIconBuilder<PsiElement> =
    NavigationGutterIconBuilder.create(icon, DEFAULT_PSI_CONVERTOR, PSI_GOTO_RELATED_ITEM_PROVIDER)

  fun createCustomNavigationBuilder(icon: Icon): CustomNavigationGutterIconBuilder =
    CustomNavigationGutterIconBuilder(icon)

  class CustomNavigationGutterIconBuilder(icon: Icon) : NavigationGutterIconBuilder<PsiElement>(
    icon,
    DEFAULT_PSI_CONVERTOR,
    PSI_GOTO_RELATED_ITEM_PROVIDER
  ) {
    private var navigationHandler: GutterIconNavigationHandler<PsiElement>? = null

    // Returns the builder itself so calls can be chained; a later call replaces an earlier
    // handler.
    fun setNavigationHandler(gutterIconNavigationHandler: GutterIconNavigationHandler<PsiElement>) = apply {
        navigationHandler = gutterIconNavigationHandler
    }

    // Wraps the lambda in the handler interface so both overloads store the same field type.
    fun setNavigationHandler(handler: (MouseEvent, PsiElement) -> Unit) = apply {
      navigationHandler = object : GutterIconNavigationHandler<PsiElement> {
        override fun navigate(event: MouseEvent, element: PsiElement) = handler.invoke(event, element)
      }
    }

    // Without a handler this defers entirely to the superclass; with one, the marker is assembled
    // by hand so the handler receives clicks.
    override fun createLineMarkerInfo(element: PsiElement): RelatedItemLineMarkerInfo<PsiElement> {
      if (navigationHandler == null) {
        return super.createLineMarkerInfo(element)
      }

      // The renderer reflects the builder's configured state and supplies the icon, tooltip and
      // alignment.
      val renderer = createGutterIconRenderer(element.project)

      // No tooltip text yields a null tooltip; otherwise every element shows the same text.
      val tooltip = renderer.tooltipText?.let { ConstantFunction<PsiElement, String>(it) }
      // 11 is the update pass id of the marker
      return RelatedItemLineMarkerInfo(element,
                                       element.textRange,
                                       renderer.icon,
                                       11,
                                       tooltip,
                                       navigationHandler,
                                       renderer.alignment,
                                       getGotoTargets())
    }

  }
}
