package com.intellij.spring.messaging

/**
 * Names of the Spring JMS template methods whose first argument is a destination name.
 */
object SpringMessagingConstants {
  /** JmsOperations methods that take a destination name. */
  val JMS_OPERATIONS_DESTINATION_METHODS: List<String> = listOf(
    "send", "convertAndSend", "receive", "receiveSelected", "receiveAndConvert", "receiveSelectedAndConvert", "sendAndReceive")

  /** JmsOperations methods that take a queue name. */
  val JMS_OPERATIONS_QUEUE_METHODS: List<String> = listOf("browse", "browseSelected")

  /** JmsMessageOperations methods that take a destination name. */
  val JMS_MESSAGE_OPERATIONS_METHODS: List<String> = listOf(
    "send", "convertAndSend", "receive", "receiveAndConvert", "sendAndReceive", "convertSendAndReceive")

  /** JmsMessagingTemplate methods that take a destination name. */
  val JMS_MESSAGING_TEMPLATE_METHODS: List<String> = JMS_MESSAGE_OPERATIONS_METHODS + "setDefaultDestinationName"
}
