// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.services;

import com.intellij.openapi.project.Project;

import java.util.List;

/** Gives the services view a root and its services; registered under this point. */
public interface ServiceViewContributor<T> {
  default ServiceViewDescriptor getViewDescriptor(Project project) {
    return null;
  }

  default List<T> getServices(Project project) {
    return List.of();
  }

  default ServiceViewDescriptor getServiceDescriptor(Project project, T service) {
    return null;
  }
}
