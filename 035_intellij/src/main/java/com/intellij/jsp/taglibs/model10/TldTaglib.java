package com.intellij.jsp.taglibs.model10;

import com.intellij.jsp.taglibs.model.DescriptionGroup;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.NameStrategy;

/** The root of a JSP 1.1 tag library descriptor. */
@NameStrategy(TaglibNameStrategy.class)
public interface TldTaglib extends DomElement, DescriptionGroup {
}
