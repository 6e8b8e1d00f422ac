/*
 * Binds a dialect's XML description through the platform's XML binding. Each array is read from a
 * wrapper element with one child per item, such as attribute-processors holding
 * attribute-processor elements, and each item takes its name from its name attribute.
 */
package com.intellij.thymeleaf.dialects.beans;

import com.intellij.thymeleaf.dialects.ThymeleafAttributeProcessor;
import com.intellij.thymeleaf.dialects.ThymeleafElementProcessor;
import com.intellij.util.xmlb.annotations.Tag;
import com.intellij.util.xmlb.annotations.XCollection;

/** The XML description of a dialect: its attribute and element processors and its expression objects. */
@Tag("dialect")
public class ThymeleafDialectBean {
  @XCollection(propertyElementName = "attribute-processors", elementName = "attribute-processor")
  public ThymeleafAttributeProcessor[] myAttributesProcessors;

  @XCollection(propertyElementName = "element-processors", elementName = "element-processor")
  public ThymeleafElementProcessor[] myElementProcessors;

  /**
   * Expression objects bind to the bean class, which also serves as the ThymeleafExpressionObject
   * interface.
   */
  @XCollection(propertyElementName = "expression-objects", elementName = "expression-object")
  public ThymeleafExpressionObjectBean[] myExpressionObjects;
}
