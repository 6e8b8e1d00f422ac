package com.intellij.javaee.web;

import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.web.facet.WebFacetImpl;
import com.intellij.openapi.module.Module;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.Collections;

/**
 * The web model of a facet: the servlets, mappings, filters and listeners that its web.xml and web fragments declare
 * (its merged descriptor, read each time), then the contributors' and the annotated classes' (WebModelBase).
 */
public class WebModelImpl extends WebModelBase {
  private final WebFacetImpl myFacet;

  public WebModelImpl(WebFacetImpl facet) {
    myFacet = facet;
  }

  @Override
  protected @NotNull Module getModule() {
    return myFacet.getModule();
  }

  @Override
  protected Collection<WebApp> getApps() {
    final WebApp root = myFacet.getRoot();
    return root == null ? Collections.emptyList() : Collections.singletonList(root);
  }
}
