package com.intellij.spring.integration.model.xml.rabbit;

/**
 * A listener container element, such as a template's reply listener.
 */
public interface ListenerContainer extends SpringRabbitDomElement {
}
