package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.util.xml.NamedEnum;

/** When an attribute's value is loaded. The mapping file's values are the constants' names. */
public enum FetchType implements NamedEnum {
  LAZY, EAGER;

  @Override
  public String getValue() {
    return name();
  }
}
