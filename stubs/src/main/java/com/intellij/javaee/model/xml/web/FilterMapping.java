// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.web;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;

/** A filter-mapping of web.xml: its filter-name names a filter of the file. */
public interface FilterMapping extends DomElement {
  GenericDomValue<Filter> getFilterName();

  java.util.List<GenericDomValue<String>> getUrlPatterns();

  java.util.List<GenericDomValue<Servlet>> getServletNames();
}
