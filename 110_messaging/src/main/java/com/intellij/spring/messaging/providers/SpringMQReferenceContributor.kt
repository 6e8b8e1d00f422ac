/*
 * Attaches messaging-destination references to string arguments of Spring JMS, RabbitMQ and Kafka
 * API calls, so queue, exchange and topic names written in code can be resolved and navigated.
 * registerReferenceProviders builds one pattern for string literals held in variables and passes
 * it to three private methods, one per broker family. Those methods keep no state and only make
 * registration calls on the registrar. Each registration pairs a usage pattern with a provider:
 * the pattern names the call, its receiver class or declaring class, sometimes the parameter count
 * of the resolved overload, and the argument index, and the provider turns the matched string into
 * references.
 */
package com.intellij.spring.messaging.providers

import com.intellij.patterns.PsiJavaPatterns.psiClass
import com.intellij.patterns.PsiJavaPatterns.psiMethod
import com.intellij.patterns.StandardPatterns.string
import com.intellij.patterns.uast.UExpressionPattern
import com.intellij.patterns.uast.callExpression
import com.intellij.patterns.uast.injectionHostOrReferenceExpression
import com.intellij.psi.PsiReferenceContributor
import com.intellij.psi.PsiReferenceRegistrar
import com.intellij.psi.registerReferenceProviderByUsage
import com.intellij.psi.uInjectionHostInVariable
import com.intellij.psi.uastInjectionHostReferenceProvider
import com.intellij.psi.uastReferenceProviderByUsage
import com.intellij.spring.messaging.SpringMessagingConstants

/**
 * Has no fields; every pattern and provider is a local value built inside the registration methods
 * and handed straight to the registrar.
 */
class SpringMQReferenceContributor : PsiReferenceContributor() {
  /**
   * Builds the shared variable pattern once and passes it to each broker-specific method; each of
   * them only adds providers and returns nothing.
   */
  override fun registerReferenceProviders(registrar: PsiReferenceRegistrar) {
    // Matches a string literal that initializes a variable. registerReferenceProviderByUsage pairs
    // it with each usage pattern, so `val q = "orders"; template.send(q, data)` is meant to get
    // the same reference as passing "orders" inline.
    val uInjectionHostInVariable: UExpressionPattern<*, *> = uInjectionHostInVariable()
    registerJmsReferences(registrar, uInjectionHostInVariable)
    registerRabbitReferences(registrar, uInjectionHostInVariable)
    registerKafkaReferences(registrar, uInjectionHostInVariable)
  }

  /**
   * Four registrations, all on argument 0 and all sharing one topic provider; they differ only in
   * which calls they accept: send and partitionsFor, setDefaultTopic, TopicBuilder.name and
   * partitionsFromConsumerFor.
   */
  private fun registerKafkaReferences(
    registrar: PsiReferenceRegistrar,
    uInjectionHostInVariable: UExpressionPattern<*, *>,
  ) {
    // Wrapped once and reused, so the same provider object serves all four Kafka registrations
    // below.
    val kafkaMqLambda = uastInjectionHostReferenceProvider(KafkaTopicReferenceProvider)

    // Receiver pattern for send and partitionsFor; a call on any of the four listed qualified
    // names matches. Example: kafkaTemplate.send("orders", payload) has method name send and a
    // KafkaTemplate receiver, so "orders" at index 0 gets a topic reference. The setDefaultTopic
    // registration below lists only KafkaTemplate as its receiver.
    val kafkaOperationsClass = psiClass().withQualifiedName(string().oneOf(
      "org.springframework.kafka.core.KafkaOperations",
      "org.springframework.kafka.core.KafkaTemplate",
      "org.springframework.kafka.requestreply.ReplyingKafkaTemplate",
      "org.springframework.kafka.requestreply.AggregatingReplyingKafkaTemplate"
    ))
    // template.send("...", "")
    registerReferenceProviderByUsage(registrar,
                                     uInjectionHostInVariable,
                                     injectionHostOrReferenceExpression().callParameter(0,
                                                                                        callExpression()
                                                                                          .withMethodName(string().oneOf(
                                                                                            "send",
                                                                                            "partitionsFor"
                                                                                          ))
                                                                                          .withReceiver(kafkaOperationsClass)),
                                     kafkaMqLambda)

    // template.setDefaultTopic("...")
    registerReferenceProviderByUsage(registrar,
                                     uInjectionHostInVariable,
                                     injectionHostOrReferenceExpression().callParameter(0,
                                                                                        callExpression()
                                                                                          .withMethodName("setDefaultTopic")
                                                                                          .withReceiver(psiClass().withQualifiedName(
                                                                                            "org.springframework.kafka.core.KafkaTemplate")
                                                                                          )),
                                     kafkaMqLambda)

    // newTopic(TopicBuilder.name("..."))
    registerReferenceProviderByUsage(registrar,
                                     uInjectionHostInVariable,
                                     injectionHostOrReferenceExpression().callParameter(0,
                                                                                        callExpression().withMethodName("name")
                                                                                          .withAnyResolvedMethod(psiMethod().definedInClass(
                                                                                            "org.springframework.kafka.config.TopicBuilder"))
                                     ),
                                     kafkaMqLambda)

    // template.partitionsFromConsumerFor("...")
    registerReferenceProviderByUsage(
      registrar, uInjectionHostInVariable,
      injectionHostOrReferenceExpression().callParameter(0, callExpression().withMethodName("partitionsFromConsumerFor").withReceiver(
        psiClass().withQualifiedName("org.springframework.kafka.core.reactive.ReactiveKafkaConsumerTemplate"))), kafkaMqLambda)
  }

  /**
   * Registers exchange and queue references for template sends and receives, admin queue methods,
   * constructors of Queue, the exchange classes and Binding, and the QueueBuilder and
   * ExchangeBuilder APIs. Send-style methods are filtered by the parameter count of the resolved
   * overload. The Binding constructor is the only registration here on argument index 2, and its
   * index-0 registration is the only one in this file wrapped with uastReferenceProviderByUsage
   * rather than uastInjectionHostReferenceProvider.
   */
  private fun registerRabbitReferences(registrar: PsiReferenceRegistrar,
                                       uInjectionHostInVariable: UExpressionPattern<*, *>) {
    // Generic exchange provider for template sends, setExchange and the ExchangeBuilder
    // constructor; typed exchange constructors and builder factories get their own providers
    // further down.
    val rabbitMqExchangeMqLambda = uastInjectionHostReferenceProvider(RabbitExchangeReferenceProvider)
    // Queue provider shared by receive methods, setQueue, admin queue methods, the Queue and
    // QueueBuilder constructors and QueueBuilder.durable and nonDurable.
    val rabbitMqQueueMqLambda = uastInjectionHostReferenceProvider(RabbitQueueReferenceProvider)

    // A string pattern of class names, not a class pattern, so every registration wraps it in
    // psiClass().withQualifiedName to test the call's receiver. Example:
    // template.convertAndSend("ex", "rk", payload) resolves to a three-parameter overload, so "ex"
    // gets an exchange reference. template.convertAndSend("rk", payload) resolves to two
    // parameters, matches none of the counts 3, 4 or 5 used below, and gets no exchange reference.
    val amqpTemplateClass = string().oneOf(
      "org.springframework.amqp.core.AmqpTemplate",
      "org.springframework.amqp.rabbit.core.RabbitTemplate"
    )

    // send("exchange", "routingKey", Object)
    registerReferenceProviderByUsage(registrar, uInjectionHostInVariable,
                                     injectionHostOrReferenceExpression().callParameter(0, callExpression()
                                       .withMethodName(string().oneOf("send", "convertAndSend", "sendAndReceive", "convertSendAndReceive"))
                                       .withReceiver(psiClass().withQualifiedName(amqpTemplateClass))
                                       .withAnyResolvedMethod(psiMethod().withParameterCount(3))),
                                     rabbitMqExchangeMqLambda)

    // convertAndSend("exchange", "routingKey", null, MessagePostProcessor)
    registerReferenceProviderByUsage(registrar, uInjectionHostInVariable,
                                     injectionHostOrReferenceExpression().callParameter(0, callExpression()
                                       .withMethodName(string().oneOf("convertAndSend", "convertSendAndReceive", "convertSendAndReceiveAsType"))
                                       .withReceiver(psiClass().withQualifiedName(amqpTemplateClass))
                                       .withAnyResolvedMethod(psiMethod().withParameterCount(4))),
                                     rabbitMqExchangeMqLambda)

    // template.convertSendAndReceiveAsType("exchange", "routingKey", rabbitMqProperties, MessagePostProcessor, parameterizedTypeReference)
    registerReferenceProviderByUsage(registrar, uInjectionHostInVariable,
                                     injectionHostOrReferenceExpression().callParameter(0, callExpression()
                                       .withMethodName("convertSendAndReceiveAsType")
                                       .withReceiver(psiClass().withQualifiedName(amqpTemplateClass))
                                       .withAnyResolvedMethod(psiMethod().withParameterCount(5))),
                                     rabbitMqExchangeMqLambda)

    // receive("..."), receiveAndConvert("..."), receiveAndReply("...")
    registerReferenceProviderByUsage(registrar, uInjectionHostInVariable,
                                     injectionHostOrReferenceExpression().callParameter(0, callExpression()
                                       .withMethodName(string().oneOf("receive", "receiveAndConvert", "receiveAndReply"))
                                       .withReceiver(psiClass().withQualifiedName(amqpTemplateClass))),
                                     rabbitMqQueueMqLambda)

    // Second receiver set, for RabbitOperations; its send-style registrations below accept
    // resolved overloads with four, five and six parameters. RabbitTemplate is in both this set
    // and the AmqpTemplate set.
    val rabbitOperationsClass = string().oneOf(
      "org.springframework.amqp.rabbit.core.RabbitOperations",
      "org.springframework.amqp.rabbit.core.RabbitTemplate")

    // convertAndSend("exchange", "routingKey", null, MessagePostProcessor)
    registerReferenceProviderByUsage(registrar, uInjectionHostInVariable,
                                     injectionHostOrReferenceExpression().callParameter(0, callExpression()
                                       .withMethodName(string().oneOf("send", "convertAndSend", "convertSendAndReceive"))
                                       .withReceiver(psiClass().withQualifiedName(rabbitOperationsClass))
                                       .withAnyResolvedMethod(psiMethod().withParameterCount(4))),
                                     rabbitMqExchangeMqLambda)

    // convertSendAndReceive("exchange", ...) with five parameters
    registerReferenceProviderByUsage(registrar, uInjectionHostInVariable,
                                     injectionHostOrReferenceExpression().callParameter(0, callExpression()
                                       .withMethodName(string().oneOf("convertSendAndReceive", "convertSendAndReceiveAsType"))
                                       .withReceiver(psiClass().withQualifiedName(rabbitOperationsClass))
                                       .withAnyResolvedMethod(psiMethod().withParameterCount(5))),
                                     rabbitMqExchangeMqLambda)

    // template.convertSendAndReceiveAsType
    registerReferenceProviderByUsage(registrar, uInjectionHostInVariable,
                                     injectionHostOrReferenceExpression().callParameter(0, callExpression()
                                       .withMethodName("convertSendAndReceiveAsType")
                                       .withReceiver(psiClass().withQualifiedName(rabbitOperationsClass))
                                       .withAnyResolvedMethod(psiMethod().withParameterCount(6))),
                                     rabbitMqExchangeMqLambda)

    // new RabbitTemplate().setQueue("...")
    registerReferenceProviderByUsage(registrar, uInjectionHostInVariable,
                                     injectionHostOrReferenceExpression().callParameter(0, callExpression()
                                       .withMethodName("setQueue")
                                       .withReceiver(psiClass().withQualifiedName("org.springframework.amqp.rabbit.core.RabbitTemplate"))),
                                     rabbitMqQueueMqLambda)

    // new RabbitTemplate().setExchange("...")
    registerReferenceProviderByUsage(registrar, uInjectionHostInVariable,
                                     injectionHostOrReferenceExpression()
                                       .callParameter(0, callExpression()
                                         .withMethodName("setExchange")
                                         .withReceiver(psiClass().withQualifiedName("org.springframework.amqp.rabbit.core.RabbitTemplate"))),
                                     rabbitMqExchangeMqLambda)

    // Admin receivers; their queue-name methods (deleteQueue, purgeQueue, getQueueProperties) send
    // argument 0 to the shared queue provider, with no parameter-count filter.
    val rabbitAdminClass = string().oneOf("org.springframework.amqp.core.AmqpAdmin",
                                          "org.springframework.amqp.rabbit.core.RabbitAdmin")

    // deleteQueue("queueName"), purgeQueue("queueName"), getQueueProperties("...")
    registerReferenceProviderByUsage(registrar, uInjectionHostInVariable,
                                     injectionHostOrReferenceExpression().callParameter(0, callExpression()
                                       .withMethodName(string().oneOf("deleteQueue", "purgeQueue", "getQueueProperties"))
                                       .withReceiver(psiClass().withQualifiedName(rabbitAdminClass))),
                                     rabbitMqQueueMqLambda)

    // new Queue("..."), new DirectExchange("..."), new FanoutExchange("..."), new HeadersExchange("..."), new TopicExchange("...")
    registerReferenceProviderByUsage(registrar, uInjectionHostInVariable, injectionHostOrReferenceExpression().callParameter(
      0, callExpression().constructor("org.springframework.amqp.core.Queue")), rabbitMqQueueMqLambda)
    // Each exchange constructor gets its own provider instead of the generic exchange one, so "x"
    // in new DirectExchange("x") goes to DirectExchangeConstructorReferenceProvider. The Queue
    // constructor just above uses the shared queue provider.
    registerReferenceProviderByUsage(registrar, uInjectionHostInVariable, injectionHostOrReferenceExpression().callParameter(
      0, callExpression().constructor("org.springframework.amqp.core.DirectExchange")), uastInjectionHostReferenceProvider(DirectExchangeConstructorReferenceProvider))
    // Same shape as the DirectExchange registration; only the constructed class and the provider
    // differ.
    registerReferenceProviderByUsage(registrar, uInjectionHostInVariable, injectionHostOrReferenceExpression().callParameter(
      0, callExpression().constructor("org.springframework.amqp.core.FanoutExchange")), uastInjectionHostReferenceProvider(FanoutExchangeConstructorReferenceProvider))
    // Same shape again, for HeadersExchange with its own provider.
    registerReferenceProviderByUsage(registrar, uInjectionHostInVariable, injectionHostOrReferenceExpression().callParameter(
      0, callExpression().constructor("org.springframework.amqp.core.HeadersExchange")), uastInjectionHostReferenceProvider(HeadersExchangeConstructorReferenceProvider))
    // Last typed exchange constructor; TopicExchange also has its own provider.
    registerReferenceProviderByUsage(registrar, uInjectionHostInVariable, injectionHostOrReferenceExpression().callParameter(
      0, callExpression().constructor("org.springframework.amqp.core.TopicExchange")), uastInjectionHostReferenceProvider(TopicExchangeConstructorReferenceProvider))

    // The first argument of the QueueBuilder constructor is treated as a queue name. The call is
    // matched by the constructed class rather than by a receiver.
    registerReferenceProviderByUsage(registrar, uInjectionHostInVariable, injectionHostOrReferenceExpression().callParameter(
      0, callExpression().constructor("org.springframework.amqp.core.QueueBuilder")), rabbitMqQueueMqLambda)

    // durable and nonDurable are matched by a QueueBuilder receiver, and their first argument goes
    // to the queue provider. A call written with no arguments has no index 0, so it cannot match.
    registerReferenceProviderByUsage(registrar, uInjectionHostInVariable,
                                     injectionHostOrReferenceExpression().callParameter(0,
                                                                                        callExpression().withMethodName(
                                                                                            string().oneOf("durable", "nonDurable"))
                                                                                          .withReceiver(psiClass().withQualifiedName(
                                                                                            "org.springframework.amqp.core.QueueBuilder"))),
                                     rabbitMqQueueMqLambda)

    // Method pattern keyed on the declaring class, reused by the four factory registrations below.
    // Calls such as ExchangeBuilder.directExchange("x") are matched through the method they
    // resolve to, not through a receiver type, so a call that does not resolve cannot match.
    val rabbitExchangeBuilderClass = psiMethod().definedInClass("org.springframework.amqp.core.ExchangeBuilder")

    // new ExchangeBuilder("...")
    registerReferenceProviderByUsage(registrar, uInjectionHostInVariable, injectionHostOrReferenceExpression().callParameter(
      0, callExpression().constructor("org.springframework.amqp.core.ExchangeBuilder")), rabbitMqExchangeMqLambda)

    // ExchangeBuilder
    registerReferenceProviderByUsage(registrar, uInjectionHostInVariable,
                                     injectionHostOrReferenceExpression().callParameter(0,
                                                                                        callExpression().withMethodName("directExchange")
                                                                                          .withAnyResolvedMethod(rabbitExchangeBuilderClass)),
                                     uastInjectionHostReferenceProvider(DirectExchangeBuilderReferenceProvider))
    // topicExchange gets its own typed provider, like directExchange above. Among these four
    // factory registrations, only the method name and the provider differ.
    registerReferenceProviderByUsage(registrar, uInjectionHostInVariable,
                                     injectionHostOrReferenceExpression().callParameter(0,
                                                                                        callExpression().withMethodName("topicExchange")
                                                                                          .withAnyResolvedMethod(rabbitExchangeBuilderClass)),
                                     uastInjectionHostReferenceProvider(TopicExchangeBuilderReferenceProvider))
    // fanoutExchange follows the same pattern with its own provider.
    registerReferenceProviderByUsage(registrar, uInjectionHostInVariable,
                                     injectionHostOrReferenceExpression().callParameter(0,
                                                                                        callExpression().withMethodName("fanoutExchange")
                                                                                          .withAnyResolvedMethod(rabbitExchangeBuilderClass)),
                                     uastInjectionHostReferenceProvider(FanoutExchangeBuilderReferenceProvider))
    // headersExchange completes the four ExchangeBuilder factories; each factory maps to a
    // distinct provider.
    registerReferenceProviderByUsage(registrar, uInjectionHostInVariable,
                                     injectionHostOrReferenceExpression().callParameter(0,
                                                                                        callExpression().withMethodName("headersExchange")
                                                                                          .withAnyResolvedMethod(rabbitExchangeBuilderClass)),
                                     uastInjectionHostReferenceProvider(HeadersExchangeBuilderReferenceProvider))

    // new Binding(...), first argument
    registerReferenceProviderByUsage(registrar, uInjectionHostInVariable, injectionHostOrReferenceExpression().callParameter(
      0, callExpression().constructor("org.springframework.amqp.core.Binding")), uastReferenceProviderByUsage(BindingDestinationReferenceProvider))
    // new Binding(...), third argument
    registerReferenceProviderByUsage(registrar, uInjectionHostInVariable, injectionHostOrReferenceExpression().callParameter(
      2, callExpression().constructor("org.springframework.amqp.core.Binding")), uastInjectionHostReferenceProvider(BindingExchangeReferenceProvider))
  }

  /**
   * Four registrations on argument 0, with method names taken from lists in
   * SpringMessagingConstants. The JMS_OPERATIONS_QUEUE_METHODS group uses
   * JmsQueueReferenceProvider, and the other three groups share one destination provider.
   */
  private fun registerJmsReferences(registrar: PsiReferenceRegistrar,
                                    uInjectionHostInVariable: UExpressionPattern<*, *>) {
    // Shared by three of the four JMS registrations below; only the queue-method group uses a
    // different provider.
    val jmsMqLambda = uastInjectionHostReferenceProvider(UnknownMqDestinationReferenceProvider)

    // Receiver pattern reused by the first two registrations. The last two use
    // JmsMessageOperations and JmsMessagingTemplate receivers instead.
    val jmsOperationsOrTemplate = psiClass().withQualifiedName(
      string().oneOf(
        "org.springframework.jms.core.JmsOperations",
        "org.springframework.jms.core.JmsTemplate"
      )
    )

    // Accepts the same receivers as the next registration. The two differ only in the constant
    // list of method names and in the provider they use.
    registerReferenceProviderByUsage(registrar, uInjectionHostInVariable,
                                     injectionHostOrReferenceExpression().callParameter(0,
                                                                                        callExpression()
                                                                                          .withMethodName(string().oneOf(SpringMessagingConstants.JMS_OPERATIONS_DESTINATION_METHODS)).withReceiver(jmsOperationsOrTemplate)),
                                     jmsMqLambda)
    // Calls named in JMS_OPERATIONS_QUEUE_METHODS send their first argument to the queue-specific
    // provider instead of the shared one.
    registerReferenceProviderByUsage(registrar, uInjectionHostInVariable,
                                     injectionHostOrReferenceExpression().callParameter(0,
                                                                                        callExpression().withMethodName(string().oneOf(SpringMessagingConstants.JMS_OPERATIONS_QUEUE_METHODS)).withReceiver(jmsOperationsOrTemplate)),
                                     uastInjectionHostReferenceProvider(JmsQueueReferenceProvider))

    // The receiver may be the JmsMessageOperations interface or JmsMessagingTemplate, and the
    // method name must be in JMS_MESSAGE_OPERATIONS_METHODS; the shared destination provider
    // handles argument 0.
    registerReferenceProviderByUsage(registrar, uInjectionHostInVariable,
                                     injectionHostOrReferenceExpression().callParameter(0,
                                                                                        callExpression().withMethodName(
                                                                                            string().oneOf(SpringMessagingConstants.JMS_MESSAGE_OPERATIONS_METHODS))
                                                                                          .withReceiver(psiClass().withQualifiedName(
                                                                                            string().oneOf(
                                                                                              "org.springframework.jms.core.JmsMessageOperations",
                                                                                              "org.springframework.jms.core.JmsMessagingTemplate"))),
                                                                                        ),
                                     jmsMqLambda)

    // Accepts only a JmsMessagingTemplate receiver, for names in JMS_MESSAGING_TEMPLATE_METHODS,
    // and reuses the same provider as the general destination calls above.
    registerReferenceProviderByUsage(registrar, uInjectionHostInVariable,
                                     injectionHostOrReferenceExpression().callParameter(0,
                                                                                        callExpression().withMethodName(
                                                                                            string().oneOf(SpringMessagingConstants.JMS_MESSAGING_TEMPLATE_METHODS))
                                                                                          .withReceiver(psiClass().withQualifiedName(
                                                                                            "org.springframework.jms.core.JmsMessagingTemplate")
                                                                                          )),
                                     jmsMqLambda)
  }
}
