/*
 * Produces candidate import module names for a file, and optionally for a symbol in it, that may
 * come from a Node core library or an npm package. Each candidate goes to a
 * JSImportDescriptorProcessor, and a false from the processor ends the whole search. Core library
 * files are offered first, then node_modules packages, then the inherited search. For a package,
 * its main files are checked for the file or for an exported symbol. The file's own path is then
 * offered, together with an alternative that points into the package.json main file's directory
 * when such a file exists.
 */
package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.javascript.nodejs.NodeModuleSearchUtil;
import com.intellij.javascript.nodejs.PackageJsonData;
import com.intellij.javascript.nodejs.library.core.NodeCoreLibraryManager;
import com.intellij.lang.javascript.buildTools.npm.PackageJsonUtil;
import com.intellij.lang.javascript.modules.JSModuleNameInfo;
import com.intellij.lang.javascript.modules.NodeModuleUtil;
import com.intellij.lang.javascript.modules.imports.JSImportedElementDescriptor;
import com.intellij.lang.javascript.modules.imports.JSSimpleImportDescriptor;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSAnyModuleImportPathBuilder extends JSImportPathBuilder {
  public JSAnyModuleImportPathBuilder(@NotNull JSImportPathConfiguration configuration) {
    super(configuration);
  }

  @Override
  protected boolean processModuleNamesWithoutExistingImports(@NotNull final JSImportDescriptorProcessor processor) {
    // Core library modules are imported by their bare file name, so the file's own name is used as
    // the module name, with the file as both the module and the resolved target.
    final boolean isCoreLibraryFile = isCoreModuleFile(myPlace, myFileToImport);
    if (isCoreLibraryFile) {
      final boolean shouldContinue = processModuleNameInfo(
        processor,
        createModuleNameInfo(myFileToImport.getName(), myFileToImport, myFileToImport)
      );
      if (!shouldContinue) {
        return false;
      }
    }
    if (!processModuleNameUsingNodeModules(processor)) {
      return false;
    }
    return super.processModuleNamesWithoutExistingImports(processor);
  }

  @Override
  protected boolean processModuleUsingNodeModules(final @NotNull JSImportDescriptorProcessor processor,
                                                  final @NotNull NodeModuleUtil.NodeModuleStructure structure) {
    Collection<VirtualFile> mainCandidates = resolveFileAsNpmPackage(structure.moduleDirectory);
    // The HashSet gives no defined iteration order over the main files, and each match below
    // breaks out, so at most one main-file entry is offered.
    Collection<VirtualFile> mainCandidatesAndReExports = new HashSet<>(mainCandidates);
    // when a symbol is being imported, also look for it in the package main files
    final boolean checkSymbol = myElementToImport != null;

    for (VirtualFile effectiveMainFile : mainCandidatesAndReExports) {
      // When the file to import is itself a package main file, the package directory name alone is
      // enough as the import path, so no other main file is checked.
      if (effectiveMainFile.equals(myFileToImport)) {
        final boolean continueFlag = processModuleNameInfo(processor, createNodeModuleNameInfo(structure, structure.moduleDirectory, myFileToImport));
        if (!continueFlag) {
          return false;
        }
        break;
      }

      if (!checkSymbol) {
        continue;
      }

      // A main file that re-exports the symbol lets it be imported from the package root. The
      // first main file that yields a descriptor wins.
      JSImportedElementDescriptor descriptor = ES6CreateImportUtil.resolveSymbolInFile(myProject, effectiveMainFile, myElementToImport, myPlace, true);

      if (descriptor == null) {
        continue;
      }

      descriptor = normalizeNameForImportDescriptor(descriptor);
      JSModuleNameInfo info = createNodeModuleNameInfo(structure, structure.moduleDirectory, myFileToImport);
      if (!processor.processDescriptor(new JSSimpleImportDescriptor(info, descriptor))) {
        return false;
      }
      break;
    }

    // Whatever the main files matched, the file's parent directory and the file itself are also
    // offered as deep imports, each possibly with a remapped alternative.
    return processHierarchy(structure.moduleDirectory, (candidate, resolved, descriptor) -> {

      Collection<JSModuleNameInfo> infos = createAndRemap(structure, candidate, resolved, mainCandidates);
      for (JSModuleNameInfo info : infos) {
        if (!processor.processDescriptor(new JSSimpleImportDescriptor(info, descriptor))) {
          return false;
        }
      }
      return true;
    });
  }

  /**
   * The plain name for the candidate is always in the result, and it comes last when a remapped
   * alternative is found.
   */
  private @NotNull Collection<JSModuleNameInfo> createAndRemap(@NotNull NodeModuleUtil.NodeModuleStructure structure,
                                                               @NotNull VirtualFile moduleOrFileToImport,
                                                               @NotNull VirtualFile resolvedFile,
                                                               @NotNull Collection<VirtualFile> mainCandidatesAndReExports) {
    JSModuleNameInfo result = createNodeModuleNameInfo(structure, moduleOrFileToImport, resolvedFile);
    return remapESDirectory(structure, moduleOrFileToImport, resolvedFile, mainCandidatesAndReExports, result);
  }

  // maps a path inside a source directory (e.g. `src`) to the same path inside the directory of the package main file
  private @NotNull Collection<JSModuleNameInfo> remapESDirectory(@NotNull NodeModuleUtil.NodeModuleStructure structure,
                                                                 @NotNull VirtualFile moduleOrFileToImport,
                                                                 @NotNull VirtualFile resolvedFile,
                                                                 @NotNull Collection<VirtualFile> mainCandidates,
                                                                 @NotNull JSModuleNameInfo result) {
    // Without main candidates, or without a package.json main file that resolves, there is no
    // directory to map to, so only the unchanged name is returned.
    if (mainCandidates.isEmpty()) return Collections.singletonList(result);
    VirtualFile jsMainFile = getJSMainFile(structure);
    if (jsMainFile == null) return Collections.singletonList(result);

    VirtualFile jsMainDirectory = jsMainFile.getParent();
    // Directories that hold main candidates, other than the main file's own directory, count as
    // source directories. For example, main lib/index.js with another candidate es/index.js gives
    // [es]. If no such directory exists, src is assumed.
    final List<String> jsNextDirectories = getJSNextDirectories(mainCandidates, jsMainDirectory.getName());
    final List<String> esNextDirectories = jsNextDirectories.isEmpty() ?
      Collections.singletonList("src") : jsNextDirectories;

    String moduleName = result.getModuleName();
    if (!esNextDirectories.isEmpty()) {
      for (String esNextDirectory : esNextDirectories) {
        final String target = "/" + esNextDirectory + "/";
        if (!moduleName.contains(target)) continue;

        final String path = moduleOrFileToImport.getPath();
        // A main file at the package root removes the source directory segment, otherwise the
        // segment is replaced by the main file's directory name. With main lib/index.js,
        // /pkg/es/foo.js becomes /pkg/lib/foo.js; with main index.js it becomes /pkg/foo.js.
        String replacement = jsMainDirectory.equals(structure.moduleDirectory) ? "/" : "/" + jsMainDirectory.getName() + "/";

        // lastIndexOf replaces only the deepest occurrence, so /pkg/src/a/src/b.js becomes
        // /pkg/src/a/lib/b.js.
        final int lastIndex = path.lastIndexOf(target);
        if (lastIndex < 0) continue;

        String newPath = path.substring(0, lastIndex) +
          replacement +
          path.substring(lastIndex + target.length());
        // Only a counterpart that exists is offered. If it is a file, it also becomes the resolved
        // file; a directory keeps the original resolved file. The remapped name is listed before
        // the original.
        final VirtualFile candidate = moduleOrFileToImport.getFileSystem().findFileByPath(newPath);
        if (candidate != null) {
          if (!candidate.isDirectory()) {
            resolvedFile = candidate;
          }
          return ContainerUtil.newArrayList(createNodeModuleNameInfo(structure, candidate, resolvedFile), result);
        }
      }
    }
    return Collections.singletonList(result);
  }

  @NotNull
  private static List<String> getJSNextDirectories(@NotNull Collection<VirtualFile> mainCandidates,
                                                   @NotNull String indexDirectoryName) {
    // Candidates without a parent are dropped. Duplicates are kept, so two candidates in one
    // directory yield the same name twice, which only repeats a loop pass above.
    return StreamEx.of(mainCandidates)
      .map(VirtualFile::getParent)
      .nonNull()
      .map(VirtualFile::getName)
      .filter(el -> !el.equals(indexDirectoryName))
      .toList();
  }

  @Nullable
  private static VirtualFile getJSMainFile(@NotNull NodeModuleUtil.NodeModuleStructure structure) {
    VirtualFile moduleDirectory = structure.moduleDirectory;
    PackageJsonData data = getPackageJsonData(moduleDirectory);
    if (data == null) return null;
    String main = data.getMain();
    // The main field is resolved relative to the package directory. The result is null when the
    // directory has no package.json file.
    return NodeModuleSearchUtil.findMainModuleByPath(moduleDirectory, main);
  }

  @Nullable
  private static PackageJsonData getPackageJsonData(VirtualFile moduleDirectory) {
    VirtualFile packageJson = PackageJsonUtil.findChildPackageJsonFile(moduleDirectory);
    return packageJson != null ? PackageJsonData.getOrCreate(packageJson) : null;
  }

  @Override
  protected boolean processHierarchy(@NotNull VirtualFile parentToStop,
                                     @NotNull HierarchyProcessor parentFileProcessor) {

    // parentToStop is not consulted. Instead of walking up the hierarchy, only the file's direct
    // parent directory and the file itself are passed to processElements.
    return processElements(ContainerUtil.newArrayList(myFileToImport.getParent(), myFileToImport), parentFileProcessor);
  }

  @Override
  protected @NotNull Collection<VirtualFile> resolveFileAsNpmPackage(@NotNull VirtualFile moduleFileOrDirectory) {
    Collection<VirtualFile> simpleResolved = super.resolveFileAsNpmPackage(moduleFileOrDirectory);
    // For a package directory, the main files found by NodeModuleSearchUtil are merged with the
    // inherited result in a set, so a file found by both lookups appears once. Plain files keep
    // the inherited result only.
    if (moduleFileOrDirectory.isDirectory()) {
      Collection<VirtualFile> files = new HashSet<>(simpleResolved);
      Pair<Boolean, NodeModuleSearchUtil.ModuleMainFiles> mainFilesPair = NodeModuleSearchUtil.findMainModuleInPackage(moduleFileOrDirectory);
      files.addAll(mainFilesPair.second.getFiles());
      return files;
    } else {
      return simpleResolved;
    }
  }

  /**
   * The answer comes from the NodeCoreLibraryManager of the project that contains place.
   */
  private static boolean isCoreModuleFile(final @NotNull PsiElement place, final @NotNull VirtualFile targetFile) {
    final NodeCoreLibraryManager coreLibraryManager = NodeCoreLibraryManager.getInstance(place.getProject());
    return coreLibraryManager.isCoreModuleLibraryFile(targetFile);
  }
}
