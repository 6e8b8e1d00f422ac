// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.services;

import java.util.List;

/** A contributor whose services the services view shows in groups. */
public interface ServiceViewGroupingContributor<T, G> extends ServiceViewContributor<T> {
  default List<G> getGroups(T service) {
    return List.of();
  }

  default ServiceViewDescriptor getGroupDescriptor(G group) {
    return null;
  }
}
