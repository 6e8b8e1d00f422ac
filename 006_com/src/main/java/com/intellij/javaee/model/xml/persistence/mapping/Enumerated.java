package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.util.xml.NamedEnum;

/** How an enum attribute is stored: by its ordinal or its name. The mapping file's values are the constants' names. */
public enum Enumerated implements NamedEnum {
  ORDINAL, STRING;

  @Override
  public String getValue() {
    return name();
  }
}
