/*
 * Turns each importer held by the enclosing ShowImportTargetPopup into a menu action that imports
 * that popup's file into its project.
 */
package com.intellij.swagger.notifications

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent

class ImportTargetActionGroup internal constructor(
  private val outer: ShowImportTargetPopup,
) : ActionGroup() {
  override fun getChildren(e: AnActionEvent?): Array<AnAction> =
    outer.importers
      .map { importer ->
        SwaggerNotifications.wrapToAction(importer.presentableName, null) {
          importer.importToProject(outer.virtualFile, outer.project)
        }
      }.toTypedArray()
}
