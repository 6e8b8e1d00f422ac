package com.intellij.spring.webflow.model.xml;

import com.intellij.util.xml.DomElement;

/**
 * The <secured> element of a Web Flow definition file.
 */
public interface Secured extends DomElement {
}
