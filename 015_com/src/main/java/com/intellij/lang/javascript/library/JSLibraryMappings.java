/*
 * Keeps, for each folder (null for the whole project), an ordered set of library names, and turns
 * those names into library models through the manager only when getMappings is called. Every
 * method is synchronized on the instance, so map reads and writes never interleave, and the
 * overloads can call each other while holding the same lock. The lookups by folder and by name
 * both read the same map.
 */
package com.intellij.lang.javascript.library;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.webcore.libraries.ScriptingLibraryModel;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Which JavaScript libraries each folder (or the whole project, for a null folder) uses. */
public class JSLibraryMappings extends com.intellij.webcore.libraries.ScriptingLibraryMappings {
  /**
   * LinkedHashMap and LinkedHashSet keep the order in which folders and names were first added, so
   * getMappings and getMappingsByLibraryName return them in that order.
   */
  private final Map<VirtualFile, Set<String>> myMappings = new LinkedHashMap<>();
  private final JSLibraryManager myManager;

  JSLibraryMappings(@NotNull JSLibraryManager manager) {
    myManager = manager;
  }

  /** The project's mappings, which its library manager keeps. */
  public static JSLibraryMappings getInstance(@NotNull Project project) {
    return JSLibraryManager.getInstance(project).getLibraryMappings();
  }

  public synchronized void associate(VirtualFile file, @NotNull String libraryName, boolean addToExisting) {
    // With addToExisting false, the current set is dropped and replaced by one holding only this
    // name: a folder with {a, b} associated with c ends up with {c}.
    Set<String> names = addToExisting ? myMappings.get(file) : null;
    if (names == null) {
      names = new LinkedHashSet<>();
      myMappings.put(file, names);
    }
    names.add(libraryName);
  }

  @Override
  public synchronized void associate(VirtualFile file, @NotNull String libraryName) {
    associate(file, libraryName, true);
  }

  @Override
  public synchronized boolean isAssociatedWithProject(@NotNull String libraryName) {
    // Association with the project is an entry under the null key that holds the name.
    return getMappingsByLibraryName(libraryName).contains(null);
  }

  public synchronized void disassociate(VirtualFile file, @NotNull String libraryName) {
    Set<String> names = myMappings.get(file);
    // An emptied set stays in the map. getMappings leaves it out because no model resolves from
    // it.
    if (names != null) names.remove(libraryName);
  }

  @Override
  public synchronized boolean isAssociatedWith(VirtualFile file, @NotNull String libraryName) {
    Set<String> names = myMappings.get(file);
    return names != null && names.contains(libraryName);
  }

  /** Each folder's libraries (the project's under null): the one library, or a compound of several. */
  @NotNull
  public synchronized Map<VirtualFile, ScriptingLibraryModel> getMappings() {
    Map<VirtualFile, ScriptingLibraryModel> result = new LinkedHashMap<>();
    myMappings.forEach((file, names) -> {
      // Names the manager does not know are dropped. For {jquery, gone} where only jquery exists,
      // the folder maps to jquery's model alone, not to a compound.
      List<ScriptingLibraryModel> models = ContainerUtil.mapNotNull(names, myManager::getLibraryByName);
      if (!models.isEmpty()) result.put(file, models.size() == 1 ? models.get(0) : new CompoundLibrary(models));
    });
    return result;
  }

  /** The folders the library is associated with. */
  @NotNull
  public synchronized Collection<VirtualFile> getMappingsByLibraryName(@NotNull String libraryName) {
    Collection<VirtualFile> result = new ArrayList<>();
    for (Map.Entry<VirtualFile, Set<String>> entry : myMappings.entrySet()) {
      // Scans every folder, so the cost grows with the number of mapped folders.
      if (entry.getValue().contains(libraryName)) result.add(entry.getKey());
    }
    return result;
  }
}
