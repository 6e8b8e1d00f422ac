// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem.remoting;

/** Where an action runs when the client and the backend are apart; the stand-in host is one process. */
public interface ActionRemoteBehaviorSpecification {
  interface BackendOnly extends ActionRemoteBehaviorSpecification {
  }
}
