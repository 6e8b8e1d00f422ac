package com.intellij.jsf.model.xml.application;

import com.intellij.jsf.model.xml.JsfModelElement;
import com.intellij.util.xml.GenericDomValue;

/**
 * A resource-bundle of the application: its base name and the EL variable it is known by.
 */
public interface ResourceBundle extends JsfModelElement {
  GenericDomValue<String> getBaseName();

  GenericDomValue<String> getVar();
}
