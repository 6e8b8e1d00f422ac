/*
 * Resolves a VM-reported relative path to a file of the given module, using the position manager's
 * companion helper to search the module's roots. It is a ThrowableComputable, so callers can run
 * the lookup later as a deferred computation.
 */
package com.intellij.javascript.debugger.nashorn

import com.intellij.openapi.module.Module
import com.intellij.openapi.roots.ModuleRootManager
import com.intellij.openapi.util.ThrowableComputable
import com.intellij.openapi.vfs.VirtualFile

internal class ModuleRootsFileLookup(private val module: Module, private val vmPath: String) : ThrowableComputable<VirtualFile?, Throwable> {
  override fun compute(): VirtualFile? {
    val moduleRootManager = ModuleRootManager.getInstance(module)
    val companion = NashornPositionManagerFactory.NashornPositionManager.Companion
    // source roots first, content roots as fallback
    var f: VirtualFile? = companion.findFileByRelativePath(vmPath, moduleRootManager.sourceRoots)
    if (f == null) {
      f = companion.findFileByRelativePath(vmPath, moduleRootManager.contentRoots)
    }
    // Null when neither the source roots nor the content roots contain vmPath.
    return f
  }
}
