package com.intellij.javaee.web;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.psi.impl.source.jsp.impl.WebDirectoryElementImpl;
import com.intellij.psi.jsp.WebDirectoryElement;

/**
 * The web helpers of the Java EE support: a path of a web facet's application is a
 * WebDirectoryElementImpl over the facet's output as the facet context service maps it.
 */
public class WebUtilImpl extends WebUtil {
  @Override
  public WebDirectoryElement createWebDirectoryElement(WebFacet webFacet, String path, boolean directory) {
    return new WebDirectoryElementImpl(webFacet, path, directory);
  }
}
