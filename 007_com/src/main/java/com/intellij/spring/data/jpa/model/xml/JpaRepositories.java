package com.intellij.spring.data.jpa.model.xml;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericAttributeValue;

import java.util.List;

/** The {@code <jpa:repositories>} element of a Spring XML configuration: the repositories it configures. */
public interface JpaRepositories extends DomElement, CommonModelElement {
  /** The postfix of the custom implementation classes of its repositories. */
  @Attribute("repository-impl-postfix")
  GenericAttributeValue<String> getRepositoryImplPostfix();

  /** Its {@code <jpa:repository>} elements. */
  List<JpaRepository> getRepositories();

  @Override
  default boolean isValid() {
    return DomElement.super.isValid();
  }

  @Override
  default com.intellij.openapi.module.Module getModule() {
    return DomElement.super.getModule();
  }
}
