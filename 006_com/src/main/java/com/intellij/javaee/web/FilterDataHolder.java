package com.intellij.javaee.web;

import com.intellij.javaee.NewAbstractDataHolder;
import com.intellij.javaee.model.xml.web.Filter;
import com.intellij.javaee.web.facet.WebFacet;

/** A new filter: its name and class, written into its web.xml tag. */
public class FilterDataHolder extends NewAbstractDataHolder {
  public FilterDataHolder(WebFacet facet) {
  }

  public void installTo(Filter filter) {
    filter.getFilterName().setStringValue(getName());
    filter.getFilterClass().setStringValue(getClassName());
  }
}
