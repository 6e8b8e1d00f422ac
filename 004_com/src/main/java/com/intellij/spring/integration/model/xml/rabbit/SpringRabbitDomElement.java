package com.intellij.spring.integration.model.xml.rabbit;

import com.intellij.util.xml.DomElement;

/**
 * An element of the Spring Rabbit namespace.
 */
public interface SpringRabbitDomElement extends DomElement {
}
