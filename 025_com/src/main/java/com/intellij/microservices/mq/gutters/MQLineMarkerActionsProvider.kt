/*
 * Defines the extension point through which plugins add gutter actions for message queue targets.
 * Each provider receives the related targets and an optional anchor element, and returns actions
 * that each carry a name, tooltip, icon and AnAction. `instances` reads the registered list on
 * every access.
 */
package com.intellij.microservices.mq.gutters

import com.intellij.microservices.mq.MQTargetInfo
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.psi.PsiElement
import org.jetbrains.annotations.Nls
import javax.swing.Icon

interface MQLineMarkerActionsProvider {
  interface Action {
    val lineMarkerName: @Nls String
    val lineMarkerTooltipText: @Nls String
    val lineMarkerIcon: Icon
    val action: AnAction
  }

  fun getActions(
    relatedItems: Collection<MQTargetInfo>,
    anchor: PsiElement?,
  ): Collection<Action>

  companion object {
    private val EP_NAME: ExtensionPointName<MQLineMarkerActionsProvider> =
      ExtensionPointName.create("com.intellij.microservices.gutters.mqLineMarkerActionsProvider")

    val instances: Collection<MQLineMarkerActionsProvider>
      get() = EP_NAME.extensionList
  }
}
