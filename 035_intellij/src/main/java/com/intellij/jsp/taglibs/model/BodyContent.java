package com.intellij.jsp.taglibs.model;

/** The values of a tag's body-content. */
public enum BodyContent {
  TAGDEPENDENT, JSP, EMPTY, SCRIPTLESS
}
