// Stand-in for the host platform: only what the parts call.
package com.intellij.framework.library;

import com.intellij.framework.FrameworkTypeEx;

/** A framework type whose support is a downloadable library of the given type. */
public abstract class LibraryBasedFrameworkType extends FrameworkTypeEx {
  private final Class<? extends DownloadableLibraryType> myLibraryTypeClass;

  protected LibraryBasedFrameworkType(String id, Class<? extends DownloadableLibraryType> libraryTypeClass) {
    super(id);
    myLibraryTypeClass = libraryTypeClass;
  }

  /** The icon of its library type. */
  @Override
  public javax.swing.Icon getIcon() {
    try {
      java.lang.reflect.Constructor<? extends DownloadableLibraryType> constructor = myLibraryTypeClass.getDeclaredConstructor();
      constructor.setAccessible(true);
      return constructor.newInstance().getLibraryTypeIcon();
    }
    catch (ReflectiveOperationException e) {
      return null;
    }
  }

  /** Its support: the library of its type. */
  @Override
  public com.intellij.framework.addSupport.FrameworkSupportInModuleProvider createProvider() {
    return new LibraryBasedFrameworkSupportProvider(this, myLibraryTypeClass);
  }

  /** Its library type (one made of the class). */
  public DownloadableLibraryType getLibraryType() {
    try {
      java.lang.reflect.Constructor<? extends DownloadableLibraryType> constructor = myLibraryTypeClass.getDeclaredConstructor();
      constructor.setAccessible(true);
      return constructor.newInstance();
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  public Class<? extends DownloadableLibraryType> getLibraryTypeClass() {
    return myLibraryTypeClass;
  }
}
