package com.intellij.spring.websocket.model.xml;

import com.intellij.util.xml.GenericAttributeValue;

import org.jetbrains.annotations.NotNull;

/**
 * The message-broker element; its prefix attributes override the default destination prefixes.
 */
public interface MessageBroker extends SpringWebSocketBean {

  @NotNull
  GenericAttributeValue<String> getApplicationDestinationPrefix();

  @NotNull
  GenericAttributeValue<String> getUserDestinationPrefix();
}
