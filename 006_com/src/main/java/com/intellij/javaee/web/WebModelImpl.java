package com.intellij.javaee.web;

import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.web.facet.WebFacetImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The web model of a facet: the servlets and filters that its web.xml and web fragments declare,
 * read from the facet's merged descriptor each time.
 */
public class WebModelImpl implements WebModel {
  private final WebFacetImpl myFacet;

  public WebModelImpl(WebFacetImpl facet) {
    myFacet = facet;
  }

  @Override
  public List<CommonServlet> getServlets() {
    final WebApp root = myFacet.getRoot();
    return root == null ? Collections.emptyList() : new ArrayList<>(root.getServlets());
  }

  @Override
  public List<CommonFilter> getFilters() {
    final WebApp root = myFacet.getRoot();
    return root == null ? Collections.emptyList() : new ArrayList<>(root.getFilters());
  }
}
