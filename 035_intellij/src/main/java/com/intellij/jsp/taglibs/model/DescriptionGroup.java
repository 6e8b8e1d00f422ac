package com.intellij.jsp.taglibs.model;

import com.intellij.util.xml.DomElement;

/** The description, display name and icon that descriptor elements share. */
public interface DescriptionGroup extends DomElement {
}
