package com.intellij.jsp.taglibs.model;

import com.intellij.util.xml.DomElement;

/** A tag's extension element. */
public interface TldExtension extends DomElement {
}
