package com.intellij.spring.webflow.model.xml;

import com.intellij.util.xml.DomElement;

/**
 * The root <flow> element of a Web Flow definition file.
 */
public interface Flow extends DomElement {
}
