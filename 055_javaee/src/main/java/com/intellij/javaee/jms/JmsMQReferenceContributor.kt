/*
 * Attaches message-queue destination references to string literals that name JMS queues and
 * topics, ActiveMQ destinations or RabbitMQ destinations. Every provider pairs the shared literal
 * pattern with a usage pattern that finds the call or constructor receiving the value as its first
 * argument. A matching literal gets one MQReference whose type records which kind of destination
 * the call creates. The queue and topic names passed to the standard JMS session interfaces use
 * the registrar's default priority. The three constructor-based providers pass an explicit
 * priority of 100.0.
 */
package com.intellij.javaee.jms

import com.intellij.javaee.jms.rabbit.RabbitMQUtils
import com.intellij.microservices.mq.MQTypes
import com.intellij.microservices.mq.references.MQReference
import com.intellij.patterns.PsiJavaPatterns.psiClass
import com.intellij.patterns.StandardPatterns.string
import com.intellij.patterns.uast.UExpressionPattern
import com.intellij.patterns.uast.callExpression
import com.intellij.patterns.uast.injectionHostOrReferenceExpression
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceContributor
import com.intellij.psi.PsiReferenceRegistrar
import com.intellij.psi.registerReferenceProviderByUsage
import com.intellij.psi.uInjectionHostInVariable
import com.intellij.psi.uastInjectionHostReferenceProvider
import com.intellij.psi.uastReferenceProviderByUsage
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UExpression
import org.jetbrains.uast.getUastParentOfType

/**
 * Holds no state; all the work happens when the platform calls registerReferenceProviders with its
 * registrar.
 */
class JmsMQReferenceContributor : PsiReferenceContributor() {
  /**
   * The usage patterns are matched where the value is used, not where it is written. A literal
   * assigned to a variable and later passed as session.createQueue(name) is covered, as is a
   * literal written inline. Argument index 0 means only the first argument counts.
   */
  override fun registerReferenceProviders(registrar: PsiReferenceRegistrar) {
    // Built once and reused by all five registrations, so every provider fires only on literal
    // hosts, which may be held in a variable.
    val injectionHostExpression: UExpressionPattern<out UExpression, *> = uInjectionHostInVariable()

    // queue
    registrar.registerReferenceProviderByUsage(injectionHostExpression,
                                               injectionHostOrReferenceExpression()
                                                 .callParameter(0, callExpression()
                                                   .withMethodName("createQueue")
                                                   .withReceiver(psiClass()
                                                                   .withQualifiedName(string().oneOf("javax.jms.Session",
                                                                                                     "javax.jms.XASession",
                                                                                                     "javax.jms.QueueSession",
                                                                                                     "javax.jms.XAQueueSession")))),
                                               uastInjectionHostReferenceProvider { _: UExpression, host: PsiLanguageInjectionHost ->
                                                 arrayOf<PsiReference>(MQReference(MQTypes.QUEUE_EXCHANGE_TYPE, host))
                                               })

    // topic
    registrar.registerReferenceProviderByUsage(injectionHostExpression,
                                               injectionHostOrReferenceExpression()
                                                 .callParameter(0, callExpression()
                                                   .withMethodName("createTopic")
                                                   .withReceiver(psiClass()
                                                                   .withQualifiedName(string().oneOf("javax.jms.Session",
                                                                                                     "javax.jms.XASession",
                                                                                                     "javax.jms.TopicSession",
                                                                                                     "javax.jms.XATopicSession")))),
                                               uastInjectionHostReferenceProvider { _: UExpression, host: PsiLanguageInjectionHost ->
                                                 arrayOf<PsiReference>(MQReference(MQTypes.TOPIC_EXCHANGE_TYPE, host))
                                               })

    // activemq
    registrar.registerReferenceProviderByUsage(injectionHostExpression,
                                               injectionHostOrReferenceExpression()
                                                 .callParameter(0, callExpression()
                                                   .constructor("org.apache.activemq.command.ActiveMQQueue")),
                                               uastInjectionHostReferenceProvider { _: UExpression, host: PsiLanguageInjectionHost ->
                                                 arrayOf<PsiReference>(MQReference(MQTypes.ACTIVE_MQ_QUEUE_TYPE, host))
                                               }, 100.0)

    // Mirrors the ActiveMQQueue registration above; only the constructor class and the resulting
    // ACTIVE_MQ_TOPIC_TYPE differ, so a literal passed to new ActiveMQTopic(...) is classed as a
    // topic.
    registrar.registerReferenceProviderByUsage(injectionHostExpression,
                                               injectionHostOrReferenceExpression()
                                                 .callParameter(0, callExpression()
                                                   .constructor("org.apache.activemq.command.ActiveMQTopic")),
                                               uastInjectionHostReferenceProvider { _: UExpression, host: PsiLanguageInjectionHost ->
                                                 arrayOf<PsiReference>(MQReference(MQTypes.ACTIVE_MQ_TOPIC_TYPE, host))
                                               }, 100.0)

    // rabbit
    registrar.registerReferenceProviderByUsage(injectionHostExpression,
                                               injectionHostOrReferenceExpression()
                                                 .callParameter(0, callExpression()
                                                   .constructor("com.rabbitmq.jms.admin.RMQDestination")),
                                               uastReferenceProviderByUsage { _, host, usagePsi ->
                                                 val callExpr = getUastParentOfType<UCallExpression>(usagePsi, UCallExpression::class.java, false)
                                                 // RMQDestination constructors serve both queues and
                                                 // exchanges, so the pattern alone cannot tell the
                                                 // kind. The nearest call enclosing the usage is
                                                 // handed to RabbitMQUtils.isQueueExpression; the
                                                 // usage itself counts, since strict is false.
                                                 // Anything it does not report as a queue is treated
                                                 // as an exchange.
                                                 val type =
                                                   if (RabbitMQUtils.isQueueExpression(callExpr)) MQTypes.RABBIT_MQ_QUEUE_TYPE
                                                   else MQTypes.RABBIT_MQ_EXCHANGE_TYPE
                                                 // The reference covers the whole host literal, and
                                                 // each matched host yields exactly one reference.
                                                 arrayOf<PsiReference>(MQReference(type, host))
                                               }, 100.0)
  }
}
