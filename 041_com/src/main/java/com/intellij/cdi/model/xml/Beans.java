package com.intellij.cdi.model.xml;

import com.intellij.util.xml.DomElement;

/** The root of beans.xml. */
public interface Beans extends DomElement {
}
