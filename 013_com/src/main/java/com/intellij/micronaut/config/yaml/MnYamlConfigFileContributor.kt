/*
 * Looks up and lists Micronaut config keys in YAML files, building a ConfigYamlAccessor with
 * MnMetaConfigKeyManager for each YAML document in the file.
 */
package com.intellij.micronaut.config.yaml

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.micronaut.config.MnConfigFileContributor
import com.intellij.micronaut.config.MnMetaConfigKeyManager
import com.intellij.microservices.config.yaml.ConfigYamlAccessor
import com.intellij.microservices.config.yaml.ConfigYamlUtils
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import org.jetbrains.yaml.YAMLFileType
import org.jetbrains.yaml.psi.YAMLFile
import org.jetbrains.yaml.psi.YAMLScalar
import org.jetbrains.yaml.psi.YAMLSequence

internal class MnYamlConfigFileContributor : MnConfigFileContributor(YAMLFileType.YML) {
  override fun findKey(psiFile: PsiFile, key: String): PsiElement? {
    if (psiFile !is YAMLFile) return null
    // In a multi-document file, the first document that has the key wins; non-YAML files give
    // null.
    return psiFile.documents.firstNotNullOfOrNull { document -> ConfigYamlAccessor(document, MnMetaConfigKeyManager).findExistingKey(key) }
  }

  override fun getKeyVariants(psiFile: PsiFile): Collection<LookupElement> {
    if (psiFile !is YAMLFile) return emptyList()

    return psiFile.documents.flatMap { document ->
      val yamlAccessor = ConfigYamlAccessor(document, MnMetaConfigKeyManager)
      val keys = yamlAccessor.allKeys
      // Only leaf pairs, whose value is a scalar or a sequence, become variants, and
      // mapping-valued pairs are skipped. Each variant's lookup string is the dotted qualified key
      // name, and its object is the key-value pair itself.
      keys.mapNotNull { yamlKey ->
        if (yamlKey.value !is YAMLScalar && yamlKey.value !is YAMLSequence) return@mapNotNull null

        val configKeyName = ConfigYamlUtils.getQualifiedConfigKeyName(yamlKey)
        LookupElementBuilder.create(yamlKey, configKeyName)
          .withRenderer(ConfigYamlUtils.getYamlPlaceholderLookupRenderer())
      }
    }
  }
}
