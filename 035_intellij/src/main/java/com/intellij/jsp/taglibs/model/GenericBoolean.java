package com.intellij.jsp.taglibs.model;

/** The values of a descriptor's boolean entries. */
public enum GenericBoolean {
  TRUE, FALSE, YES, NO
}
