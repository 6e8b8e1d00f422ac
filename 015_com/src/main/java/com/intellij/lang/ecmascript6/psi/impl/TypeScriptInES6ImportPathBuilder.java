/*
 * Finds module names under which a target file or element can be imported from node modules in
 * TypeScript, reporting only candidates that resolve to TypeScript definition files. Node-module
 * names are offered before the base class's own names. For one module structure, the module
 * directory itself is tried first, then its files and subdirectories, then whatever
 * processHierarchy walks. A single visited set spans those three steps, so each file is reported
 * once. A false result from the descriptor processor stops the whole walk at once.
 */
package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.modules.JSModuleNameInfo;
import com.intellij.lang.javascript.modules.NodeModuleUtil;
import com.intellij.lang.javascript.modules.imports.JSImportedElementDescriptor;
import com.intellij.lang.javascript.modules.imports.JSSimpleImportDescriptor;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.util.Comparator;
import java.util.Set;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptInES6ImportPathBuilder extends JSImportPathBuilder {

  public TypeScriptInES6ImportPathBuilder(@NotNull JSImportPathConfiguration configuration) {
    super(configuration);
  }

  /**
   * Hands one candidate to the processor, passing over the imported file itself; returns false
   * only when the processor asks to stop, and true otherwise so that callers keep iterating.
   */
  protected boolean processForNodeModuleCandidate(@NotNull JSImportDescriptorProcessor processor,
                                                  @NotNull NodeModuleUtil.NodeModuleStructure structure,
                                                  @NotNull VirtualFile moduleCandidate,
                                                  @NotNull Set<? super VirtualFile> visited) {
    // the file being imported is never offered as its own module candidate
    if (moduleCandidate.equals(myFileToImport)) {
      return true;
    }

    // When no file and descriptor pair comes back, the candidate is skipped but iteration goes on.
    Pair<VirtualFile, JSImportedElementDescriptor> pair = checkSymbolAndGetDescriptor(moduleCandidate);
    if (pair == null) {
      return true;
    }
    return processForResolvedNodeModuleCandidate(processor, structure, pair.second, moduleCandidate, pair.first, visited);
  }

  /**
   * Reports the candidate only when its resolved file is a definition file. The module name is
   * built from both the candidate and the resolved file, and the resolved file goes into visited
   * so that later steps skip it.
   */
  protected boolean processForResolvedNodeModuleCandidate(@NotNull JSImportDescriptorProcessor processor,
                                                          @NotNull NodeModuleUtil.NodeModuleStructure structure,
                                                          @NotNull JSImportedElementDescriptor elementDescriptor,
                                                          @NotNull VirtualFile moduleCandidate,
                                                          @NotNull VirtualFile resolvedCandidate,
                                                          @NotNull Set<? super VirtualFile> visited) {
    if (isAcceptableNodeModuleFile(resolvedCandidate)) {
      visited.add(resolvedCandidate);
      JSModuleNameInfo info = createNodeModuleNameInfo(structure, moduleCandidate, resolvedCandidate);
      if (!processor.processDescriptor(new JSSimpleImportDescriptor(info, elementDescriptor))) {
        return false;
      }
    }
    return true;
  }

  @Contract("null -> false")
  protected static boolean isAcceptableNodeModuleFile(@Nullable VirtualFile resolvedCandidate) {
    if (resolvedCandidate == null) return false;
    return TypeScriptUtil.isDefinitionFile(resolvedCandidate);
  }

  @Override
  protected boolean processModuleNamesWithoutExistingImports(@NotNull JSImportDescriptorProcessor processor) {
    // If the processor stops during the node-module step, the base class step is never run.
    if (!processModuleNameUsingNodeModules(processor)) {
      return false;
    }
    return super.processModuleNamesWithoutExistingImports(processor);
  }

  @Override
  protected boolean processModuleUsingNodeModules(@NotNull JSImportDescriptorProcessor processor,
                                                  @NotNull NodeModuleUtil.NodeModuleStructure nodeModuleStructure) {
    //check visited elements to avoid name duplications
    VirtualFile moduleDirectory = nodeModuleStructure.moduleDirectory;
    // Shared by the directory, children and hierarchy steps below, so a file reached by more than
    // one route is reported once.
    Set<VirtualFile> visited = new THashSet<>();
    if (!processForNodeModuleCandidate(processor, nodeModuleStructure, moduleDirectory, visited)) {
      return false;
    }

    // Children are scanned only when an element is being imported and the module directory is not
    // the imported file's own parent.
    if (myElementToImport != null && !moduleDirectory.equals(myFileToImport.getParent())) {
      VirtualFile[] files = moduleDirectory.getChildren();
      // Booleans order false first, so plain files come before directories, each group sorted by
      // name: a.d.ts, b.d.ts, then the directory a.
      ContainerUtil.sort(files, Comparator.comparing(VirtualFile::isDirectory).thenComparing(VirtualFile::getName));
      for (VirtualFile candidate : files) {
        // Only directories and definition files are tried; Set.add returns false for a file
        // already seen, so it is not tried twice.
        if ((candidate.isDirectory() || TypeScriptUtil.isDefinitionFile(candidate)) && visited.add(candidate)) {
          if (!processForNodeModuleCandidate(processor, nodeModuleStructure, candidate, visited)) {
            return false;
          }
        }
      }
    }

    return processHierarchy(
      moduleDirectory,
      (file, resolved, descriptor) -> {
        if (!visited.add(file)) return true;
        if (!myFileToImport.equals(file)) {
          return processForResolvedNodeModuleCandidate(processor, nodeModuleStructure, descriptor, file, resolved, visited);
        }
        // the imported file itself is reached through the hierarchy: name it by its own path
        JSModuleNameInfo info = createNodeModuleNameInfo(nodeModuleStructure, file, file);
        return processor.processDescriptor(new JSSimpleImportDescriptor(info, descriptor));
      }
    );
  }
}
