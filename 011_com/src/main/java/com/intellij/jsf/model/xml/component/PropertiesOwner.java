package com.intellij.jsf.model.xml.component;

import com.intellij.jsf.model.xml.JsfModelElement;

/**
 * An element that declares property tags.
 */
public interface PropertiesOwner extends JsfModelElement {
}
