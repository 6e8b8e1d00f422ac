/*
 * Library type whose libraries carry AppServerFrameworkLibraryProperties, keyed by the persistent
 * kind defined here. Its creation and editing hooks all return null, so this type supplies no
 * create action name, no new-library configuration and no properties editor.
 */
package com.intellij.javaee.appServers.library;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.libraries.LibraryType;
import com.intellij.openapi.roots.libraries.NewLibraryConfiguration;
import com.intellij.openapi.roots.libraries.PersistentLibraryKind;
import com.intellij.openapi.roots.libraries.ui.LibraryEditorComponent;
import com.intellij.openapi.roots.libraries.ui.LibraryPropertiesEditor;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AppServerFrameworkLibraryType extends LibraryType<AppServerFrameworkLibraryProperties> {
  /**
   * The kind id app-server-framework is persisted with each library, and a library of this kind
   * starts with default properties whose two fields are both null.
   */
  public static final PersistentLibraryKind<AppServerFrameworkLibraryProperties> LIBRARY_KIND =
    new PersistentLibraryKind<AppServerFrameworkLibraryProperties>("app-server-framework") {
      @NotNull
      @Override
      public AppServerFrameworkLibraryProperties createDefaultProperties() {
        return new AppServerFrameworkLibraryProperties();
      }
    };

  public AppServerFrameworkLibraryType() {
    super(LIBRARY_KIND);
  }

  @Nullable
  @Override
  public String getCreateActionName() {
    return null;
  }

  @Nullable
  @Override
  public NewLibraryConfiguration createNewLibrary(@NotNull JComponent parentComponent, @Nullable VirtualFile contextDirectory, @NotNull Project project) {
    return null;
  }

  @Nullable
  @Override
  public LibraryPropertiesEditor createPropertiesEditor(@NotNull LibraryEditorComponent<AppServerFrameworkLibraryProperties> editorComponent) {
    return null;
  }
}
