/*
 * Supplies the codegen tool's language names as completion variants, read from the project's
 * cached metadata for the current configuration. It returns an empty list when no metadata or
 * languages are available.
 */
package com.intellij.swagger.codegen.completion

import com.intellij.openapi.project.Project
import com.intellij.swagger.codegen.CodegenConfiguration

class CodegenLanguagesCompletionProvider(
    project: Project,
    codegenConfigurationFetcher: () -> CodegenConfiguration
) : CodegenCompletionProvider(project, codegenConfigurationFetcher) {

    override fun getLookupStrings(prefix: String): List<String> =
        SwaggerCodegenMetaProvider
            .getInstance(project)
            .getCodegenMetadata(codegenConfigurationFetcher())
            ?.supportedLanguages ?: emptyList()
}
