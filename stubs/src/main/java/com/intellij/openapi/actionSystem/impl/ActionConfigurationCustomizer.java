// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.ActionManager;

/** Adjusts the actions (and their key bindings) once the action manager is set up. */
public interface ActionConfigurationCustomizer {
  void customize(ActionManager actionManager);
}
