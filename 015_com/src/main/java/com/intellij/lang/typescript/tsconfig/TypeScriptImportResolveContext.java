package com.intellij.lang.typescript.tsconfig;

import com.intellij.lang.javascript.frameworks.modules.JSModulePathSubstitution;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.Collections;

/** The settings that decide how TypeScript resolves a module's name: a config's, or the defaults where no config governs. */
public interface TypeScriptImportResolveContext {
  /** Node's resolution, with no base URL, root folders or path mappings: where no config governs a file. */
  TypeScriptImportResolveContext DEFAULT = new TypeScriptImportResolveContext() {
  };

  default @Nullable VirtualFile baseUrl() {
    return null;
  }

  default @NotNull Collection<VirtualFile> rootDirs() {
    return Collections.emptyList();
  }

  default @NotNull Collection<JSModulePathSubstitution> pathsMappings() {
    return Collections.emptyList();
  }

  default boolean preserveSymlinks() {
    return false;
  }

  default @NotNull TypeScriptConfig.ModuleResolution moduleResolution() {
    return TypeScriptConfig.ModuleResolution.NODE;
  }
}
