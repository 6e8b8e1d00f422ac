// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.web;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.model.xml.SecurityRole;

import java.util.List;

/** The root of a web.xml file. */
public interface WebApp extends JavaeeDomModelElement {
  List<Servlet> getServlets();

  /** A new servlet tag at the end of the file's servlets (the stand-in's model is read only: none). */
  Servlet addServlet();

  Filter addFilter();

  com.intellij.javaee.model.xml.Listener addListener();

  List<ServletMapping> getServletMappings();

  List<Filter> getFilters();

  List<com.intellij.javaee.model.xml.Listener> getListeners();

  List<FilterMapping> getFilterMappings();

  List<MimeMapping> getMimeMappings();

  List<SecurityRole> getSecurityRoles();

  List<WelcomeFileList> getWelcomeFileLists();

  com.intellij.util.xml.GenericAttributeValue<com.intellij.javaee.model.enums.WebAppVersion> getVersion();

  List<com.intellij.javaee.model.xml.ParamValue> getContextParams();

  /** A new context-param tag (the stand-in's model is read only: none). */
  com.intellij.javaee.model.xml.ParamValue addContextParam();

  /** A new servlet-mapping tag (the stand-in's model is read only: none). */
  ServletMapping addServletMapping();
}
