// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.project

import com.intellij.openapi.module.Module
import com.intellij.openapi.roots.ModuleRootManager

/** The module's root manager. */
val Module.rootManager: ModuleRootManager
  get() = ModuleRootManager.getInstance(this)
