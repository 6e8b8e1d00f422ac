package com.intellij.spring.integration.model.xml.core;

import com.intellij.util.xml.DomElement;

/**
 * An endpoint that is given by an expression or by an inner endpoint element.
 */
public interface ExpressionOrInnerEndpointDefinitionAware extends DomElement {
}
