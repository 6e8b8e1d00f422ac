package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.util.xml.NamedEnum;

/** How an entity hierarchy is stored in tables. The mapping file's values are the constants' names. */
public enum InheritanceType implements NamedEnum {
  SINGLE_TABLE, JOINED, TABLE_PER_CLASS;

  @Override
  public String getValue() {
    return name();
  }
}
