package com.intellij.jsp.taglibs.model;

import com.intellij.util.xml.DomElement;

/** An attribute that a tag accepts. */
public interface TldAttribute extends DomElement, DescriptionGroup {
}
