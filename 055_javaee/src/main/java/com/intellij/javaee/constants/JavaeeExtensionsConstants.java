/*
 * Gathers fully qualified class names from javax APIs, ActiveMQ, RabbitMQ JMS and Kafka, plus two
 * JMS method names and one package prefix, as string constants that can be compared as text
 * without those libraries on the compile classpath.
 */
package com.intellij.javaee.constants;

import org.jetbrains.annotations.NonNls;

@NonNls
public interface JavaeeExtensionsConstants {
  /**
   * The first six values repeat the detection class names returned by the library types in
   * com.intellij.javaee.config.
   */
  String CONCURRENCY_UTILS_MANAGED_TASK = "javax.enterprise.concurrent.ManagedTask";
  String TRANSACTION_JAVAEE_TRANSACTION = "javax.transaction.Transaction";
  String JSON_PROCESSING_JSON = "javax.json.Json";
  String JSON_BIND_BUILDER = "javax.json.bind.JsonbBuilder";
  String SECURITY_IDENTITY_STORE = "javax.security.enterprise.identitystore.IdentityStore";
  String CONNECTOR_ARCHITECTURE_CONNECTOR_FACTORY_DEFINITION = "javax.resource.ConnectionFactoryDefinition";
  String JMS_MESSAGE = "javax.jms.Message";
  String JMS_SESSION = "javax.jms.Session";
  String JMS_QUEUE_SESSION = "javax.jms.QueueSession";
  String JMS_TOPIC_SESSION = "javax.jms.TopicSession";
  String JMS_XA_SESSION = "javax.jms.XASession";
  String JMS_XA_QUEUE_SESSION = "javax.jms.XAQueueSession";
  String JMS_XA_TOPIC_SESSION = "javax.jms.XATopicSession";
  /**
   * Bare method names, to be matched against a method's simple name rather than a qualified class.
   */
  String JMS_SESSION_CREATE_QUEUE = "createQueue";
  String JMS_SESSION_CREATE_TOPIC = "createTopic";
  String JMS_ACTIVE_MQ_PACKAGE = "org.apache.activemq";
  String JMS_ACTIVE_MQ_QUEUE = "org.apache.activemq.command.ActiveMQQueue";
  String JMS_ACTIVE_MQ_TOPIC = "org.apache.activemq.command.ActiveMQTopic";
  String JMS_RABBIT_MQ_DESTINATION = "com.rabbitmq.jms.admin.RMQDestination";
  String KAFKA_PRODUCER_RECORD = "org.apache.kafka.clients.producer.ProducerRecord";
}
