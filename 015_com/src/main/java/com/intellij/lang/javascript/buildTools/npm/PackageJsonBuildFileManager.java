package com.intellij.lang.javascript.buildTools.npm;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The project's package.json files, the ones nearest the project's roots first. */
public final class PackageJsonBuildFileManager {
  private final Project myProject;

  public PackageJsonBuildFileManager(@NotNull Project project) {
    myProject = project;
  }

  public static @NotNull PackageJsonBuildFileManager getInstance(@NotNull Project project) {
    return project.getService(PackageJsonBuildFileManager.class);
  }

  /** The package.json files outside node_modules, the shallowest first, then by path. */
  public @NotNull List<VirtualFile> getPackageJsonSortedByImportanceDesc() {
    List<VirtualFile> files = new ArrayList<>(NpmScriptsService.getInstance(myProject).detectAllBuildfiles());
    files.sort(Comparator.comparingInt((VirtualFile file) -> file.getPath().split("/").length).thenComparing(VirtualFile::getPath));
    return files;
  }
}
