/*
 * Supplies config option names for the configuration's current language as completion variants.
 * The configuration is fetched once per request, so the same instance picks both the metadata and
 * the language key.
 */
package com.intellij.swagger.codegen.completion

import com.intellij.openapi.project.Project
import com.intellij.swagger.codegen.CodegenConfiguration

class CodegenParametersCompletionProvider(
    project: Project,
    codegenConfigurationFetcher: () -> CodegenConfiguration
) : CodegenCompletionProvider(project, codegenConfigurationFetcher) {

    override fun getLookupStrings(prefix: String): List<String> =
        codegenConfigurationFetcher()
            .let {
                // The first lookup of a language may launch the codegen tool.
                SwaggerCodegenMetaProvider
                  .getInstance(project)
                  .getCodegenMetadata(it)
                  ?.parametersByLanguage
                  ?.get(it.currentLanguage) ?: emptyList()
            }
}
