package com.intellij.jsf.model.xml.application;

import com.intellij.jsf.model.xml.JsfModelElement;
import com.intellij.util.xml.GenericDomValue;

/**
 * The application's message-bundle: the base name of its messages.
 */
public interface MessageBundle extends JsfModelElement, GenericDomValue<String> {
}
