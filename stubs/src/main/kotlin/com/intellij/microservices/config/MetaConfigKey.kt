// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.config

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.psi.PsiArrayType
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiType
import javax.swing.Icon

/** A configuration key that metadata declares. */
interface MetaConfigKey {
  val name: String
  val declarationResolveResult: DeclarationResolveResult
  val descriptionText: DescriptionText
  val defaultValue: String?
  val type: PsiType?

  fun getDeclaration(): PsiElement
  fun getManager(): MetaConfigKeyManager
  fun getItemHint(): ItemHint = ItemHint.NONE
  fun getKeyItemHint(): ItemHint = ItemHint.NONE
  fun getDeprecation(): Deprecation = Deprecation.NOT_DEPRECATED
  fun getEffectiveValueType(): PsiType? = type
  fun isAccessType(vararg types: AccessType): Boolean = false
  fun getPresentation(): MetaConfigKeyPresentation

  companion object {
    /** A key reached as a map or by index whose keys have no hint. */
    @JvmField
    val MAP_OR_INDEXED_WITHOUT_KEY_HINTS_CONDITION: com.intellij.openapi.util.Condition<MetaConfigKey> =
      com.intellij.openapi.util.Condition { key ->
        key.isAccessType(AccessType.MAP, AccessType.ENUM_MAP, AccessType.INDEXED) && key.getKeyItemHint() === ItemHint.NONE
      }
  }

  /** How a key's value is reached: plain, a map (its entries below the key), a map keyed by an enum, or indexed. */
  enum class AccessType {
    NORMAL, MAP, ENUM_MAP, INDEXED;

    /** The type of one value: a map's value type, an indexed type's element type, else the type itself. */
    fun getEffectiveValueType(type: PsiType): PsiType? = when (this) {
      NORMAL -> type
      MAP, ENUM_MAP -> (type as? PsiClassType)?.parameters?.getOrNull(1)
      INDEXED -> if (type is PsiArrayType) type.componentType else (type as? PsiClassType)?.parameters?.getOrNull(0)
    }

    companion object {
      @JvmField
      val MAP_GROUP: Array<AccessType> = arrayOf(MAP, ENUM_MAP)

      /** A map type gives MAP, an array or collection INDEXED, anything else (and no type) NORMAL. */
      @JvmStatic
      fun forPsiType(type: PsiType?): AccessType {
        if (type == null) return NORMAL
        if (type is PsiArrayType) return INDEXED
        val text = type.canonicalText.substringBefore('<')
        return when (text) {
          "java.util.Map", "java.util.HashMap", "java.util.LinkedHashMap", "java.util.TreeMap", "java.util.SortedMap" -> MAP
          "java.util.List", "java.util.Set", "java.util.Collection", "java.util.ArrayList", "java.util.LinkedHashSet",
          "java.util.HashSet", "java.lang.Iterable" -> INDEXED
          else -> NORMAL
        }
      }
    }
  }

  /** Where a key's declaration was found. */
  enum class DeclarationResolveResult { PROPERTY, JSON, JSON_UNRESOLVED_SOURCE_TYPE, ADDITIONAL_JSON }

  /** The key's description, as written. */
  class DescriptionText(val text: String) {
    override fun toString(): String = text

    companion object {
      @JvmField
      val NONE = DescriptionText("")
    }
  }

  class Deprecation {
    companion object {
      @JvmField
      val NOT_DEPRECATED = Deprecation()
    }
  }

  class ItemHint {
    companion object {
      @JvmField
      val NONE = ItemHint()
    }
  }

  interface MetaConfigKeyPresentation {
    fun getIcon(): Icon?
    fun getLookupElement(): LookupElementBuilder
    fun tuneLookupElement(lookupElement: LookupElement): LookupElement = lookupElement
  }
}
