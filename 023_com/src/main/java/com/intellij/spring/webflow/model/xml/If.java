package com.intellij.spring.webflow.model.xml;

import com.intellij.util.xml.DomElement;

/**
 * The <if> element of a Web Flow definition file.
 */
public interface If extends DomElement {
}
