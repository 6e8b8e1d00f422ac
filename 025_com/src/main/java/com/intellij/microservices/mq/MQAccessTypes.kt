/*
 * Holds the shared access type instances, each built once with a fixed non-localized name, an icon
 * and a message pointer. The label text is resolved only when the supplier is read, not when the
 * object is initialized. Because they are plain fields, Java code can read them directly without
 * going through the object instance.
 */
package com.intellij.microservices.mq

import com.intellij.icons.AllIcons
import com.intellij.microservices.MicroservicesBundle

import icons.MicroservicesIcons

import kotlin.jvm.JvmField

/**
 * Predefined kinds of access to a message queue destination.
 */
object MQAccessTypes {
  @JvmField
  val ADMINISTRATION_TYPE = MQAccessType(
    "Administration",
    AllIcons.General.Information,
    MicroservicesBundle.messagePointer("microservices.mq.AccessType.ADMINISTRATION")
  )

  @JvmField
  val RECEIVE_TYPE = MQAccessType(
    "Receive",
    MicroservicesIcons.Gutter.MessageQueueReceiver,
    MicroservicesBundle.messagePointer("microservices.mq.AccessType.RECEIVE")
  )

  @JvmField
  val SEND_TYPE = MQAccessType(
    "Send",
    AllIcons.Webreferences.MessageQueue,
    MicroservicesBundle.messagePointer("microservices.mq.AccessType.SEND")
  )

  @JvmField
  val SEND_AND_RECEIVE_TYPE = MQAccessType(
    "Send-And-Receive",
    AllIcons.Webreferences.WebSocket,
    MicroservicesBundle.messagePointer("microservices.mq.AccessType.SEND_AND_RECEIVE")
  )

  /**
   * Uses the same icon as the send-and-receive type, so only the name and label distinguish the
   * two.
   */
  @JvmField
  val STREAM_FORWARDING_TYPE = MQAccessType(
    "Stream-Forwarding",
    AllIcons.Webreferences.WebSocket,
    MicroservicesBundle.messagePointer("microservices.mq.AccessType.STREAM_FORWARDING")
  )

  /**
   * Uses the generic unknown-node icon rather than a queue-specific one.
   */
  @JvmField
  val UNKNOWN_TYPE = MQAccessType(
    "Unknown",
    AllIcons.Nodes.Unknown,
    MicroservicesBundle.messagePointer("microservices.mq.AccessType.UNKNOWN")
  )
}
