/*
 * Holds one package.json and the names of its scripts in file order. It hands them to the shared
 * build-tool code as its build file and task names.
 */
package com.intellij.lang.javascript.buildTools.npm;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/** A package.json's scripts, in their order. */
public final class NpmScriptsStructure extends com.intellij.lang.javascript.buildTools.base.JsbtFileStructure {
  private final VirtualFile myPackageJson;
  private final List<String> myScriptNames;

  public NpmScriptsStructure(@NotNull VirtualFile packageJson, @NotNull List<String> scriptNames) {
    super(packageJson);
    myPackageJson = packageJson;
    // Copies the names into an unmodifiable list, so later changes to the caller's list do not
    // show here.
    myScriptNames = List.copyOf(scriptNames);
  }

  @Override
  public @NotNull VirtualFile getBuildfile() {
    return myPackageJson;
  }

  @Override
  public @NotNull List<String> getTaskNames() {
    return myScriptNames;
  }
}
