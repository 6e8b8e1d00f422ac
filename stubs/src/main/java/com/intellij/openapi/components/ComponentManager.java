// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.components;

import host.Registry;

public interface ComponentManager extends com.intellij.openapi.Disposable {
  @Override
  default void dispose() {
  }

  default <T> T getService(Class<T> serviceClass) {
    return Registry.service(serviceClass);
  }
}
