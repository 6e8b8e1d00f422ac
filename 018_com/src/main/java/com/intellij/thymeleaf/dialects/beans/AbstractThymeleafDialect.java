/*
 * Builds a dialect from an XML description loaded from a URL when it is constructed, keeping the
 * attribute processors, element processors and expression objects it declares. The three getters
 * then serve these arrays, replacing any section absent from the XML with an empty array.
 * Namespaces and language are fixed to the standard Thymeleaf values unless a subclass overrides
 * them.
 */
package com.intellij.thymeleaf.dialects.beans;

import com.intellij.thymeleaf.constants.ThymeleafNamespaceConstants;
import com.intellij.thymeleaf.dialects.ThymeleafAttributeProcessor;
import com.intellij.thymeleaf.dialects.ThymeleafDialect;
import com.intellij.thymeleaf.dialects.ThymeleafElementProcessor;
import com.intellij.thymeleaf.lang.ThymeleafLanguage;
import com.intellij.util.xmlb.XmlSerializer;

import java.net.URL;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractThymeleafDialect implements ThymeleafDialect {

  private final ThymeleafAttributeProcessor[] myAttributeProcessors;
  private final ThymeleafElementProcessor[] myElementProcessors;
  private final ThymeleafExpressionObjectBean[] myExpressionObjects;

  /**
   * Parsing happens once here, so a change to the XML takes effect only when a new instance is
   * created.
   */
  public AbstractThymeleafDialect(URL url) {
    //noinspection ConstantConditions
    ThymeleafDialectBean dialectBean  = XmlSerializer.deserialize(url, ThymeleafDialectBean.class);
     // Each field may stay null when its section is missing from the XML; the getters handle that
     // case.
     myAttributeProcessors             = dialectBean.myAttributesProcessors;
     myElementProcessors               = dialectBean.myElementProcessors;
     myExpressionObjects               = dialectBean.myExpressionObjects;
  }

  @NotNull
  @Override
  public ThymeleafAttributeProcessor[] getAttributeProcessors() {
    // A fresh empty array is made on each call when the section was missing, while a present array
    // is returned as stored, not copied.
    return myAttributeProcessors != null ? myAttributeProcessors : new ThymeleafAttributeProcessor[0];
  }

  @NotNull
  @Override
  public ThymeleafElementProcessor[] getElementProcessors() {
    return myElementProcessors != null ? myElementProcessors : new ThymeleafElementProcessor[0];
  }

  @Override
  public ThymeleafExpressionObjectBean[] getExpressionObjects() {
    return myExpressionObjects != null ? myExpressionObjects : new ThymeleafExpressionObjectBean[0];
  }

  @Override
  public String[] getNamespaces() {
    // Ignores the XML and always answers with the standard Thymeleaf URIs.
    return ThymeleafNamespaceConstants.THYMELEAF_URIS;
  }

  @Override
  public ThymeleafLanguage getLanguage() {
    // Repeats the interface default, giving subclasses an explicit method to override.
    return ThymeleafLanguage.EXPRESSIONS;
  }
}
