// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.services;

import com.intellij.navigation.ItemPresentation;

/** How one service (or a contributor's root) shows in the services view. */
public interface ServiceViewDescriptor {
  ItemPresentation getPresentation();

  default String getId() {
    return null;
  }
}
