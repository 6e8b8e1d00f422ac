package com.intellij.jsf.references.libraries.beans;

import java.util.ArrayList;
import java.util.List;

/** A tag-description file: the namespace its tags belong to and the tags. */
public class TagsBeanInfo {
  private String myNamespace;
  private List<TagBeanInfo> myTags = new ArrayList<>();

  public String getNamespace() {
    return myNamespace;
  }

  public void setNamespace(String namespace) {
    myNamespace = namespace;
  }

  public List<TagBeanInfo> getTags() {
    return myTags;
  }

  public void setTags(List<TagBeanInfo> tags) {
    myTags = tags;
  }
}
