/*
 * A placeholder file type named EJB that claims only virtual files that are EjbAsVirtualFile
 * instances, and is exposed through the shared INSTANCE.
 */
package com.intellij.openapi.module;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.module.view.ejb.editor.EjbAsVirtualFile;
import com.intellij.openapi.fileTypes.ex.FakeFileType;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public class EjbFileType extends FakeFileType {
  public static final EjbFileType INSTANCE = new EjbFileType();
  @NotNull
  public String getName() {
    return "EJB";
  }

  @NotNull
  public String getDescription() {
    // The description text comes from the J2EE message bundle.
    return J2EEBundle.message("ejb.fake.file.type");
  }

  public boolean isMyFileType(@NotNull final VirtualFile file) {
    return file instanceof EjbAsVirtualFile;
  }
}
