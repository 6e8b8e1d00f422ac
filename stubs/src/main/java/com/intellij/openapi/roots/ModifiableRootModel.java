// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;

public interface ModifiableRootModel extends ModuleRootModel {
  @Override
  default com.intellij.openapi.module.Module getModule() {
    return null;
  }

  default Project getProject() {
    return null;
  }

  default void setSdk(Sdk sdk) {
  }

  default <T> T getModuleExtension(Class<T> extensionClass) {
    return null;
  }

  default OrderEntry[] getOrderEntries() {
    return new OrderEntry[0];
  }

  default void removeOrderEntry(OrderEntry orderEntry) {
  }

  default void commit() {
  }

  default boolean isChanged() {
    return false;
  }

  default void dispose() {
  }

  /** The module's content entries, one a content root. */
  default ContentEntry[] getContentEntries() {
    return ModuleRootManager.getInstance(getModule()).getContentEntries();
  }

  /** Drops the entry's content root from the module. */
  default void removeContentEntry(ContentEntry entry) {
    ModuleRootManager.getInstance(getModule()).removeContentRoot(entry.getFile());
  }

  /** The module takes the project's SDK. */
  default void inheritSdk() {
  }

  /** Adds the file as a content root of the model's module. */
  default com.intellij.openapi.vfs.VirtualFile[] getContentRoots() {
    return ModuleRootManager.getInstance(getModule()).getContentRoots();
  }

  default com.intellij.openapi.vfs.VirtualFile[] getExcludeRoots() {
    return ModuleRootManager.getInstance(getModule()).getExcludeRoots();
  }

  default ContentEntry addContentEntry(com.intellij.openapi.vfs.VirtualFile file) {
    ModuleRootManager.getInstance(getModule()).addContentRoot(file);
    return new ContentEntry() {
    };
  }

  /** Adds the library to the module's dependencies (the stand-in's model keeps no order entries). */
  default LibraryOrderEntry addLibraryEntry(com.intellij.openapi.roots.libraries.Library library) {
    return null;
  }
}
