/*
 * Looks up DuplicateScope implementations registered under one extension point name, either for a
 * single language or as a whole list. Both lookups read the same point: a LanguageExtension
 * resolves a scope per language, and an ExtensionPointName enumerates every registration.
 */
package com.jetbrains.clones.languagescope

import com.intellij.lang.Language
import com.intellij.lang.LanguageExtension
import com.intellij.lang.LanguageExtensionPoint
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.fileTypes.LanguageFileType

/**
 * Lookup of the registered [DuplicateScope] extensions.
 */
class DuplicateScopeExtension {

    companion object {
        const val EP_NAME: String = "com.intellij.duplicateScope"

        private val languageExtension: LanguageExtension<DuplicateScope> = LanguageExtension(EP_NAME)
        private val extensionPointName: ExtensionPointName<LanguageExtensionPoint<DuplicateScope>> =
            ExtensionPointName.create(EP_NAME)

        fun findDuplicateScope(language: Language): DuplicateScope? =
            languageExtension.forLanguage(language)

        /**
         * Only file types that carry a language can resolve; any other file type yields null.
         */
        fun findDuplicateScope(fileType: FileType): DuplicateScope? =
            (fileType as? LanguageFileType)?.language?.let { findDuplicateScope(it) }

        /**
         * Several registrations may share one implementation class; the set keeps only the first
         * instance of each runtime class, in extension order.
         */
        fun findAllUniqueDuplicateScopes(): List<DuplicateScope> {
            val scopes = extensionPointName.extensions.map { it.instance }
            val uniqueClazzes = HashSet<Class<*>>()
            val result = ArrayList<DuplicateScope>()
            for (scope in scopes) {
                if (uniqueClazzes.add(scope.javaClass)) {
                    result.add(scope)
                }
            }
            return result
        }
    }
}
