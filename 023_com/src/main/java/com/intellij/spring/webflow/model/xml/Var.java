package com.intellij.spring.webflow.model.xml;

import com.intellij.util.xml.DomElement;

/**
 * The <var> element of a Web Flow definition file.
 */
public interface Var extends DomElement {
}
