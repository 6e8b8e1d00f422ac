package com.intellij.spring.webflow.model.xml;

import com.intellij.util.xml.DomElement;

/**
 * The <output> element of a Web Flow definition file.
 */
public interface Output extends DomElement {
}
