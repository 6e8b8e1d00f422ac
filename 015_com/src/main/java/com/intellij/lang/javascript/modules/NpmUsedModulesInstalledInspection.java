package com.intellij.lang.javascript.modules;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.javascript.nodejs.PackageJsonData;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.buildTools.npm.PackageJsonUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Whether the node modules that a file uses are installed, and the report of one that is not, with the fix that installs it. */
public class NpmUsedModulesInstalledInspection {
  public enum ModuleTypingsState {HAS_TYPINGS, NO_TYPINGS, MODULE_DIRECTORY_NOT_EXIST}

  /** Where the report goes. */
  public interface Reporter {
    void reportProblem(@NotNull String message, LocalQuickFix @NotNull ... fixes);
  }

  /** Reports the module as not installed where package.json lists it, else as not listed there. */
  public static void reportModulesIsNotInstalledErrorWithFixes(@NotNull InstallNodeModuleQuickFix.ModuleElement module,
                                                               @NotNull List<VirtualFile> packageJsonFiles,
                                                               boolean listed,
                                                               @Nullable VirtualFile nodeModulesDirectory,
                                                               @NotNull Reporter reporter) {
    String name = module.getModuleName();
    if (name == null) return;
    reporter.reportProblem(JavaScriptBundle.message(listed ? "npm.module.not.installed" : "npm.module.not.listed", name),
                           new InstallNodeModuleQuickFix(module, packageJsonFiles));
  }

  /** Whether the installed package brings its typings: its package.json names them, or it holds index.d.ts. */
  public static @NotNull ModuleTypingsState modulePackageJsonHasTypings(@NotNull String moduleName, @Nullable VirtualFile nodeModulesDirectory) {
    VirtualFile directory = nodeModulesDirectory == null ? null : nodeModulesDirectory.findFileByRelativePath(moduleName);
    if (directory == null || !directory.isDirectory()) return ModuleTypingsState.MODULE_DIRECTORY_NOT_EXIST;
    VirtualFile packageJson = PackageJsonUtil.findChildPackageJsonFile(directory);
    boolean typings = directory.findChild("index.d.ts") != null || packageJson != null && PackageJsonData.getOrCreate(packageJson).hasTypings();
    return typings ? ModuleTypingsState.HAS_TYPINGS : ModuleTypingsState.NO_TYPINGS;
  }
}
