/*
 * Resolves RabbitMQ destinations declared through Binding constructor calls and offers them as
 * variants. Call sites are gathered by an argument collector for the Binding class. Each site's
 * destination type comes from the DestinationType enum constant passed as the second argument.
 * Variants are filtered by the requested type hint and deduplicated by destination.
 */
package com.intellij.spring.messaging.providers

import com.intellij.lang.jvm.JvmField
import com.intellij.microservices.mq.MQResolver
import com.intellij.microservices.mq.MQTargetInfo
import com.intellij.microservices.mq.MQType
import com.intellij.microservices.mq.MQTypes
import com.intellij.microservices.uast.callsites.ArgumentCallSiteCollector
import com.intellij.microservices.uast.mq.CallSiteMQTargetInfo
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.getUastParentOfType
import org.jetbrains.uast.tryResolve
import kotlin.jvm.JvmStatic

class SpringRabbitBindingDestinationMQResolver(private val project: Project) : MQResolver {
  companion object {
    private val collector = ArgumentCallSiteCollector("SPRING_RABBIT_BINDING_DESTINATION", "org.springframework.amqp.core.Binding", 0)

    // Derives the destination type from the DestinationType enum constant passed to the Binding constructor
    @JvmStatic
    fun getBindingDestinationType(usagePsi: PsiElement?): MQType {
      // Every step that can't succeed (no enclosing call, no second argument, an argument that
      // doesn't resolve to a field) falls back to the generic RabbitMQ type instead of failing.
      val callExpression = usagePsi.getUastParentOfType<UCallExpression>(false) ?: return MQTypes.RABBIT_MQ_TYPE
      val destinationArg = callExpression.getArgumentForParameter(1) ?: return MQTypes.RABBIT_MQ_TYPE
      val destinationEnum = destinationArg.tryResolve() as? JvmField ?: return MQTypes.RABBIT_MQ_TYPE

      // Only constants of Binding.DestinationType count: DestinationType.QUEUE gives the queue
      // type, while a QUEUE field in any other class gives the generic type.
      return if (destinationEnum.containingClass?.qualifiedName != "org.springframework.amqp.core.Binding.DestinationType") {
        MQTypes.RABBIT_MQ_TYPE
      }
      else when (destinationEnum.name) {
        "EXCHANGE" -> MQTypes.RABBIT_MQ_EXCHANGE_TYPE
        "QUEUE" -> MQTypes.RABBIT_MQ_QUEUE_TYPE
        else -> MQTypes.RABBIT_MQ_TYPE
      }
    }
  }

  override val supportedTypes: List<MQType> get() = listOf(MQTypes.RABBIT_MQ_QUEUE_TYPE, MQTypes.RABBIT_MQ_EXCHANGE_TYPE,
                                                          MQTypes.RABBIT_MQ_TYPE)

  override fun getVariants(typeHint: MQType): Iterable<MQTargetInfo> {
    // When two call sites name the same destination, only the first one is kept as a variant.
    return collector.getCallSitesSequence(project)
      .map { CallSiteMQTargetInfo(it, getBindingDestinationType(it.psiElement)) }
      .filter { typeHint.isCompatibleWith(it.destination.type) }
      .distinctBy { it.destination }
      .asIterable()
  }
}
