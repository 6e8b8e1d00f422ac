/*
 * Resolves and completes Micronaut `${...}` placeholder references. Resolution tries sources in a
 * fixed order: the built-in random keys, then the IDE system properties, then keys in config files
 * supplied by each MnConfigFileContributor extension, and finally the property key index. The
 * first source that yields a result wins. Completion collects contributor keys first and then
 * adds, as enabled, system properties, random keys and meta config keys, skipping meta keys
 * already offered. Optional sources are switched on through Builder flags, which are copied into
 * the reference's fields when it is built.
 */
package com.intellij.micronaut.config

import com.intellij.codeInsight.completion.PrioritizedLookupElement
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.lang.properties.psi.PropertiesElementFactory
import com.intellij.lang.properties.psi.PropertiesFile
import com.intellij.lang.properties.psi.PropertyKeyIndex
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.openapi.roots.ModuleRootManager
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementResolveResult
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.psi.PsiReferenceBase
import com.intellij.psi.ResolveResult
import com.intellij.util.ArrayUtil
import com.intellij.util.PairProcessor
import com.intellij.util.SmartList
import com.intellij.util.containers.addIfNotNull

import icons.MicronautIcons

/**
 * Reference for Micronaut placeholder: `${foo}`
 */
internal class MnConfigPlaceholderReference private constructor(builder: Builder) :
    PsiReferenceBase.Poly<PsiElement>(builder.element, builder.range, builder.soft) {

    companion object {
        /**
         * Keys with this prefix are treated as generated values rather than config entries, but
         * only when withRandomValue is set.
         */
        private const val RANDOM_KEY_PREFIX = "random."
        private val RANDOM_VALUES = arrayOf("port", "int", "integer", "long", "float",
                                            "shortuuid", "uuid", "uuid2")
    }

    private val withRandomValue: Boolean = builder.withRandomValue
    private val withSystemProperties: Boolean = builder.withSystemProperties
    private val withMetaConfigKeyVariants: Boolean = builder.withMetaConfigKeyVariants

    override fun multiResolve(incompleteCode: Boolean): Array<ResolveResult> {
        val key = value

        // With random values enabled, every key in this namespace stops here. "random.port"
        // resolves to the placeholder element itself, while "random.foo" returns no result instead
        // of falling through to the config lookups.
        if (withRandomValue && StringUtil.startsWith(key, RANDOM_KEY_PREFIX)) {
            val suffix = StringUtil.substringAfter(key, RANDOM_KEY_PREFIX)
            return if (RANDOM_VALUES.any { it == suffix }) PsiElementResolveResult.createResults(element) else ResolveResult.EMPTY_ARRAY
        }
        if (withSystemProperties) {
            // Search System properties
            val systemPropertyElm = systemProperties.findPropertyByKey(key)
            // A system property match returns immediately, so a config file key with the same name
            // is never consulted.
            if (systemPropertyElm != null) return PsiElementResolveResult.createResults(systemPropertyElm.psiElement)
        }

        val logicModule = ModuleUtilCore.findModuleForPsiElement(element)

        val configKeys = SmartList<PsiElement>()
        // The processor always returns true, so every file of every contributor is searched and
        // all matching keys are kept as multiple results.
        processKeys(logicModule, PairProcessor { contributor, file ->
            configKeys.addIfNotNull(contributor.findKey(file, key))
            true
        })
        if (configKeys.isNotEmpty()) {
            return PsiElementResolveResult.createResults(configKeys)
        }

        // Use Index for searching key
        val contentScope = logicModule?.moduleContentScope ?: return ResolveResult.EMPTY_ARRAY
        // Uniting the element's resolve scope with the module content scope lets the index find
        // properties files in either scope.
        val properties = PropertyKeyIndex.getInstance().get(key, element.project,
                                                            element.resolveScope.uniteWith(contentScope))
        return if (properties.isNotEmpty()) PsiElementResolveResult.createResults(properties) else ResolveResult.EMPTY_ARRAY
    }

    private val systemProperties: PropertiesFile get() = PropertiesElementFactory.getSystemProperties(myElement.project)

    override fun getVariants(): Array<Any> {
        val variants = ArrayList<Any>()

        val logicModule = ModuleUtilCore.findModuleForPsiElement(element)
        // Holds the lookup strings of keys found in config files, so that meta config keys with
        // the same name are not offered a second time.
        val existingKeys = HashSet<String>()
        processKeys(logicModule, PairProcessor { contributor, file ->
            contributor.getKeyVariants(file).also { keys ->
                variants.addAll(keys)
                keys.forEach {
                    existingKeys.add(it.lookupString)
                }
            }
            true
        })

        if (withSystemProperties) {
            systemProperties.properties.forEach { entry ->
                entry.key?.let { key ->
                    variants.add(LookupElementBuilder.create(entry, key).withIcon(MicronautIcons.MicronautLogo))
                }
            }
        }
        if (withRandomValue) {
            for (value in RANDOM_VALUES) {
                val key = "$RANDOM_KEY_PREFIX$value"
                variants.add(LookupElementBuilder.create(key, key).withIcon(MicronautIcons.MicronautLogo))
            }
        }

        if (withMetaConfigKeyVariants) {
            MnMetaConfigKeyManager.getAllMetaConfigKeys(logicModule).forEach { metaConfigKey ->
                val keyName = metaConfigKey.name
                // Parametrized meta keys are skipped because they are not offered as concrete
                // completion variants.
                if (MnParametrizedConfigKey.getParametrizedConfigKey(keyName) != null) return@forEach
                if (keyName in existingKeys) return@forEach

                val presentation = metaConfigKey.getPresentation()
                val lookupElement = presentation.getLookupElement()
                // A priority of -100 ranks meta config keys below the un-prioritized variants from
                // config files, system properties and random keys.
                variants.add(PrioritizedLookupElement.withPriority(lookupElement, -100.0))
            }
        }

        return ArrayUtil.toObjectArray(variants)
    }

    private fun processKeys(logicModule: Module?, processor: PairProcessor<MnConfigFileContributor, PsiFile>) {
        // Without a module no config files are found, so both resolution and completion get
        // nothing from this step.
        if (logicModule == null) return

        val originalFile = element.containingFile.originalFile
        val virtualFile = originalFile.virtualFile
        // A placeholder in test sources also gets the config files for tests, while one in main
        // sources sees the main configuration only.
        val isInTests = virtualFile != null && ModuleRootManager.getInstance(logicModule).fileIndex.isInTestSourceContent(virtualFile)

        val psiManager = PsiManager.getInstance(logicModule.project)
        for (contributor in MnConfigFileContributor.EP_NAME.extensionList) {
            for (resource in contributor.findConfigFiles(logicModule, isInTests)) {
                val psiFile = psiManager.findFile(resource) ?: continue
                // A false result stops the iteration across all contributors, not only the current
                // one; the processors in this class always return true.
                if (!processor.process(contributor, psiFile)) return
            }
        }
    }

    /**
     * element and range are passed unchanged to PsiReferenceBase.Poly. All three feature flags
     * default to false and are enabled only through the chained methods below.
     */
    data class Builder(val element: PsiElement?, val range: TextRange?, val soft: Boolean) {
        var withRandomValue: Boolean = false
            private set
        var withSystemProperties: Boolean = false
            private set
        var withMetaConfigKeyVariants: Boolean = false

        fun withRandomValue(): Builder {
            withRandomValue = true
            return this
        }

        fun withSystemProperties(): Builder {
            withSystemProperties = true
            return this
        }

        fun withMetaConfigKeyVariants(): Builder {
            withMetaConfigKeyVariants = true
            return this
        }

        /**
         * The flags are read once, at construction. Changing the builder afterwards does not
         * affect a reference that has already been built.
         */
        fun build(): MnConfigPlaceholderReference {
            return MnConfigPlaceholderReference(this)
        }
    }
}
