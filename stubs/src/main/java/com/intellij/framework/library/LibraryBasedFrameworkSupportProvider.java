// Stand-in for the host platform: only what the parts call.
package com.intellij.framework.library;

import com.intellij.framework.FrameworkTypeEx;
import com.intellij.framework.addSupport.FrameworkSupportInModuleConfigurable;
import com.intellij.framework.addSupport.FrameworkSupportInModuleProvider;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;

/** Adds a framework's support as a library of the type (the stand-in's page has nothing to configure). */
public class LibraryBasedFrameworkSupportProvider extends FrameworkSupportInModuleProvider {
  private final FrameworkTypeEx myFrameworkType;
  private final Class<? extends DownloadableLibraryType> myLibraryTypeClass;

  public LibraryBasedFrameworkSupportProvider(FrameworkTypeEx frameworkType, Class<? extends DownloadableLibraryType> libraryTypeClass) {
    myFrameworkType = frameworkType;
    myLibraryTypeClass = libraryTypeClass;
  }

  @Override
  public FrameworkTypeEx getFrameworkType() {
    return myFrameworkType;
  }

  @Override
  public FrameworkSupportInModuleConfigurable createConfigurable(FrameworkSupportModel model) {
    return null;
  }

  /** Whether a library of the module holds one of the library type's detection classes in its class roots (folders or jars). */
  @Override
  public boolean isSupportAlreadyAdded(com.intellij.openapi.module.Module module, com.intellij.openapi.roots.ui.configuration.FacetsProvider facetsProvider) {
    String[] classNames = ((LibraryBasedFrameworkType)myFrameworkType).getLibraryType().getDetectionClassNames();
    for (com.intellij.openapi.roots.OrderEntry entry : com.intellij.openapi.roots.ModuleRootManager.getInstance(module).getOrderEntries()) {
      if (!(entry instanceof com.intellij.openapi.roots.LibraryOrderEntry) || ((com.intellij.openapi.roots.LibraryOrderEntry)entry).getLibrary() == null) continue;
      for (com.intellij.openapi.vfs.VirtualFile root : ((com.intellij.openapi.roots.LibraryOrderEntry)entry).getLibrary().getFiles(com.intellij.openapi.roots.OrderRootType.CLASSES)) {
        for (String className : classNames) {
          if (root.findFileByRelativePath(className.replace('.', '/') + ".class") != null) return true;
        }
      }
    }
    return false;
  }
}
