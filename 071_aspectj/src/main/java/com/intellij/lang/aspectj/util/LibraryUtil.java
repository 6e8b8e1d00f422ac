/*
 * Helpers for the AspectJ aspect path. They check whether a module can see the AspectJ runtime,
 * resolve saved path entries back to libraries and modules, list what could still be added, and
 * turn a library or module into an entry. The create methods and mapEntries work in opposite
 * directions: create records a library's table level and name, and mapEntries looks that name up
 * in the matching table. Through isJavaLibrary and isJavaModule, only libraries with class roots
 * and modules of Java type count, in both mapping and the candidate search.
 */
package com.intellij.lang.aspectj.util;

import com.intellij.lang.aspectj.build.config.AjPathEntries;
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

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LibraryUtil {
    /**
     * If this class resolves in a module's scope, including its dependencies and libraries, the
     * AspectJ runtime is taken to be present.
     */
    private static final String RT_SIGNATURE_CLASS = "org.aspectj.lang.JoinPoint";

    /**
     * These are the only library levels accepted as candidates, and they match the two levels that
     * create can turn into entries.
     */
    private static final Collection<String> LIB_LEVELS = ContainerUtil.newTroveSet("application", "project");

    private LibraryUtil() {
    }

    public static boolean hasAjRunTime(@Nullable Module context) {
        // A null module has no scope to search, so it reports no runtime.
        if(context == null) {
            return false;
        }
        final JavaPsiFacade facade = JavaPsiFacade.getInstance(context.getProject());
        return facade.findClass(RT_SIGNATURE_CLASS, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(context)) != null;
    }

    @NotNull
    public static Map<AjPathEntries.Entry, Object> mapEntries(@NotNull List<? extends AjPathEntries.Entry> entries, @NotNull Project project) {
        if(entries.isEmpty()) {
            return Collections.emptyMap();
        }
        Map<AjPathEntries.Entry, Object> map = ContainerUtil.newHashMap();
        for (AjPathEntries.Entry entry : entries) {
            if(entry instanceof AjPathEntries.LibraryEntry) {
                LibraryTablesRegistrar registrar = LibraryTablesRegistrar.getInstance();
                // An AppLibraryEntry is looked up in the application table, and any other library
                // entry in the project's table.
                LibraryTable table = (entry instanceof AjPathEntries.AppLibraryEntry) ? registrar.getLibraryTable() : registrar.getLibraryTable(project);
                Library library = table.getLibraryByName(entry.getName());
                // A name that no longer resolves, or that resolves to a library without class
                // roots, is left out. The map can therefore hold fewer keys than there are
                // entries, and callers must expect missing keys.
                if(isJavaLibrary(library)) {
                    map.put(entry, library);
                }
            } else if(entry instanceof AjPathEntries.ModuleEntry) {
                ModuleManager manager = ModuleManager.getInstance(project);
                Module module = manager.findModuleByName(entry.getName());
                if(isJavaModule(module)) {
                    map.put(entry, module);
                }
            }
        }

        return map;
    }

    /**
     * Gets list containing application/project libraries and modules that could be added to aspect path.
     * Dependencies already listed in {@code existing} are not returned.
     * Only compile dependencies are considered.
     *
     * @param module context module, i.e. module that depends (indirectly) on all candidates
     * @param existing aspect path entries already in use
     * @return collection of candidates, can be empty
     */
    @NotNull
    public static List<Object> getAspectPathCandidates(@NotNull final Module module, @NotNull Collection<Object> existing) {
        final List<Object> candidates = ContainerUtil.newArrayList();
        final Set<Module> visited = ContainerUtil.newHashSet();
        // The walk starts with exportedOnly set to false, because every direct compile dependency
        // of the context module counts, whether exported or not.
        collectCandidates(module, existing, candidates, false, visited);

        // the context module itself is not a candidate
        candidates.remove(module);

        return candidates;
    }

    /**
     * Collects libraries and modules from the module's compile dependencies, following module dependencies
     * with only their exported entries.
     */
    private static void collectCandidates(Module module, Collection<Object> filter, List<Object> candidates, boolean exportedOnly, Set<Module> visited) {
        // Each module is expanded at most once. With A depending on B and B on A, the second visit
        // to A returns here, which ends cycles.
        if(!visited.add(module)) {
            return;
        }
        ModuleRootManager manager = ModuleRootManager.getInstance(module);
        // The SDK and non-compile entries are skipped. Returning true from the callback keeps the
        // iteration going.
        manager.orderEntries().withoutSdk().compileOnly().forEach(entry -> {
            if(exportedOnly) {
                // Inside dependent modules, only exported entries carry over. If B exports C but
                // not D, a walk from A through B yields C but not D.
                if(!(entry instanceof ExportableOrderEntry) || !((ExportableOrderEntry) entry).isExported()) {
                    return true;
                }
            }
            Object candidate = null;
            // Module-level libraries fail this level check, so they are never candidates.
            if(entry instanceof LibraryOrderEntry && LIB_LEVELS.contains(((LibraryOrderEntry) entry).getLibraryLevel())) {
                Library dependency = ((LibraryOrderEntry) entry).getLibrary();
                if(LibraryUtil.isJavaLibrary(dependency)) {
                    candidate = dependency;
                }
            } else if(entry instanceof ModuleOrderEntry) {
                Module dependency = ((ModuleOrderEntry) entry).getModule();
                if(LibraryUtil.isJavaModule(dependency)) {
                    // The recursion runs before B itself is added further down, so B's exported
                    // dependencies appear in the list ahead of B.
                    candidate = dependency;
                    // recurse to module with exported only flag
                    collectCandidates(dependency, filter, candidates, true, visited);
                }
            }
            // Entries already on the path are filtered out, and the contains check on the list
            // keeps a dependency reached by two routes to one entry.
            if(candidate != null && !filter.contains(candidate) && !candidates.contains(candidate)) {
                candidates.add(candidate);
            }
            return true;
        });
    }

    private static boolean isJavaLibrary(@Nullable Library library) {
        // A library with no class roots does not count as a Java library.
        return library != null && library.getUrls(OrderRootType.CLASSES).length > 0;
    }

    private static boolean isJavaModule(@Nullable Module module) {
        return module != null && ModuleType.get(module) instanceof JavaModuleType;
    }

    @NotNull
    public static AjPathEntries.Entry create(@NotNull Library library) {
        AjPathEntries.LibraryEntry result;
        String level = library.getTable().getTableLevel();
        if("application".equals(level)) {
            result = new AjPathEntries.AppLibraryEntry();
        } else if("project".equals(level)) {
            result = new AjPathEntries.ProjectLibraryEntry();
        } else {
            // Any level other than application or project cannot be stored as an entry, so it is
            // rejected here.
            throw new IllegalArgumentException("Unknown level: " + level + " (" + library + ")");
        }

        result.setName(library.getName());
        return result;
    }

    @NotNull
    public static AjPathEntries.Entry create(@NotNull Module module) {
        // A module entry keeps only the module's name, which mapEntries later resolves through the
        // ModuleManager.
        AjPathEntries.Entry entry = new AjPathEntries.ModuleEntry();
        entry.setName(module.getName());
        return entry;
    }
}
