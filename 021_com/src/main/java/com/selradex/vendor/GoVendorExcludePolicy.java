/*
 * Gives the IDE's directory index extra roots to exclude for each module: the vendor directories
 * that GoVendorDirectoriesCollector reports for that module. Each directory becomes a virtual file
 * pointer, so the exclusion follows the directory if it moves. In a headless environment no roots
 * are excluded.
 */
package com.selradex.vendor;

import com.selradex.GoPluginDisposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModuleRootModel;
import com.intellij.openapi.roots.impl.DirectoryIndexExcludePolicy;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.pointers.VirtualFilePointer;
import com.intellij.openapi.vfs.pointers.VirtualFilePointerManager;
import com.intellij.util.containers.ContainerUtil;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class GoVendorExcludePolicy implements DirectoryIndexExcludePolicy {
  @Override
  public VirtualFilePointer @NotNull [] getExcludeRootsForModule(@NotNull ModuleRootModel rootModel) {
    // In headless runs the collector is not consulted, and the empty array leaves vendor
    // directories indexed.
    if (ApplicationManager.getApplication().isHeadlessEnvironment()) return VirtualFilePointer.EMPTY_ARRAY;

    Module module = rootModel.getModule();
    Set<VirtualFile> paths = GoVendorDirectoriesCollector.getInstance(module.getProject()).getVendorDirectories(module);
    return ContainerUtil.map2Array(paths, VirtualFilePointer.class, it -> {
      VirtualFilePointerManager m = VirtualFilePointerManager.getInstance();
      // Each pointer is tied to the module's GoPluginDisposable, so it is released when that
      // disposable is disposed. No change listener is attached.
      return m.create(it, GoPluginDisposable.getInstance(module), null);
    });
  }
}
