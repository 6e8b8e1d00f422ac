package com.intellij.spring.webflow.model.xml;

import com.intellij.util.xml.DomElement;

/**
 * The <binding> element of a Web Flow definition file.
 */
public interface Binding extends DomElement {
}
