package com.intellij.jsp.taglibs.model;

import com.intellij.util.xml.DomElement;

/** The root of a tag library descriptor (JSP 1.2 and later). */
public interface TldTaglib extends DomElement, DescriptionGroup {
}
