/*
 * Keeps a project-level scripting library of files that lie outside the project scope, creating it
 * or rewriting its source list, then tying it to the project and to modules, committing, and
 * restarting highlighting. updateLibrary is the entry point and must run on the event dispatch
 * thread. In strict mode it first calls needUpdateFiles, which stops the work when the stored file
 * set already matches. configureModules widens the library's module association, and getModules
 * turns owner files into the modules that hold them.
 */
package com.intellij.lang.typescript.intentions;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.lang.javascript.library.JSLibraryManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.libraries.LibraryTable;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.webcore.ModuleHelper;
import com.intellij.webcore.libraries.ScriptingLibraryManager;
import com.intellij.webcore.libraries.ScriptingLibraryMappings;
import com.intellij.webcore.libraries.ScriptingLibraryModel;
import com.intellij.webcore.libraries.ScriptingLibraryTable;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptLibraryUtil {

  public static void updateLibrary(@NotNull Project project,
                                   @NotNull Collection<Module> modules,
                                   @NotNull String libraryName,
                                   @NotNull Collection<? extends VirtualFile> filesOutOfScope,
                                   boolean strictFileList) {
    ApplicationManager.getApplication().assertIsDispatchThread();
    if (project.isDisposed()) return;
    ScriptingLibraryManager libraryManager = JSLibraryManager.getInstance(project);

    LibraryTable libTable = libraryManager.getLibraryTable(ScriptingLibraryModel.LibraryLevel.PROJECT);

    Library library = libTable.getLibraryByName(libraryName);

    // In strict mode, skip everything when the library's files already equal the given set, or
    // when no library exists and the set is empty.
    if (strictFileList && !needUpdateFiles(filesOutOfScope, libraryManager, library)) return;


    GlobalSearchScope scope = GlobalSearchScope.projectScope(project);

    ScriptingLibraryModel libraryModel;
    if (library != null) {
      ScriptingLibraryTable libraryTable = libraryManager.getScriptingLibraryTable();
      libraryModel = libraryTable.getModel(library);
      if (libraryModel != null) {
        Set<VirtualFile> oldFiles = libraryModel.getSourceFiles();
        Set<VirtualFile> resultSet = new HashSet<>();
        // Non-strict mode merges. Old sources that are still valid and lie outside the project
        // scope are kept; invalid or in-project ones are dropped. Example: old {a outside, b
        // inside} plus new {c} gives {a, c}. Strict mode replaces the list with exactly the given
        // files.
        if (!strictFileList) {
          for (VirtualFile source : oldFiles) {
            if (!source.isValid()) continue;
            if (!scope.accept(source)) {
              resultSet.add(source);
            }
          }
        }
        resultSet.addAll(filesOutOfScope);
        libraryModel.setSourceFiles(VfsUtilCore.toVirtualFileArray(resultSet));
      }
    }
    else {
      // No library and nothing to add: return without restarting the daemon.
      if (!filesOutOfScope.isEmpty()) {
        libraryModel = libraryManager.createLibrary(libraryName, VfsUtilCore.toVirtualFileArray(filesOutOfScope), VirtualFile.EMPTY_ARRAY,
                                                    ArrayUtilRt.EMPTY_STRING_ARRAY, ScriptingLibraryModel.LibraryLevel.PROJECT, false);
      }
      else {
        return;
      }
    }
    // libraryModel stays null when an existing library has no scripting model; then nothing is
    // associated or committed, but highlighting still restarts.
    if (libraryModel != null) {
      ScriptingLibraryMappings mappings = libraryManager.getLibraryMappings();
      // Adds the project-level association only once, so repeated updates don't duplicate it.
      if (!mappings.isAssociatedWithProject(libraryName)) {
        mappings.associate(null, libraryName);
      }

      configureModules(project, libraryModel, modules);


      // Commit after both the file and the module edits so the library manager applies them
      // together.
      libraryManager.commitChanges();
    }
    // Restart analysis so open files resolve against the updated library contents.
    DaemonCodeAnalyzer.getInstance(project).restart();
  }

  private static void configureModules(@NotNull Project project,
                                       @NotNull ScriptingLibraryModel libraryModel,
                                       @NotNull Collection<Module> modules) {
    Module[] allModules = ModuleHelper.getModules(project);
    // With a single module, module associations are left unchanged.
    if (allModules.length == 1) {
      return;
    }
    if (libraryModel.isPredefined()) return;
    Set<Module> associatedModules = libraryModel.getAssociatedModules();
    if (associatedModules != null && !associatedModules.isEmpty()) {
      // containsAll is also true for an empty request, so an empty modules collection returns here
      // whenever any association exists.
      if (associatedModules.containsAll(modules)) return;
    }

    Set<Module> newModules = new HashSet<>();
    if (associatedModules != null) {
      newModules.addAll(associatedModules);
    }
    // Unites existing associations with the requested modules, e.g. {A} plus {B} gives {A, B}. An
    // empty request reaches this point only with no prior association, and then it binds every
    // project module.
    if (!modules.isEmpty()) {
      newModules.addAll(modules);
    }
    else {
      ContainerUtil.addAll(newModules, allModules);
    }

    libraryModel.setAssociatedModules(newModules);
  }

  /**
   * Returns the distinct modules that own the given files; files under no module are skipped, so
   * the result may be empty.
   */
  public static Collection<Module> getModules(@NotNull Project project, @NotNull Collection<? extends VirtualFile> owners) {
    ProjectFileIndex index = ProjectFileIndex.SERVICE.getInstance(project);
    Collection<Module> modules = new HashSet<>();
    for (VirtualFile owner : owners) {
      Module moduleForFile = index.getModuleForFile(owner);
      if (moduleForFile != null) {
        modules.add(moduleForFile);
      }
    }
    return modules;
  }

  private static boolean needUpdateFiles(@NotNull Collection<? extends VirtualFile> filesOutOfScope,
                                         @NotNull ScriptingLibraryManager libraryManager,
                                         @Nullable Library library) {
    // Reads library state, so the caller must hold read access.
    ApplicationManager.getApplication().assertReadAccessAllowed();
    if (library == null) return !filesOutOfScope.isEmpty();
    ScriptingLibraryTable libraryTable = libraryManager.getScriptingLibraryTable();
    ScriptingLibraryModel libraryModel = libraryTable.getModel(library);
    if (libraryModel == null) return true;
    Set<VirtualFile> files = libraryModel.getSourceFiles();
    // Set comparison ignores order and any duplicates in the given collection.
    return !files.equals(new HashSet<>(filesOutOfScope));
  }
}
