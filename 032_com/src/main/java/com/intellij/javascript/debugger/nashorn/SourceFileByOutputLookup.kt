/*
 * Defers a call to the position manager's compute, passing the compiler extension, VM path, source
 * root and module captured at construction, so the lookup can later run as a ThrowableComputable
 * that may yield null.
 */
package com.intellij.javascript.debugger.nashorn

import com.intellij.openapi.module.Module
import com.intellij.openapi.roots.CompilerModuleExtension
import com.intellij.openapi.util.ThrowableComputable
import com.intellij.openapi.vfs.VirtualFile

internal class SourceFileByOutputLookup(private val compilerModuleExtension: CompilerModuleExtension, private val vmPath: String,
                                           private val sourceRootForFile: VirtualFile, private val module: Module) : ThrowableComputable<VirtualFile?, Throwable> {
  override fun compute() = NashornPositionManagerFactory.NashornPositionManager.compute(compilerModuleExtension, vmPath, sourceRootForFile, module)
}
