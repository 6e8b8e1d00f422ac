// Stand-in for the host platform: only what the parts call.
package org.jetbrains.idea.maven.utils.library;

import com.intellij.framework.FrameworkTypeEx;
import com.intellij.framework.addSupport.FrameworkSupportInModuleProvider;

public class RepositoryLibrarySupportInModuleProvider extends FrameworkSupportInModuleProvider {
  private final FrameworkTypeEx myFrameworkType;
  private final RepositoryLibraryDescription myLibrary;

  public RepositoryLibrarySupportInModuleProvider(FrameworkTypeEx frameworkType, RepositoryLibraryDescription library) {
    myFrameworkType = frameworkType;
    myLibrary = library;
  }

  @Override
  public FrameworkTypeEx getFrameworkType() {
    return myFrameworkType;
  }

  @Override
  public com.intellij.framework.addSupport.FrameworkSupportInModuleConfigurable createConfigurable(com.intellij.ide.util.frameworkSupport.FrameworkSupportModel model) {
    // Null here; the platform returns a configurable that adds the repository library.
    return null;
  }
}
