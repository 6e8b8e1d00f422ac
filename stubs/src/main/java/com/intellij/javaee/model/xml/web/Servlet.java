// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.web;

import com.intellij.javaee.web.CommonServlet;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.NameValue;

/** A servlet that web.xml declares. */
public interface Servlet extends DomElement, CommonServlet {
  @NameValue
  @Override
  GenericDomValue<String> getServletName();
}
