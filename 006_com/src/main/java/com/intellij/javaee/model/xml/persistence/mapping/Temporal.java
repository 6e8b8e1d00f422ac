package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.util.xml.NamedEnum;

/** How a date attribute is stored. The mapping file's values are the constants' names. */
public enum Temporal implements NamedEnum {
  DATE, TIME, TIMESTAMP;

  @Override
  public String getValue() {
    return name();
  }
}
