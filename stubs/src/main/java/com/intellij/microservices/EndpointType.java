// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices;

public enum EndpointType {
  CLIENT,
  SERVER,
  API_DEFINITION
}
