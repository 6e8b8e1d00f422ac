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
}
