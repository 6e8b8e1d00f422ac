package com.intellij.spring.webflow.model.xml;

import com.intellij.util.xml.DomElement;

/**
 * The <subflow-state> element of a Web Flow definition file.
 */
public interface SubflowState extends DomElement {
}
