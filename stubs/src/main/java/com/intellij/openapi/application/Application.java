// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.application;

import host.Registry;

public interface Application {
  default <T> T getService(Class<T> serviceClass) {
    return Registry.service(serviceClass);
  }
}
