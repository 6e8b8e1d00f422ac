// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.project;

import host.Registry;

public interface Project {
  default <T> T getService(Class<T> serviceClass) {
    return Registry.service(serviceClass);
  }
}
