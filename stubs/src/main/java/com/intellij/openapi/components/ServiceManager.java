// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.components;

import com.intellij.openapi.project.Project;
import host.Registry;

public class ServiceManager {
  public static <T> T getService(Class<T> serviceClass) {
    return Registry.service(serviceClass);
  }

  public static <T> T getService(Project project, Class<T> serviceClass) {
    return project.getService(serviceClass);
  }
}
