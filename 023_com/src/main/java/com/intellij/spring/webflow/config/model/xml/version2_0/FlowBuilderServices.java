package com.intellij.spring.webflow.config.model.xml.version2_0;

import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;

/**
 * The <flow-builder-services> element of the Web Flow 2 configuration namespace.
 */
public interface FlowBuilderServices extends DomElement {
  /**
   * The expression-parser attribute: the bean that parses flow expressions.
   */
  GenericDomValue<SpringBeanPointer> getExpressionParser();
}
