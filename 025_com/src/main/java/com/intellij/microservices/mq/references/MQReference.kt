/*
 * Links a string literal to message queue destinations. Each reference lazily builds one unified
 * POM target from its context types and text value, resolves to that target wrapped in a navigable
 * fake element, and offers completion from the target's variants. The companion lets other code
 * build the same kind of fake element for a destination and obtain its class, so searches and
 * resolve results use matching elements.
 */
package com.intellij.microservices.mq.references

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.microservices.mq.MQDestination
import com.intellij.microservices.mq.MQType
import com.intellij.microservices.mq.getMqIconOrDefault
import com.intellij.microservices.utils.CommonFakeNavigatablePomTarget
import com.intellij.microservices.utils.MQ_ID_NAVIGATE_EVENT
import com.intellij.microservices.utils.MQ_ID_VARIANTS_EVENT
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.psi.ElementManipulators
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementResolveResult
import com.intellij.psi.PsiReferenceBase
import com.intellij.psi.ResolveResult
import javax.swing.Icon

class MQReference @JvmOverloads constructor(
  val referenceContext: MQReferenceContext,
  host: PsiElement,
  range: TextRange,
  soft: Boolean = false,
) : PsiReferenceBase.Poly<PsiElement>(host, range, soft) {

  constructor(type: MQType, host: PsiElement, range: TextRange) : this(MQReferenceContext(type), host, range)

  /**
   * Covers the host's whole value text, as reported by its element manipulator.
   */
  constructor(type: MQType, host: PsiElement) : this(MQReferenceContext(type), host, ElementManipulators.getValueTextRange(host))

  /**
   * Built once, from the reference value at first use. It stays null when the context lists no
   * types, so resolve and completion then yield nothing.
   */
  private val unifiedPomTarget by lazy {
    if (referenceContext.types.isEmpty()) null else MQReferenceUnifiedPomTarget(referenceContext, value, element.project)
  }

  /**
   * Yields zero or one result: the unified target wrapped in a fake element, never the PSI host
   * itself.
   */
  override fun multiResolve(incompleteCode: Boolean): Array<ResolveResult> {
    val targets = listOfNotNull(
      unifiedPomTarget
    )
    return buildList(targets.size) {
      for (pomTarget in targets) {
        add(MQTargetInfoFakeElement(myElement.getProject(), pomTarget))
      }
    }.let(PsiElementResolveResult::createResults)
  }

  /**
   * Logs a usage event on each read, then lists variants across all context types. Blank
   * destination names are dropped, and each lookup is labelled with its type's icon and localized
   * name.
   */
  internal val variantsIterator: Iterator<LookupElement>
    get() {
      MQ_ID_VARIANTS_EVENT.log(myElement.project)
      return unifiedPomTarget?.allVariants.orEmpty()
        .mapNotNull { variant ->
          val destination = variant.destination
          val name = destination.name
          if (name.isBlank()) null
          else LookupElementBuilder.create(name)
            .withIcon(getMqIconOrDefault(destination.type))
            .withTypeText(destination.type.localizedTypeName)
        }.iterator()
    }

  override fun toString(): String {
    return "MQReference($value, $rangeInElement, types = ${referenceContext.types}})"
  }

  private class MQTargetInfoFakeElement(project: Project, val unifiedPomTarget: MQReferenceUnifiedPomTarget) :
    CommonFakeNavigatablePomTarget(project, unifiedPomTarget) {

    override fun getIcon(): Icon? {
      return getMqIconOrDefault(unifiedPomTarget.singleMQType)
    }

    /**
     * Records the navigation event before delegating to the common fake target's navigation.
     */
    override fun navigate(requestFocus: Boolean) {
      MQ_ID_NAVIGATE_EVENT.log(project)
      super.navigate(requestFocus)
    }

  }

  companion object {
    @JvmStatic
    fun createSearchableElement(project: Project, mqId: MQDestination): PsiElement {
      return MQTargetInfoFakeElement(project, MQReferenceUnifiedPomTarget(mqId, project))
    }

    fun getTargetClass(): Class<out PsiElement> = MQTargetInfoFakeElement::class.java
  }
}
