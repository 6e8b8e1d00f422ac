/*
 * Project-level service that caches a single CodegenMetadata and rebuilds it whenever the
 * requested codegen path differs from the cached one.
 */
package com.intellij.swagger.codegen.completion

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.swagger.codegen.CodegenConfiguration

@Service
class SwaggerCodegenMetaProvider {
    private var myMeta: CodegenMetadata? = null

    /**
     * Synchronized so concurrent requests cannot both rebuild the cache; the rebuild runs the
     * codegen tool while holding the lock.
     */
    @Synchronized
    fun getCodegenMetadata(codegenConfiguration: CodegenConfiguration): CodegenMetadata? {
        if (!isAlreadyComputed(codegenConfiguration.codegenPath)) {
            myMeta = CodegenMetadata(codegenConfiguration)
        }
        return myMeta
    }

    /**
     * Compares only codegenPath, so a configuration that differs in other fields reuses the cached
     * metadata; a missing cache or a null cached path counts as not computed.
     */
    private fun isAlreadyComputed(generatorPath: String?): Boolean =
        myMeta?.codegenConfiguration?.codegenPath?.equals(generatorPath) ?: false

    companion object {
        fun getInstance(project: Project): SwaggerCodegenMetaProvider = project.service()
    }
}
