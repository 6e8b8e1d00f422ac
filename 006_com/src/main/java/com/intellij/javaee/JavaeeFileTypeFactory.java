/*
 * Registers a single fake file type, named J2EEModule, that recognizes facets wrapped as virtual
 * files, so editor code can treat them like ordinary files.
 */
package com.intellij.javaee;

import com.intellij.javaee.module.view.common.editor.FacetAsVirtualFile;
import com.intellij.openapi.fileTypes.FileTypeConsumer;
import com.intellij.openapi.fileTypes.FileTypeFactory;
import com.intellij.openapi.fileTypes.ex.FakeFileType;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public class JavaeeFileTypeFactory extends FileTypeFactory {
  private final FakeFileType myFileType = new FakeFileType() {
    @NotNull
    public String getName() {
      return "J2EEModule";
    }

    @NotNull
    public String getDescription() {
      return J2EEBundle.message("j2ee.facet.fake.file.type");
    }

    // Matches only by runtime class, so any FacetAsVirtualFile instance belongs to this type
    // whatever its name.
    public boolean isMyFileType(@NotNull final VirtualFile file) {
      return file instanceof FacetAsVirtualFile;
    }
  };

  public void createFileTypes(@NotNull FileTypeConsumer consumer) {
    // Hands over the same instance each call, since myFileType is created once per factory.
    consumer.consume(myFileType, "");
  }
}
