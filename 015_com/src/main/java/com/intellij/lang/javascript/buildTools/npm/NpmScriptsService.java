package com.intellij.lang.javascript.buildTools.npm;

import com.intellij.json.psi.JsonObject;
import com.intellij.json.psi.JsonProperty;
import com.intellij.lang.javascript.buildTools.base.JsbtTaskFetchException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The project's package.json files and their scripts. */
public final class NpmScriptsService {
  private final Project myProject;

  public NpmScriptsService(@NotNull Project project) {
    myProject = project;
  }

  public static @NotNull NpmScriptsService getInstance(@NotNull Project project) {
    return project.getService(NpmScriptsService.class);
  }

  /** The package.json files of the project (none inside node_modules), by path. */
  public @NotNull List<VirtualFile> detectAllBuildfiles() {
    List<VirtualFile> files = new ArrayList<>();
    for (VirtualFile file : FilenameIndex.getVirtualFilesByName(myProject, PackageJsonUtil.FILE_NAME, GlobalSearchScope.projectScope(myProject))) {
      if (!file.getPath().contains("/node_modules/")) files.add(file);
    }
    files.sort(Comparator.comparing(VirtualFile::getPath));
    return files;
  }

  /** The package.json files directly in the content roots (with the flag, also those of their subfolders). */
  public @NotNull List<VirtualFile> detectAllBuildfilesInContentRoots(boolean includeSubfolders) {
    if (includeSubfolders) return detectAllBuildfiles();
    List<VirtualFile> files = new ArrayList<>();
    for (VirtualFile root : ProjectRootManager.getInstance(myProject).getContentRoots()) {
      VirtualFile packageJson = root.findChild(PackageJsonUtil.FILE_NAME);
      if (packageJson != null && !packageJson.isDirectory()) files.add(packageJson);
    }
    return files;
  }

  /** The scripts of the package.json; an error where it is no JSON object. */
  public @NotNull NpmScriptsStructure fetchBuildfileStructure(@NotNull VirtualFile packageJson) throws JsbtTaskFetchException {
    if (!packageJson.isValid()) throw new JsbtTaskFetchException("No such file: " + packageJson.getPath());
    com.intellij.psi.PsiFile file = com.intellij.psi.PsiManager.getInstance(myProject).findFile(packageJson);
    if (!(file instanceof com.intellij.json.psi.JsonFile) || !(((com.intellij.json.psi.JsonFile)file).getTopLevelValue() instanceof JsonObject)) {
      throw new JsbtTaskFetchException("Not a JSON object: " + packageJson.getPath());
    }
    List<String> names = new ArrayList<>();
    JsonObject scripts = NpmScriptsUtil.findScriptsObject(myProject, packageJson);
    if (scripts != null) for (JsonProperty property : scripts.getPropertyList()) names.add(property.getName());
    return new NpmScriptsStructure(packageJson, names);
  }
}
