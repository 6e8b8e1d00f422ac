/*
 * Registers two JSON schemas for JSON Schema support, one for Swagger 2.0 and one for OpenAPI 3,
 * each with a schema path, a remote URL and a display name. A provider matches a file only when
 * the project is not in dumb mode and the specification content index reports that file's kind. As
 * a result, neither schema applies while indexing is in progress, because the index cannot be
 * queried then.
 */
package com.intellij.swagger.providers

import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.swagger.SpecificationType
import com.intellij.swagger.SwaggerBundle
import com.intellij.swagger.index.OpenapiSpecificationContentIndex
import com.jetbrains.jsonSchema.extension.JsonSchemaFileProvider
import com.jetbrains.jsonSchema.extension.JsonSchemaProviderFactory

class SwJsonSchemaFileProviderFactory : JsonSchemaProviderFactory {
  override fun getProviders(project: Project): List<JsonSchemaFileProvider> {
    return listOf(
      SpecificationJsonSchemaFileProvider(
        SWAGGER_2_0_SCHEMA,
        SwaggerBundle.message("swagger.2.0.json.schema.remote.url"),
        SwaggerBundle.message("swagger.2.0.json.schema"),
        { file -> !DumbService.isDumb(project) && OpenapiSpecificationContentIndex.getSpecificationKind(file, project) == SpecificationType.SWAGGER_2 }
      ),
      SpecificationJsonSchemaFileProvider(
        OPENAPI_3_0_0_SCHEMA,
        SwaggerBundle.message("openapi.3.json.schema.remote.url"),
        SwaggerBundle.message("openapi.3.json.schema"),
        { file -> !DumbService.isDumb(project) && OpenapiSpecificationContentIndex.getSpecificationKind(file, project) == SpecificationType.OPENAPI_3 }
      )
    )
  }

  companion object {
    /**
     * Paths to the schema JSON files, each passed to its provider as the first argument.
     */
    private const val SWAGGER_2_0_SCHEMA = "/schema/swagger_2_0.json"
    private const val OPENAPI_3_0_0_SCHEMA = "/schema/openapi_3_0_0.json"
  }
}
