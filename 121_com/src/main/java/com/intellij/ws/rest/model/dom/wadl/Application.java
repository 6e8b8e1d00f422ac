package com.intellij.ws.rest.model.dom.wadl;

import com.intellij.util.xml.DomElement;

/** The root element of a WADL file, {@code <application>}. */
public interface Application extends DomElement {
}
