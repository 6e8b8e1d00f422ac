/*
 * Shared base for JAM listener models that report the message-queue destinations a method uses.
 * Subclasses register under subkeys of SPRING_MQ_LISTENER_KEY, so a single lookup finds every
 * kind.
 */
package com.intellij.spring.messaging.jam.mq;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.microservices.mq.MQDestinationAnchor;
import com.intellij.semantic.SemKey;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class SpringMQListener implements JamElement {
  public static final SemKey<SpringMQListener> SPRING_MQ_LISTENER_KEY = JamService.JAM_ELEMENT_KEY.subKey("SpringMQListener");

  public abstract @NotNull List<MQDestinationAnchor> getMQDestinations();
}
