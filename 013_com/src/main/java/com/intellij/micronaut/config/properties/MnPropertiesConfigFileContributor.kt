/*
 * Gives the shared Micronaut config file support two things for properties files: lookup of a
 * key's element and the list of key completion variants. When the file is not a PropertiesFile,
 * the methods return null or an empty list. Variants are built per property, and properties that
 * yield no variant are dropped.
 */
package com.intellij.micronaut.config.properties

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.lang.properties.PropertiesFileType
import com.intellij.lang.properties.psi.PropertiesFile
import com.intellij.lang.properties.references.PropertiesCompletionContributor
import com.intellij.micronaut.config.MnConfigFileContributor
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile

class MnPropertiesConfigFileContributor : MnConfigFileContributor(PropertiesFileType.INSTANCE) {

  override fun findKey(psiFile: PsiFile, key: String): PsiElement? {
    val propertiesFile = psiFile as? PropertiesFile
    return propertiesFile?.findPropertyByKey(key)?.psiElement
  }

  override fun getKeyVariants(psiFile: PsiFile): Collection<LookupElement> {
    val propertiesFile = psiFile as? PropertiesFile

    return propertiesFile?.getProperties()?.mapNotNull { value ->
      PropertiesCompletionContributor.createVariant(value)
    } ?: emptyList()
  }
}
