/*
 * A fake file type named JavaeeFacet that claims only FacetAsVirtualFile instances, so a facet
 * opened in an editor has a file type of its own.
 */
package com.intellij.javaee;

import com.intellij.javaee.module.view.common.editor.FacetAsVirtualFile;
import com.intellij.openapi.fileTypes.ex.FakeFileType;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public class JavaeeFacetFileType extends FakeFileType {

  /**
   * The single shared instance; the class defines no other constructor.
   */
  public static final JavaeeFacetFileType INSTANCE = new JavaeeFacetFileType();

  @NotNull
  public String getName() {
    return "JavaeeFacet";
  }

  @NotNull
  public String getDescription() {
    return J2EEBundle.message("j2ee.facet.fake.file.type");
  }

  public boolean isMyFileType(@NotNull VirtualFile file) {
    return file instanceof FacetAsVirtualFile;
  }

}
