package com.intellij.spring.webflow.model.xml;

import com.intellij.util.xml.DomElement;

/**
 * The <decision-state> element of a Web Flow definition file.
 */
public interface DecisionState extends DomElement {
}
