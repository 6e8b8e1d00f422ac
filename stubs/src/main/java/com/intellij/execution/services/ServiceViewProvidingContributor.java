// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.services;

/** A service of the services view that is itself a contributor of the services under it. */
public interface ServiceViewProvidingContributor<T, S> extends ServiceViewContributor<T> {
  S asService();
}
