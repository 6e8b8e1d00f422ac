/*
 * Runs the codegen tool once at construction to list its languages, and runs it again lazily for
 * each language to list that language's config options. Properties initialize in declaration
 * order, so supportedLanguages is filled before parseAvailableParameters checks against it.
 */
package com.intellij.swagger.codegen.completion

import com.intellij.swagger.codegen.buildConfigHelpRequest
import com.intellij.swagger.codegen.buildLanguagesRequest
import com.intellij.swagger.codegen.CodegenConfiguration
import com.intellij.util.containers.FactoryMap

class CodegenMetadata(val codegenConfiguration: CodegenConfiguration) {

    val supportedLanguages: List<String> = parseAvailableLanguages(codegenConfiguration)

    /**
     * FactoryMap computes and stores a language's parameters on first get, so each language
     * launches the tool at most once per metadata instance.
     */
    val parametersByLanguage: MutableMap<String, List<String>> =
        FactoryMap.create { newLanguage -> parseAvailableParameters(newLanguage) }

    private fun parseAvailableParameters(currentLanguage: String): List<String> {
        // Blank or unsupported languages map to an empty list without launching anything.
        if (currentLanguage.isBlank()) return emptyList()
        if (!supportedLanguages.contains(currentLanguage)) return emptyList()
        val parsedList = runCodegenWithParameters(
            codegenConfiguration,
            buildConfigHelpRequest(currentLanguage),
            OutputItemsPattern.OptionsPattern,
        )
        // A skipped or failed run yields null, stored here as an empty list.
        return parsedList?.items ?: emptyList()
    }

    private fun parseAvailableLanguages(codegenConfiguration: CodegenConfiguration): List<String> {
        val parsedList = runCodegenWithParameters(codegenConfiguration, buildLanguagesRequest(), OutputItemsPattern.LanguagesPattern)
        return parsedList?.items ?: emptyList()
    }
}
