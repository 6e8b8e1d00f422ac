/*
 * Base framework type for web-service frameworks that are backed by a downloadable library.
 * Subclasses pass an id and a library type class to the constructor, and support for the framework
 * in a module comes from a library-based provider built from them.
 */
package com.intellij.ws.rest.library;

import com.intellij.framework.addSupport.FrameworkSupportInModuleProvider;
import com.intellij.framework.library.DownloadableLibraryType;
import com.intellij.framework.library.LibraryBasedFrameworkSupportProvider;
import com.intellij.framework.library.LibraryBasedFrameworkType;
import com.intellij.icons.AllIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class WebServicesFrameworkType extends LibraryBasedFrameworkType {
  public WebServicesFrameworkType(@NonNls @NotNull String id, Class<? extends DownloadableLibraryType> libraryTypeClass) {
    super(id, libraryTypeClass);
  }

  @Override
  public @NotNull FrameworkSupportInModuleProvider createProvider() {
    // The provider gets both this framework type and the library type class that was given to the
    // constructor.
    return new LibraryBasedFrameworkSupportProvider(this, getLibraryTypeClass());
  }

  @Override
  public @NotNull Icon getIcon() {
    return AllIcons.Javaee.WebService;
  }
}
