package com.intellij.lang.typescript.tsconfig;

import com.intellij.lang.ecmascript6.psi.ES6ExportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportDeclaration;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The re-exports of a module file ({@code export ... from "m"}), followed from the file: what importing it brings in. */
public final class TypeScriptFileExportsImpl extends TypeScriptFileImportsImpl {
  private TypeScriptFileExportsImpl(@NotNull Project project, @Nullable TypeScriptConfig config, @NotNull VirtualFile file) {
    super(project, config, file);
  }

  /** The re-exports starting from the file, resolved with the config's settings (the defaults for a null config). */
  public static @NotNull TypeScriptFileExportsImpl create(@NotNull Project project, @Nullable TypeScriptConfig config, @NotNull VirtualFile file) {
    return new TypeScriptFileExportsImpl(project, config, file);
  }

  @Override
  protected boolean isFollowed(@NotNull ES6ImportExportDeclaration declaration) {
    return declaration instanceof ES6ExportDeclaration;
  }

  @Override
  public boolean includesInPattern(@NotNull VirtualFile file) {
    return true;
  }
}
