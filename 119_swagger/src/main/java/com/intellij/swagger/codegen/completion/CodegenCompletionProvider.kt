/*
 * Base for text-field completion where a subclass supplies candidate strings and this class keeps
 * only those starting with the typed prefix before adding them to the result. The work runs
 * through runWithCheckCanceled against the current progress indicator, so a canceled completion
 * request can stop waiting for it.
 */
package com.intellij.swagger.codegen.completion

import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.openapi.application.ex.ApplicationUtil
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.swagger.codegen.CodegenConfiguration
import com.intellij.util.TextFieldCompletionProvider
import java.util.concurrent.Callable

abstract class CodegenCompletionProvider(
  protected val project: Project,
  protected val codegenConfigurationFetcher: () -> CodegenConfiguration
) : TextFieldCompletionProvider() {

    /**
     * Subclasses may ignore the prefix, because filtering happens afterwards in
     * addCompletionVariants.
     */
    abstract fun getLookupStrings(prefix: String): List<String>

    override fun addCompletionVariants(text: String, offset: Int, prefix: String, result: CompletionResultSet) {
        // An empty prefix keeps every string; for example, prefix "ja" keeps "java" but drops
        // "kotlin".
        val calculation = Callable {
            getLookupStrings(prefix)
                .filter { (prefix.isEmpty()) || (it.startsWith(prefix)) }
                .map { LookupElementBuilder.create(it) }
        }

        // The result set only receives items once the calculation finishes.
        result.addAllElements(
            ApplicationUtil.runWithCheckCanceled(calculation, ProgressManager.getInstance().progressIndicator)
        )
    }
}
