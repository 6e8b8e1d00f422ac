/*
 * Picks the hint reference provider for a Micronaut configuration value. getValueReferences first
 * tries a provider chosen by the key's declared value type; for map groups this is the type of the
 * map's values. Failing that, keys that meet the map-or-indexed condition use the type of the bean
 * property that the key element's last path reference resolves to. Otherwise the value gets a self
 * reference, or no references when there is no key element. Enums and Class types get providers
 * built on each call; other types come from one shared table keyed by qualified name.
 */
package com.intellij.micronaut.config.hints

import com.intellij.microservices.config.ConfigKeyPathReference
import com.intellij.microservices.config.MetaConfigKey
import com.intellij.microservices.config.MetaConfigKey.AccessType
import com.intellij.microservices.config.hints.BooleanHintReferenceProvider
import com.intellij.microservices.config.hints.ClassHintReferenceProvider
import com.intellij.microservices.config.hints.EncodingHintReferenceProvider
import com.intellij.microservices.config.hints.EnumHintReferenceProvider
import com.intellij.microservices.config.hints.FloatHintReferenceProvider
import com.intellij.microservices.config.hints.HintReferenceProvider
import com.intellij.microservices.config.hints.IntegerHintReferenceProvider
import com.intellij.microservices.config.hints.LongHintReferenceProvider
import com.intellij.microservices.config.hints.StaticValuesHintReferenceProvider
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiPrimitiveType
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceBase
import com.intellij.psi.PsiType
import com.intellij.psi.PsiWildcardType
import com.intellij.psi.impl.beanProperties.BeanPropertyElement
import com.intellij.psi.util.PsiTypesUtil
import com.intellij.util.ArrayUtil
import com.intellij.util.ProcessingContext
import java.util.Locale

@Suppress("SpellCheckingInspection")
object MnHintReferencesProvider {

    private val myLocaleProvider: StaticValuesHintReferenceProvider

    init {
        // Each available locale becomes "language" or "language_country", for example "en_US".
        // Locales whose language and country are both empty yield no entry.
        val locales = Locale.getAvailableLocales().mapNotNull { locale ->
            val country = locale.country
            val language = locale.language

            if (country.isEmpty()) {
                if (language.isEmpty()) null else language
            }
            else {
                "${language}_$country"
            }
        }.toTypedArray()

        myLocaleProvider = StaticValuesHintReferenceProvider(true, true, null, *locales)
    }

    /**
     * Keys are qualified class names. Primitives are looked up by their boxed name, so int and
     * java.lang.Integer share one provider.
     */
    private val myByTypeProviders: Map<String, HintReferenceProvider> = mapOf(
        "java.lang.Boolean" to BooleanHintReferenceProvider(),
        "java.lang.Integer" to IntegerHintReferenceProvider(),
        "java.lang.Long" to LongHintReferenceProvider(),
        "java.lang.Float" to FloatHintReferenceProvider(),
        "java.nio.charset.Charset" to EncodingHintReferenceProvider(),
        "java.util.Locale" to myLocaleProvider,
        "java.time.Duration" to MnDurationHintReferenceProvider()
    )

    fun getValueReferences(key: MetaConfigKey,
                           keyPsiElement: PsiElement?,
                           valuePsiElement: PsiElement,
                           valueTextRanges: List<TextRange>,
                           context: ProcessingContext): Array<PsiReference> {
        val byTypeProvider = getByTypeProvider(key)
        if (byTypeProvider != null) {
            return byTypeProvider.getReferences(valuePsiElement, valueTextRanges, context)
        }
        else if (keyPsiElement == null) {
            return PsiReference.EMPTY_ARRAY
        }
        else {
            // This self reference on the value element is the fallback whenever no more specific
            // provider is found below.
            var overrideOtherReferences: Array<PsiReference> = arrayOf(PsiReferenceBase.createSelfReference(valuePsiElement, valuePsiElement))

            // Only keys meeting this condition go on to the bean-property lookup; all others keep
            // the self reference.
            if (!MetaConfigKey.MAP_OR_INDEXED_WITHOUT_KEY_HINTS_CONDITION.value(key)) {
                return overrideOtherReferences
            }
            else {
                val pojoReferenceProvider = getPojoValueProvider(keyPsiElement)

                return if (pojoReferenceProvider != null) {
                    pojoReferenceProvider.getReferences(valuePsiElement, valueTextRanges, context)
                }
                else {
                    overrideOtherReferences
                }
            }
        }
    }

    private fun getByTypeProvider(configKey: MetaConfigKey): HintReferenceProvider? {
        // A key with no effective value type gets no type-based provider.
        var valueType: PsiType? = configKey.getEffectiveValueType() ?: return null

        // For map-group keys, the container type is swapped for the type its access type reports
        // for the values. The hint then checks each entry's value rather than the map itself.
        if (configKey.isAccessType(*AccessType.MAP_GROUP)) {
            val accessType = AccessType.forPsiType(valueType!!)

            valueType = accessType.getEffectiveValueType(valueType!!)

            if (valueType == null) {
                return null
            }
        }

        return getByTypeProvider(valueType!!)
    }

    private fun getByTypeProvider(valueType: PsiType): HintReferenceProvider? {
        // A primitive such as long maps to java.lang.Long and so to the long provider. A primitive
        // missing from the table, such as char, yields null.
        if (valueType is PsiPrimitiveType) {
            val boxedTypeName = valueType.boxedTypeName
            return myByTypeProviders[boxedTypeName]
        }
        else {
            val psiClass = PsiTypesUtil.getPsiClass(valueType) ?: return null

            return if (psiClass.isEnum) {
                EnumHintReferenceProvider(psiClass)
            }
            else {
                val typeFqn = psiClass.qualifiedName ?: return null

                // A raw Class, or one with any other parameter count, gets a provider with no
                // bound. A single wildcard parameter passes its extends bound's canonical text. A
                // concrete argument such as Class<Foo> yields null.
                return if ("java.lang.Class" == typeFqn) {
                    val parameters = (valueType as PsiClassType).parameters

                    if (parameters.size != 1) {
                        ClassHintReferenceProvider(null, false, true)
                    }
                    else {
                        val type = parameters[0]

                        if (type is PsiWildcardType) {
                            val extendsBound = type.extendsBound
                            ClassHintReferenceProvider(extendsBound.canonicalText, false, true)
                        }
                        else {
                            null
                        }
                    }
                }
                else {
                    // All other classes come from the fixed table. For example, java.time.Duration
                    // maps to MnDurationHintReferenceProvider, and unknown classes yield null.
                    myByTypeProviders[typeFqn]
                }
            }
        }
    }

    private fun getPojoValueProvider(keyPsiElement: PsiElement): HintReferenceProvider? {
        // Only the key element's last reference is examined. It must be a ConfigKeyPathReference
        // whose path type is BEAN_PROPERTY and which resolves to a bean property.
        val lastReference: ConfigKeyPathReference? = ArrayUtil.getLastElement(keyPsiElement.references) as? ConfigKeyPathReference

        if (lastReference == null) {
            return null
        }
        else if (lastReference.pathType != ConfigKeyPathReference.PathType.BEAN_PROPERTY) {
            return null
        }
        else {
            val resolve: BeanPropertyElement? = lastReference.resolve() as? BeanPropertyElement

            if (resolve == null) {
                return null
            }
            else {
                // The property type goes through the same type lookup as declared keys, so an
                // enum-typed bean property gets an enum provider.
                val propertyType = resolve.propertyType!!
                return getByTypeProvider(propertyType)
            }
        }
    }
}
