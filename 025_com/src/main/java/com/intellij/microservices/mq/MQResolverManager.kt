/*
 * Gathers message-queue destination variants for a project from every resolver the factory
 * extension point provides. Resolvers compatible with the type hint are queried in order of how
 * specific their first supported type is. Their results are then de-duplicated by destination and
 * by name. Nothing is returned while the project is in dumb mode.
 */
package com.intellij.microservices.mq

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project

class MQResolverManager(private val project: Project) {

  private val allResolvers get() = EP_NAME.extensionList.asSequence().flatMap { it.forProject(project).asSequence() }

  /**
   * Scores the first supported type: none is -100, unknown provider is -1, a plain destination
   * type is 0, and a provider without destination is 1. Any other first type scores 10 if there
   * are several types and 100 if it is the only one; for example, RABBIT_MQ_QUEUE_TYPE alone
   * scores 100.
   */
  private fun getPriority(resolver: MQResolver): Int {
    val supportedTypes = resolver.supportedTypes
    if (supportedTypes.isEmpty()) return -100

    val type = supportedTypes.first()
    return if (type == UnknownMQProviderType) -1
    else if (type is DestinationMQType) 0
    else if (type is NamedMQType && type.destinationType == null) 1
    else if (supportedTypes.size > 1) 10
    else 100
  }

  // higher priority first
  private val Sequence<MQResolver>.inOrder: Sequence<MQResolver>
    get() = sortedWith(Comparator { r1, r2 -> compareValues(getPriority(r2), getPriority(r1)) })

  private fun getSuitableResolvers(typeHint: MQType): Sequence<MQResolver> {
    return allResolvers
      .filter { resolver -> resolver.supportedTypes.any { areMQTypesCompatible(typeHint, it) } }
      .inOrder
  }

  fun getVariants(typeHint: MQType): Sequence<MQTargetInfo> {
    return getAllVariants(typeHint)
      .distinctBy { it.destination }
      .distinctMqIds()
  }

  fun getAllVariants(typeHint: MQType): Sequence<MQTargetInfo> {
    return if (DumbService.isDumb(project)) emptySequence()
    else {
      getSuitableResolvers(typeHint)
        .flatMap { it.getVariants(typeHint).asSequence() }
    }
  }

  /**
   * Keeps the first target for each destination name. A later target with the same name is dropped
   * when its type is unknown, equal to, or compatible with the stored type; otherwise it replaces
   * the stored entry and is also emitted.
   */
  private fun Sequence<MQTargetInfo>.distinctMqIds(): Sequence<MQTargetInfo> = sequence {
    val targets = HashMap<String, MQTargetInfo>()
    for (info in this@distinctMqIds) {
      val id = info.destination.name
      val mqType = info.destination.type
      val existedType = targets[id]?.destination?.type
      if (existedType != null && (mqType == UnknownMQProviderType || mqType == existedType || mqType.isCompatibleWith(existedType))) continue
      targets[id] = info
      yield(info)
    }
  }

  companion object {
    private val EP_NAME = ExtensionPointName.create<MQResolverFactory>("com.intellij.microservices.mqResolverFactory")

    /**
     * Builds a new manager on every call, so resolvers are looked up again on each query.
     */
    fun getInstance(project: Project): MQResolverManager {
      return MQResolverManager(project)
    }
  }
}
