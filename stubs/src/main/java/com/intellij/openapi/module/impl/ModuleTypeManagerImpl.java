// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.module.impl;

import com.intellij.openapi.module.ModuleTypeManager;

/** The host's module type manager. */
public class ModuleTypeManagerImpl extends ModuleTypeManager {
}
