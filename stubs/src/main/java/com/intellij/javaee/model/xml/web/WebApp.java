// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.web;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.model.xml.SecurityRole;

import java.util.List;

/** The root of a web.xml file. */
public interface WebApp extends JavaeeDomModelElement {
  List<Servlet> getServlets();

  List<ServletMapping> getServletMappings();

  List<Filter> getFilters();

  List<FilterMapping> getFilterMappings();

  List<MimeMapping> getMimeMappings();

  List<SecurityRole> getSecurityRoles();

  List<WelcomeFileList> getWelcomeFileLists();

  com.intellij.util.xml.GenericAttributeValue<com.intellij.javaee.model.enums.WebAppVersion> getVersion();
}
