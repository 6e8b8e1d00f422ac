package com.intellij.spring.webflow.model.xml;

import com.intellij.util.xml.DomElement;

/**
 * The <action-state> element of a Web Flow definition file.
 */
public interface ActionState extends DomElement {
}
