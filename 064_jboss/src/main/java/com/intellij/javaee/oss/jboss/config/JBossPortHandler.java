package com.intellij.javaee.oss.jboss.config;

import com.intellij.javaee.oss.server.JavaeeServerModel;

import java.util.List;

/** Where one kind of port (naming, shutdown, HTTP) of a server before version 7 is declared. */
public interface JBossPortHandler {
  /** The name of the service that binds the port. */
  String getServiceName();

  boolean checkBindingName();

  /** The places read before the binding files. */
  List<JBossPortProvider> getPortProviders(JBossPortConfig portConfig, JavaeeServerModel model);
}
