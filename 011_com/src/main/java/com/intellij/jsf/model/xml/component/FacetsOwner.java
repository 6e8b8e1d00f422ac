package com.intellij.jsf.model.xml.component;

import com.intellij.jsf.model.xml.JsfModelElement;

/**
 * An element that declares facet tags.
 */
public interface FacetsOwner extends JsfModelElement {
}
