package com.intellij.jsf.model.xml.component;

import com.intellij.jsf.model.xml.JsfModelElement;

/**
 * An element that declares attribute tags.
 */
public interface AttributesOwner extends JsfModelElement {
}
