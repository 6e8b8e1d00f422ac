// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.components;

import host.Registry;

public interface ComponentManager extends com.intellij.openapi.Disposable {
  @Override
  default void dispose() {
  }

  default boolean isDisposed() {
    return false;
  }

  default <T> T getService(Class<T> serviceClass) {
    return Registry.service(serviceClass);
  }

  /** The host's one component container; what is registered in it is found as a service. */
  default org.picocontainer.PicoContainer getPicoContainer() {
    return host.PicoServices.INSTANCE;
  }

  /** A component of the container: the stand-in's components are its services. */
  default <T> T getComponent(Class<T> componentClass) {
    return getService(componentClass);
  }

  /** The service where it was made already; the stand-in's services are made on first use. */
  default <T> T getServiceIfCreated(Class<T> serviceClass) {
    return getService(serviceClass);
  }
}
