package com.selradex.vgo.imports;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Remembers which Go module, by its import path, each scratch file is resolved against.
 */
public class VgoScratchFileService {
  private final Map<String, String> myImportPaths = new ConcurrentHashMap<>();

  public static VgoScratchFileService getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, VgoScratchFileService.class);
  }

  @Nullable
  public String getImportPath(@NotNull VirtualFile file) {
    return myImportPaths.get(file.getUrl());
  }

  /** Maps the file to the module of that import path; null forgets the mapping. */
  public void mapToModule(@NotNull VirtualFile file, @Nullable String importPath) {
    if (importPath == null) myImportPaths.remove(file.getUrl());
    else myImportPaths.put(file.getUrl(), importPath);
  }
}
