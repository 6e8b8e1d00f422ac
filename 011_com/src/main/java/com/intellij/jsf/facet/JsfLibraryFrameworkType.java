/*
 * Base type for JSF add-on libraries that hangs each of them under the JSF core framework in the
 * support tree; each subclass supplies its own id and downloadable library type.
 */
package com.intellij.jsf.facet;

import com.intellij.framework.library.DownloadableLibraryType;
import com.intellij.framework.library.LibraryBasedFrameworkType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class JsfLibraryFrameworkType extends LibraryBasedFrameworkType {
  public JsfLibraryFrameworkType(@NonNls @NotNull String id,
                                 @NotNull Class<? extends DownloadableLibraryType> libraryTypeClass) {
    super(id, libraryTypeClass);
  }

  @Override
  public String getUnderlyingFrameworkTypeId() {
    return JsfCoreFrameworkType.ID;
  }
}
