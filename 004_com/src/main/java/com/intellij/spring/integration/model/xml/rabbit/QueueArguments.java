package com.intellij.spring.integration.model.xml.rabbit;

/**
 * The nested queue-arguments element of a queue.
 */
public interface QueueArguments extends SpringRabbitDomElement {
}
