// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.presentation;

/** A presentation of an endpoint that names its method, and where it stands in the view's order. */
public interface EndpointMethodPresentation {
  String getEndpointMethod();

  int getEndpointMethodOrder();
}
