package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.util.xml.NamedEnum;

/** How a persistent object's attributes are reached: its fields or its properties. The mapping file's values are the constants' names. */
public enum AccessType implements NamedEnum {
  FIELD, PROPERTY;

  @Override
  public String getValue() {
    return name();
  }
}
