package com.intellij.jsf.references.libraries.beans;

/** A described tag: its name and its attributes (none where it has no attrs). */
public class TagBeanInfo {
  private String myName;
  private AttrBeanInfo[] myAttrs;

  public String getName() {
    return myName;
  }

  public void setName(String name) {
    myName = name;
  }

  public AttrBeanInfo[] getAttrs() {
    return myAttrs;
  }

  public void setAttrs(AttrBeanInfo[] attrs) {
    myAttrs = attrs;
  }
}
