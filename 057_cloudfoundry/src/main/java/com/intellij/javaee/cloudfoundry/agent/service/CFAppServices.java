/*
 * Holds the list of service names attached to an application, which can be read and replaced.
 */
package com.intellij.javaee.cloudfoundry.agent.service;

import java.util.List;

public interface CFAppServices {

  List<String> getServiceNames();

  void setServiceNames(List<String> services);
}
