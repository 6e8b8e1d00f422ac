package com.intellij.spring.webflow.model.xml;

import com.intellij.util.xml.DomElement;

/**
 * The <input> element of a Web Flow definition file.
 */
public interface Input extends DomElement {
}
