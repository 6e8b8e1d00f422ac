/*
 * Creates a new Swagger or OpenAPI specification file, as YAML or JSON, from a file template. The
 * dialog shows four kinds, and the chosen kind selects which template is used. Because the action
 * is DumbAware, it stays available while the project is indexing.
 */
package com.intellij.swagger.actions

import com.intellij.ide.actions.CreateFileFromTemplateAction
import com.intellij.ide.actions.CreateFileFromTemplateDialog
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDirectory
import com.intellij.swagger.SwaggerBundle.message

import icons.SwaggerIcons

class CreateOpenapiSpecificationFromTemplateAction :
  CreateFileFromTemplateAction(
    message("actions.create.specification.title"),
    message("actions.create.specification.description"),
    SwaggerIcons.Openapi,
  ),
  DumbAware {
  /**
   * Each addKind pairs a localized title and an icon with a template name. The order of the calls
   * sets the order of the kinds in the dialog.
   */
  override fun buildDialog(project: Project, directory: PsiDirectory, builder: CreateFileFromTemplateDialog.Builder) {
    builder.setTitle(message("actions.create.specification.popup.title"))
    builder
      .addKind(
        message("specification.swagger.yaml.title"),
        SwaggerIcons.Swagger,
        "Swagger.yaml",
      )
    builder
      .addKind(
        message("specification.swagger.json.title"),
        SwaggerIcons.Swagger,
        "Swagger.json",
      )
    builder
      .addKind(
        message("specification.openapi.yaml.title"),
        SwaggerIcons.Openapi,
        "OpenAPI.yaml",
      )
    builder
      .addKind(
        message("specification.openapi.json.title"),
        SwaggerIcons.Openapi,
        "OpenAPI.json",
      )
  }

  /**
   * The name comes only from the file name the user entered; the directory and template are
   * ignored.
   */
  override fun getActionName(directory: PsiDirectory?, newName: String, templateName: String?): String {
    return message("actions.create.specification.name.0", newName)
  }
}
