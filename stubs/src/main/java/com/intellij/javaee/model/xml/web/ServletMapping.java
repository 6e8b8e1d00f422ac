// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.web;

import com.intellij.javaee.web.CommonServlet;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;

/** A servlet-mapping of web.xml: its servlet-name names a servlet of the file. */
public interface ServletMapping extends DomElement, com.intellij.javaee.web.CommonServletMapping<CommonServlet> {
  GenericDomValue<Servlet> getServletName();

  @Override
  java.util.List<GenericDomValue<String>> getUrlPatterns();

  /** The mapping's tag. */
  @Override
  default com.intellij.psi.PsiElement getMappingElement() {
    return getXmlTag();
  }

  /** The servlet that the mapping names, or null where none has that name. */
  default CommonServlet getServlet() {
    return getServletName().getValue();
  }

  /** A new url-pattern tag (the stand-in's model is read only: none). */
  GenericDomValue<String> addUrlPattern();
}
