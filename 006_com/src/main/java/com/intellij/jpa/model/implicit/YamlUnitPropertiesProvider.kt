/*
 * Builds, for each module, a map from YAML file name to JPA properties read from that module's
 * .yml files. getSuitableFiles keeps files whose first document's top-level mapping contains at
 * least one known dotted key path. collectPropertyKeysToValues resolves each such path by walking
 * nested mappings one key part at a time and stores the value's text under the key's JPA-notation
 * name. The result is cached per module and dropped on any PSI modification.
 */
package com.intellij.jpa.model.implicit

import com.intellij.jpa.PersistenceUnitPropertiesProvider
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.psi.PsiManager
import com.intellij.psi.search.FileTypeIndex
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.psi.util.PsiModificationTracker
import org.jetbrains.yaml.YAMLFileType
import org.jetbrains.yaml.YAMLLanguage
import org.jetbrains.yaml.psi.YAMLFile
import org.jetbrains.yaml.psi.YAMLMapping
import org.jetbrains.yaml.psi.YAMLPsiElement
import org.jetbrains.yaml.psi.YAMLValue
import java.util.ArrayDeque
import java.util.Properties
import java.util.Queue

internal class YamlUnitPropertiesProvider : PersistenceUnitPropertiesProvider {
    override fun getPropertyProfiles(module: Module): Map<String, Properties> {

        return CachedValuesManager.getManager(module.project).getCachedValue(module) CachedValueProvider@{
            val topLevelMappings = getSuitableFiles(module)
            val pairs = topLevelMappings.map { topLevelMapping ->
                val name = topLevelMapping.containingFile.name
                val properties = Properties()
                // Properties is a Hashtable and rejects null values, so only entries with a
                // resolved value are copied.
                properties.putAll(collectPropertyKeysToValues(topLevelMapping).filterValues { it != null })
                name to properties
            }
            // Files with the same name in different directories share one map key; toMap keeps the
            // last pair.
            return@CachedValueProvider CachedValueProvider.Result.create(pairs.toMap(), PsiModificationTracker.MODIFICATION_COUNT)
        }
    }

    /**
     * Only the YML file type in the module's own scope is searched, and only the first YAML
     * document of each file is inspected.
     */
    private fun getSuitableFiles(module: Module) = FileTypeIndex.getFiles(YAMLFileType.YML, GlobalSearchScope.moduleScope(module)).asSequence()
        .filter { it.isValid }
        .mapNotNull {
            PsiManager.getInstance(module.project)
                .findFile(it)
                ?.viewProvider
                ?.getPsi(YAMLLanguage.INSTANCE) as? YAMLFile
        }
        .mapNotNull { it.documents.firstOrNull()?.topLevelValue as? YAMLMapping }
        .filter(::hasAnySuitableKey)
        .toList()

    private fun hasAnySuitableKey(yamlMapping: YAMLMapping) = FrameworkSpecificUnitOptions.allKeyValuesSet.keys.any { key ->
        findElementByKeyParts(yamlMapping, key) != null
    }

    /**
     * Collect all property keys in JPA notation with corresponding values, keys without a value are skipped.
     * Default values are substituted inside the values.
     */
    private fun collectPropertyKeysToValues(node: YAMLMapping): Map<String, String?> {
        return FrameworkSpecificUnitOptions.allKeyValuesSet.keys.asSequence()
            .map { key ->
                val keyInJpaNotation = toJpaNotation(key)
                // The element's raw text is used, so a key resolving to a nested mapping yields
                // that mapping's whole source text.
                val element = findElementByKeyParts(node, key)
                val valueWithSubstitutedVariables =
                    element
                        ?.text
                        ?.let { substituteDefaultUrlValues(it, ModuleUtilCore.findModuleForPsiElement(node)) }

                return@map keyInJpaNotation to valueWithSubstitutedVariables
            }
            .filter { it.second != null }
            .toMap()
    }

    private fun findElementByKeyParts(mapping: YAMLMapping, key: String): YAMLPsiElement? {
        val queue = ArrayDeque<String>()
        key.split(".").forEach { queue.add(it) }
        return findElementByKey(mapping, queue)
    }

    /**
     * Each call consumes one part from the shared queue, so "a.b.c" looks up a, then b inside it,
     * then returns the value under c; the path fails if an intermediate value is not a mapping.
     */
    private tailrec fun findElementByKey(mapping: YAMLValue, key: Queue<String>): YAMLPsiElement? {
        if (mapping !is YAMLMapping) return null
        if (key.isEmpty()) return null

        val keyPart = key.poll()

        // A "*" part matches the first entry at this level, whatever its key.
        val value = if (keyPart == ANY_NAME) {
            mapping.keyValues.firstOrNull()?.value
        } else {
            mapping.getKeyValueByKey(keyPart)?.value
        }
        value ?: return null

        // Returns as soon as the last part is consumed, so the final value may be a scalar.
        if (key.isEmpty()) return value
        return findElementByKey(value, key)
    }

    companion object {

        private const val ANY_NAME = "*"
    }
}
