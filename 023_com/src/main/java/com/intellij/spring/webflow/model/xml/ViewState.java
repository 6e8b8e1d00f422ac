package com.intellij.spring.webflow.model.xml;

import com.intellij.util.xml.DomElement;

/**
 * The <view-state> element of a Web Flow definition file.
 */
public interface ViewState extends DomElement {
}
