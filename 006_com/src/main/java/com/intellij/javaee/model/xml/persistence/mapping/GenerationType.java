package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.util.xml.NamedEnum;

/** How an id value is generated. The mapping file's values are the constants' names. */
public enum GenerationType implements NamedEnum {
  TABLE, SEQUENCE, IDENTITY, AUTO;

  @Override
  public String getValue() {
    return name();
  }
}
