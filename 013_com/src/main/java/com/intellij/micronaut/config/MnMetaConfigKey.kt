/*
 * Describes one Micronaut configuration key under the shared MetaConfigKey contract. The
 * constructor stores the key's data and keeps its declaration behind a smart pointer. In init, a
 * MAP access type becomes ENUM_MAP when the map's first type argument is an enum class. The stored
 * access type then drives the icon, isAccessType and toString. The presentation object ranks
 * completion items by deprecation and by how the declaration was resolved.
 */
package com.intellij.micronaut.config

import com.intellij.codeInsight.completion.PrioritizedLookupElement
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.icons.AllIcons
import com.intellij.microservices.config.MetaConfigKey
import com.intellij.microservices.config.MetaConfigKey.AccessType
import com.intellij.microservices.config.MetaConfigKey.DeclarationResolveResult
import com.intellij.microservices.config.MetaConfigKey.Deprecation
import com.intellij.microservices.config.MetaConfigKey.DescriptionText
import com.intellij.microservices.config.MetaConfigKey.ItemHint
import com.intellij.microservices.config.MetaConfigKey.MetaConfigKeyPresentation
import com.intellij.microservices.config.MetaConfigKeyLookupElementBuilder
import com.intellij.microservices.config.MetaConfigKeyManager
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiType
import com.intellij.psi.SmartPointerManager
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.psi.util.PsiTypesUtil
import javax.swing.Icon

class MnMetaConfigKey(declaration: PsiElement,
                      override val declarationResolveResult: DeclarationResolveResult,
                      override val name: String,
                      override val descriptionText: DescriptionText,
                      override val defaultValue: String?,
                      override val type: PsiType?,
                      accessType: AccessType) : MetaConfigKey {

  /**
   * A smart pointer can re-find the element after the PSI changes. getDeclaration throws, with the
   * key name, once the pointer no longer yields an element.
   */
  private val declarationPointer: SmartPsiElementPointer<PsiElement> =
    SmartPointerManager.getInstance(declaration.project).createSmartPsiElementPointer(declaration)
  /**
   * Computed on first use. Inside this initializer, the constructor's accessType parameter shadows
   * the property, so a MAP key keeps MAP here even after init stores ENUM_MAP. Null when no type
   * is known.
   */
  private val keyEffectiveValueType by lazy { if (type != null) accessType.getEffectiveValueType(type) else null }
  /**
   * Class of the map's key type argument for MAP keys, otherwise null.
   */
  val mapKeyType: PsiClass?
  private val accessType: AccessType

  init {
    assert(name.isNotEmpty())

    // For example, Map<SomeEnum, String> has an enum first argument and is stored as ENUM_MAP,
    // while Map<String, String> stays MAP.
    if (accessType == AccessType.MAP) {
      mapKeyType = mapKeyClass
      val isEnumMapKeyType = mapKeyType != null && mapKeyType.isEnum
      this.accessType = if (isEnumMapKeyType) AccessType.ENUM_MAP else accessType
    }
    else {
      mapKeyType = null
      this.accessType = accessType
    }
  }

  /**
   * Takes the first type argument of the declared type and resolves it to a class. Yields null
   * when there is no type, no arguments, or no class for the argument.
   */
  private val mapKeyClass: PsiClass?
    private get() {
      if (type == null) {
        return null
      }
      val parameters: Array<PsiType> = (type as PsiClassType).parameters
      if (parameters.isEmpty()) {
        return null
      }
      val parameterType: PsiType = parameters[0]
      return PsiTypesUtil.getPsiClass(parameterType)
    }

  override fun getDeclaration(): PsiElement {
    return declarationPointer.element ?: throw IllegalStateException(name)
  }

  override fun getManager(): MetaConfigKeyManager = MnMetaConfigKeyManager

  override fun getItemHint(): ItemHint = ItemHint.NONE

  override fun getDeprecation(): Deprecation = Deprecation.NOT_DEPRECATED

  override fun getKeyItemHint(): ItemHint = getItemHint()

  override fun getEffectiveValueType(): PsiType? = keyEffectiveValueType

  /**
   * Checks against the stored access type, after any ENUM_MAP upgrade. An empty argument list
   * gives false.
   */
  override fun isAccessType(vararg types: AccessType): Boolean {
    for (type in types) {
      if (type === accessType) {
        return true
      }
    }

    return false
  }

  override fun getPresentation(): MetaConfigKeyPresentation = object : MetaConfigKeyPresentation {
    override fun getIcon(): Icon {
      // Enum-keyed maps get an icon distinct from plain maps because the upgraded type is used.
      return when (accessType) {
        AccessType.INDEXED -> AllIcons.Nodes.PropertyRead
        AccessType.MAP -> AllIcons.Nodes.PropertyWrite
        AccessType.ENUM_MAP -> AllIcons.Nodes.PropertyWriteStatic
        else -> AllIcons.Nodes.Property
      }
    }

    override fun getLookupElement(): LookupElementBuilder {
      return getLookupElement(name)
    }

    // Lets callers build the lookup with a lookup string other than the key name.
    fun getLookupElement(lookupString: String): LookupElementBuilder {
      return MetaConfigKeyLookupElementBuilder.create(this@MnMetaConfigKey, lookupString)
    }

    // The checks run in order, so deprecation (-100) outranks the resolve result. The result is:
    // additional JSON (50) above ordinary keys (untouched) above unresolved JSON source type
    // (-50).
    override fun tuneLookupElement(lookupElement: LookupElement): LookupElement {
      if (getDeprecation() != Deprecation.NOT_DEPRECATED) {
        // deprecated --> should be lower than not deprecated
        return PrioritizedLookupElement.withPriority(lookupElement, -100.0)
      }

      if (declarationResolveResult === DeclarationResolveResult.JSON_UNRESOLVED_SOURCE_TYPE) {
        // unresolved in json --> should be lower than resolved
        return PrioritizedLookupElement.withPriority(lookupElement, -50.0)
      }

      return if (declarationResolveResult === DeclarationResolveResult.ADDITIONAL_JSON) {
        // additional json --> should be higher than standard
        PrioritizedLookupElement.withPriority(lookupElement, 50.0)
      }
      else lookupElement
    }
  }

  /**
   * Prints the stored access type, so an enum-keyed map shows ENUM_MAP.
   */
  override fun toString(): String {
    return ("MnMetaConfigKey{" +
            "name='" + name + '\'' +
            ", descriptionText='" + descriptionText + '\'' +
            ", defaultValue='" + defaultValue + '\'' +
            ", type=" + type +
            ", accessType=" + accessType +
            ", mapKeyType=" + mapKeyType +
            '}')
  }
}
