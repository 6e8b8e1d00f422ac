package com.intellij.jsf.model.xml;

import com.intellij.util.xml.DomElement;

/**
 * An element of the faces-config model.
 */
public interface JsfModelElement extends DomElement {
}
