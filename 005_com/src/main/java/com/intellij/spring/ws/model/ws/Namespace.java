package com.intellij.spring.ws.model.ws;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericAttributeValue;

/**
 * A &lt;namespace prefix="..." uri="..."/&gt; of an &lt;xpath-endpoints&gt; element.
 */
public interface Namespace extends DomElement {
  GenericAttributeValue<String> getPrefix();

  GenericAttributeValue<String> getUri();
}
