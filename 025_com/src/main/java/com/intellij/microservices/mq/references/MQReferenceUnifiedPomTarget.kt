/*
 * Represents a message queue destination by name as a renameable POM target, holding the reference
 * context and the project's resolver manager. Variants are gathered lazily for each context type
 * from the resolver. Navigation is disabled and renaming returns null. Equality matches targets by
 * name and type compatibility, so references and searchable elements built for one destination
 * compare equal.
 */
package com.intellij.microservices.mq.references

import com.intellij.ide.presentation.Presentation
import com.intellij.microservices.mq.MQDestination
import com.intellij.microservices.mq.MQResolverManager
import com.intellij.microservices.mq.MQTargetInfo
import com.intellij.microservices.mq.MQType
import com.intellij.microservices.mq.areMQTypesCompatible
import com.intellij.openapi.project.Project
import com.intellij.pom.PomRenameableTarget
import kotlin.sequences.Sequence

/**
 * [MQReferenceUnifiedPomTarget] is a POM target that represent a message queue id.
 */
@Presentation(provider = MQReferencePresentationProvider::class)
class MQReferenceUnifiedPomTarget(
  private val referenceContext: MQReferenceContext,
  private val targetName: String,
  project: Project,
) : PomRenameableTarget<Any> {

  constructor(mqId: MQDestination, project: Project) : this(MQReferenceContext(mqId.type), mqId.name, project)

  private val resolverManager: MQResolverManager = MQResolverManager.getInstance(project)

  val allVariants: Sequence<MQTargetInfo>
    get() = referenceContext.types
      .asSequence()
      .flatMap { type ->
        resolverManager.getVariants(type)
      }

  override fun setName(newName: String): Any? {
    return null
  }

  override fun navigate(requestFocus: Boolean) {
  }

  override fun canNavigate(): Boolean {
    return false
  }

  override fun getName(): String {
    return targetName
  }

  /**
   * Null unless the context holds exactly one type.
   */
  internal val singleMQType: MQType?
    get() = referenceContext.types.singleOrNull()

  override fun canNavigateToSource(): Boolean {
    return false
  }

  override fun isValid(): Boolean {
    return true
  }

  override fun isWritable(): Boolean {
    return true
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as MQReferenceUnifiedPomTarget

    if (targetName != other.targetName) return false

    val types1 = referenceContext.types
    val types2 = other.referenceContext.types
    // An empty type list matches any types. For example, name "orders" with [] equals name
    // "orders" with [X].
    if (types1.isEmpty() || types2.isEmpty()) return true
    return types1.any { type1 -> types2.any { type2 -> areMQTypesCompatible(type1, type2) } }
  }

  /**
   * Uses the name alone, since equal targets always share a name while their type lists may
   * differ.
   */
  override fun hashCode(): Int {
    return targetName.hashCode()
  }

  override fun toString(): String {
    return "MQReferenceUnifiedPomTarget('${referenceContext.types}')"
  }
}
