package com.intellij.spring.webflow.model.xml;

import com.intellij.util.xml.DomElement;

/**
 * The <bean-import> element of a Web Flow definition file.
 */
public interface BeanImport extends DomElement {
}
