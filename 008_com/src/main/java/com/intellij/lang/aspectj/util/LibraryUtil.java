/*
 * Connects AspectJ path-entry configuration objects with the IDE's libraries and modules.
 * mapEntries resolves configured entries by name to live Library or Module objects, and the create
 * methods go the other way. getAspectPathCandidates walks a module's compile dependencies
 * recursively and gathers Java libraries and modules not already in a given collection.
 * hasAjRunTime checks for the AspectJ runtime by looking up a marker class in the module's scope,
 * including its dependencies and libraries.
 */
package com.intellij.lang.aspectj.util;

import com.intellij.lang.aspectj.build.config.AjPathEntries.AppLibraryEntry;
import com.intellij.lang.aspectj.build.config.AjPathEntries.Entry;
import com.intellij.lang.aspectj.build.config.AjPathEntries.LibraryEntry;
import com.intellij.lang.aspectj.build.config.AjPathEntries.ModuleEntry;
import com.intellij.lang.aspectj.build.config.AjPathEntries.ProjectLibraryEntry;
import com.intellij.openapi.module.JavaModuleType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ExportableOrderEntry;
import com.intellij.openapi.roots.LibraryOrderEntry;
import com.intellij.openapi.roots.ModuleOrderEntry;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.libraries.LibraryTable;
import com.intellij.openapi.roots.libraries.LibraryTablesRegistrar;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LibraryUtil {
  /**
   * Finding this class in a module's resolve scope is taken as proof that the AspectJ runtime is
   * available.
   */
  private static final String RT_SIGNATURE_CLASS = "org.aspectj.lang.JoinPoint";
  /**
   * Only application- and project-level libraries become candidates, matching the two levels that
   * create can turn into entries.
   */
  private static final Collection<String> LIB_LEVELS = ContainerUtil.newTroveSet(
      LibraryTablesRegistrar.APPLICATION_LEVEL,
      LibraryTablesRegistrar.PROJECT_LEVEL);

  private LibraryUtil() {
  }

  public static boolean hasAjRunTime(@Nullable Module module) {
    if (module == null) {
      return false;
    }
    JavaPsiFacade javaPsi = JavaPsiFacade.getInstance(module.getProject());
    GlobalSearchScope scopeWithLibs = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module);
    return javaPsi.findClass(RT_SIGNATURE_CLASS, scopeWithLibs) != null;
  }

  @NotNull
  public static Map<Entry<?, ?>, Object> mapEntries(@NotNull List<? extends Entry<?, ?>> entries,
                                                    @NotNull Project project) {
    // The empty result is immutable, while a non-empty result is a fresh HashMap, so callers
    // should not rely on being able to modify it.
    if (entries.isEmpty()) {
      return Collections.emptyMap();
    }
    Map<Entry<?, ?>, Object> result = new HashMap<>();
    for (Entry<?, ?> entry : entries) {
      if (entry instanceof LibraryEntry) {
        LibraryTablesRegistrar registrar = LibraryTablesRegistrar.getInstance();
        // AppLibraryEntry looks in the application table; any other LibraryEntry looks in the
        // project's table.
        LibraryTable libTable = entry instanceof AppLibraryEntry ?
            registrar.getLibraryTable() :
            registrar.getLibraryTable(project);
        // Names that no longer resolve, or libraries without class roots, are silently left out,
        // so the map can have fewer keys than the input list.
        Library library = libTable.getLibraryByName(entry.getName());
        if (isJavaLibrary(library)) {
          result.put(entry, library);
        }
      } else if (entry instanceof ModuleEntry) {
        ModuleManager moduleManager = ModuleManager.getInstance(project);
        Module module = moduleManager.findModuleByName(entry.getName());
        if (isJavaModule(module)) {
          result.put(entry, module);
        }
      }
    }
    return result;
  }

  @NotNull
  public static List<Object> getAspectPathCandidates(@NotNull Module module, @NotNull Collection<Object> existing) {
    List<Object> candidates = new ArrayList<>();
    Set<Module> stopSet = new HashSet<>();
    // The walk starts with onlyExported false, so every direct dependency of the module is
    // considered; stopSet is shared across the whole recursion.
    collectCandidates(module, existing, candidates, false, stopSet);
    // A cycle can bring the starting module back in through another module's exported entry;
    // removing it keeps a module out of its own candidates.
    candidates.remove(module);
    return candidates;
  }

  // Dependent modules contribute only their exported entries
  private static void collectCandidates(Module module, Collection<Object> existing, List<Object> candidates, boolean onlyExported, Set<Module> stopSet) {
    // Set.add returns false for a module already visited, so a cycle such as A→B→A stops and each
    // module is scanned only once.
    if (!stopSet.add(module)) {
      return;
    }
    ModuleRootManager rootManager = ModuleRootManager.getInstance(module);
    // The SDK and entries outside the compile classpath are skipped; returning true from the
    // callback keeps the iteration going.
    rootManager.orderEntries().withoutSdk().compileOnly().forEach(e -> {
      if (!onlyExported || (e instanceof ExportableOrderEntry && ((ExportableOrderEntry)e).isExported())) {
        Object obj = null;
        if (e instanceof LibraryOrderEntry && LIB_LEVELS.contains(((LibraryOrderEntry)e).getLibraryLevel())) {
          Library library = ((LibraryOrderEntry)e).getLibrary();
          if (isJavaLibrary(library)) {
            obj = library;
          }
        } else if (e instanceof ModuleOrderEntry) {
          Module m = ((ModuleOrderEntry)e).getModule();
          if (isJavaModule(m)) {
            obj = m;
            // Recursion runs before the module is added, so its exported dependencies come first.
            // For example, if A depends on B and B exports library L, the result is [L, B].
            collectCandidates(m, existing, candidates, true, stopSet);
          }
        }
        // Objects already in existing are filtered out, but the module is still traversed, so its
        // exported dependencies can still be added.
        if (obj != null && !existing.contains(obj)) {
          candidates.add(obj);
        }
      }
      return true;
    });
  }

  private static boolean isJavaLibrary(@Nullable Library library) {
    // Libraries with no CLASSES root URL, such as source-only libraries, do not count.
    return library != null && library.getUrls(OrderRootType.CLASSES).length > 0;
  }

  private static boolean isJavaModule(@Nullable Module module) {
    return module != null && ModuleType.get(module) instanceof JavaModuleType;
  }

  @NotNull
  public static Entry<?, ?> create(@NotNull Library library) {
    LibraryTable libTable = library.getTable();
    // The owning table's level selects the entry subclass; any level other than application or
    // project raises IllegalArgumentException.
    String tableLevel = libTable.getTableLevel();
    Entry<?, ?> entry;
    if (LibraryTablesRegistrar.APPLICATION_LEVEL.equals(tableLevel)) {
      entry = new AppLibraryEntry();
    } else if (LibraryTablesRegistrar.PROJECT_LEVEL.equals(tableLevel)) {
      entry = new ProjectLibraryEntry();
    } else {
      throw new IllegalArgumentException("Unknown level: " + tableLevel + " (" + library + ")");
    }
    entry.setName(library.getName());
    return entry;
  }

  @NotNull
  public static Entry<?, ?> create(@NotNull Module module) {
    Entry<?, ?> entry = new ModuleEntry();
    // Only the name is stored, and mapEntries later resolves it with findModuleByName, so renaming
    // the module breaks the link.
    entry.setName(module.getName());
    return entry;
  }
}
