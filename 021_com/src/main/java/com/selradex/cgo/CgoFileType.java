/*
 * Defines the single file type for the cgo language. The type always reports UTF-8, the "go"
 * default extension, no icon and read-only status. Its name "CGO" also serves as CgoLanguage's
 * display name.
 */
package com.selradex.cgo;

import com.selradex.i18n.GoBundle;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.CharsetToolkit;
import com.intellij.openapi.vfs.VirtualFile;

import java.nio.charset.Charset;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CgoFileType extends LanguageFileType {
  /**
   * This is the only instance. The constructor is private, so every caller shares this object, and
   * CgoLanguage returns it as its associated file type.
   */
  public static final CgoFileType INSTANCE = new CgoFileType();

  private static final String CGO = "CGO";

  private CgoFileType() {
    super(CgoLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public String getName() {
    return CGO;
  }

  @NotNull
  @Override
  public String getDescription() {
    return GoBundle.message("go.cgo.file.type.description");
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return "go";
  }

  @Nullable
  @Override
  public Icon getIcon() {
    return null;
  }

  @Override
  public String getCharset(@NotNull VirtualFile file, byte @NotNull [] content) {
    return CharsetToolkit.UTF8;
  }

  @Override
  public Charset extractCharsetFromFileContent(@Nullable Project project,
                                               @Nullable VirtualFile file,
                                               @NotNull CharSequence content) {
    // The project, file and content are ignored here too, which keeps this result in step with
    // getCharset above.
    return CharsetToolkit.UTF8_CHARSET;
  }

  @Override
  public boolean isReadOnly() {
    return true;
  }
}
