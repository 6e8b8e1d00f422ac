package com.intellij.jsp.taglibs.model;

import com.intellij.util.xml.DomElement;

/** A scripting variable that a tag declares. */
public interface Variable extends DomElement, DescriptionGroup {
}
