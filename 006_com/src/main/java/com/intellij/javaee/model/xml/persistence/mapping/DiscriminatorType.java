package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.util.xml.NamedEnum;

/** The type of a discriminator column's values. The mapping file's values are the constants' names. */
public enum DiscriminatorType implements NamedEnum {
  STRING, CHAR, INTEGER;

  @Override
  public String getValue() {
    return name();
  }
}
