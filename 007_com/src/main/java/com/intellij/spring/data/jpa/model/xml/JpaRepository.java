package com.intellij.spring.data.jpa.model.xml;

import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericAttributeValue;

/** A {@code <jpa:repository>} element: one repository bean with its own custom implementation settings. */
public interface JpaRepository extends DomElement {
  @Attribute("id")
  GenericAttributeValue<String> getId();

  /** The repository bean's name (its id). */
  default String getBeanName() {
    return getId().getStringValue();
  }

  /** The bean of the custom implementation. */
  @Attribute("custom-impl-ref")
  GenericAttributeValue<SpringBeanPointer> getCustomImplRef();

  @Attribute("repository-impl-postfix")
  GenericAttributeValue<String> getRepositoryImplPostfix();
}
