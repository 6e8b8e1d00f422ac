package com.intellij.jsf.model.xml.flows;

import com.intellij.jsf.model.xml.JsfModelElement;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.NameValue;

/**
 * A flow-definition: a named flow and its nodes.
 */
public interface FlowDefinition extends JsfModelElement {
  @NameValue
  GenericAttributeValue<String> getId();
}
