/*
 * Resolves a package folder in node_modules with TypeScript's extensions. The file that
 * package.json's "types"/"typings" names is taken first, and Node.js's own main-file search is the
 * fallback. TS_PROCESSOR is one shared instance configured with those extensions.
 */
package com.intellij.lang.typescript.modules;

import com.intellij.javascript.nodejs.ModuleType;
import com.intellij.javascript.nodejs.NodeModuleDirectorySearchProcessor;
import com.intellij.javascript.nodejs.NodeModuleSearchUtil;
import com.intellij.javascript.nodejs.PackageJsonData;
import com.intellij.javascript.nodejs.ResolvedModuleInfo;
import com.intellij.lang.javascript.buildTools.npm.PackageJsonUtil;
import com.intellij.lang.typescript.tsconfig.TypeScriptFileImportsResolver;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** TypeScript's resolving of a module in node_modules: the typings a package names come before its main file. */
public final class TypeScriptNodeReference {
  /** The search with TypeScript's own extensions. */
  public static final TypeScriptNodeModuleDirectorySearchProcessor TS_PROCESSOR =
    new TypeScriptNodeModuleDirectorySearchProcessor(TypeScriptFileImportsResolver.TS_EXTENSIONS);

  private TypeScriptNodeReference() {
  }

  /** A module folder's main file for TypeScript: the "types" or "typings" its package.json names, else as Node.js finds it. */
  public static class TypeScriptNodeModuleDirectorySearchProcessor extends NodeModuleDirectorySearchProcessor {
    public TypeScriptNodeModuleDirectorySearchProcessor(String @NotNull [] extensions) {
      super(extensions);
    }

    @Override
    public @Nullable ResolvedModuleInfo loadDirectory(@Nullable VirtualFile moduleSourceRoot,
                                                      @NotNull VirtualFile directory,
                                                      @NotNull ModuleType type,
                                                      boolean respectPackageJson) {
      // With respectPackageJson false, package.json is not read at all and the base search decides
      // alone.
      if (respectPackageJson) {
        VirtualFile packageJson = PackageJsonUtil.findChildPackageJsonFile(directory);
        String typings = packageJson != null ? PackageJsonData.getOrCreate(packageJson).getTypings() : null;
        // The typings path from package.json is looked up relative to the module folder.
        VirtualFile typingsFile = NodeModuleSearchUtil.findMainModuleByPath(directory, typings);
        // A typings entry that names a folder, or finds no file, falls through to the base class's
        // lookup.
        if (typingsFile != null && !typingsFile.isDirectory()) {
          // Where no source root is given, the module folder itself serves as the root of the
          // result.
          return new ResolvedModuleInfo(moduleSourceRoot != null ? moduleSourceRoot : directory, type, typingsFile);
        }
      }
      return super.loadDirectory(moduleSourceRoot, directory, type, respectPackageJson);
    }
  }
}
