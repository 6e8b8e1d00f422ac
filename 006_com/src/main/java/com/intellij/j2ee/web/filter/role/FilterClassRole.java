package com.intellij.j2ee.web.filter.role;

import com.intellij.javaee.model.xml.web.Filter;

/** The part a class plays as the class of a filter that a web.xml declares. */
public class FilterClassRole {
  private final Filter myFilter;

  public FilterClassRole(Filter filter) {
    myFilter = filter;
  }

  public Filter getFilter() {
    return myFilter;
  }
}
