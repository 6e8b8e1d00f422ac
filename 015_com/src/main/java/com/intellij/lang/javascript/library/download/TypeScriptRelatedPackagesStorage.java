/*
 * Keeps, per service instance, a map from a name to the names of its related packages, saved as
 * JSON in a ".relatedFilesStorage" file inside a given directory. Reads go through getDataMap,
 * which returns the cached map or loads it once under the instance lock. writeData copies the
 * current map, adds one entry, rewrites the whole file and only then publishes the copy. Once a
 * map is cached, the directory argument is no longer used to choose what is read.
 */
package com.intellij.lang.javascript.library.download;

import com.google.common.base.Charsets;
import com.google.common.io.Files;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptRelatedPackagesStorage {

  /**
   * The anonymous TypeToken subclass keeps the generic arguments, so Gson builds a map of string
   * collections instead of raw objects.
   */
  public static final Type STORED_VALUE_TYPE = new TypeToken<Map<String, Collection<String>>>() {}.getType();
  /**
   * Null until the first read or successful write; volatile so the unsynchronized fast path in
   * getDataMap sees a fully built map.
   */
  private volatile Map<String, Collection<String>> myRegularMap;

  @Nullable
  public static TypeScriptRelatedPackagesStorage getStorage(@NotNull Project project) {
    return ServiceManager.getService(project, TypeScriptRelatedPackagesStorage.class);
  }

  @NotNull
  public Collection<String> getRelatedPackageNames(@NotNull VirtualFile typesDirectory, @NotNull String name) {
    Map<String, Collection<String>> map = getDataMap(typesDirectory);
    Collection<String> strings = map.get(name);
    // Unknown names give an empty set, never null.
    return strings == null ? Collections.emptySet() : strings;
  }

  @NotNull
  public Map<String, Collection<String>> getDataMap(@NotNull VirtualFile file) {
    Map<String, Collection<String>> map = myRegularMap;
    // On a miss, readData takes the lock and readDataImpl checks the field again, so concurrent
    // first calls load the file only once.
    if (map == null) map = readData(file);
    return map;
  }

  public synchronized void writeData(@NotNull VirtualFile file, @NotNull String name, @NotNull Collection<String> relatedPackageNames) {
    File relatedFilesStorage = new File(VfsUtilCore.virtualToIoFile(file), ".relatedFilesStorage");
    try {

      // Creating the empty file first lets a failed creation return early with the cache left as
      // it was.
      if (!relatedFilesStorage.exists() && !relatedFilesStorage.createNewFile()) return;

      Map<String, Collection<String>> map = getDataMap(file);
      // The update goes into a copy, so callers already holding the old map never see it change.
      HashMap<String, Collection<String>> newMap = new HashMap<>(map);
      newMap.put(name, relatedPackageNames);
      writeDataToFile(relatedFilesStorage, newMap);
      // Published only after the file write succeeds.
      myRegularMap = newMap;
    }
    catch (IOException e) {
      // On failure the possibly partial file is removed, so the next fresh load starts empty; the
      // cache keeps its previous map.
      if (relatedFilesStorage.exists()) FileUtil.delete(relatedFilesStorage);
    }
  }

  @NotNull
  private static Map<String, Collection<String>> readDataFromFile(@NotNull File relatedFilesStorage) throws IOException {
    final String text = Files.toString(relatedFilesStorage, Charsets.UTF_8);
    // An empty file, as left by createNewFile, is read as an empty map instead of being handed to
    // Gson.
    if (StringUtil.isEmpty(text)) return new HashMap<>();
    return new Gson().fromJson(text, STORED_VALUE_TYPE);
  }

  private static void writeDataToFile(@NotNull File relatedFilesStorage, @NotNull Map<String, Collection<String>> data)
    throws IOException {
    String result = new Gson().toJson(data, STORED_VALUE_TYPE);
    FileUtil.writeToFile(relatedFilesStorage, result);
  }

  @NotNull
  private synchronized Map<String, Collection<String>> readData(@NotNull VirtualFile file) {
    Map<String, Collection<String>> result = readDataImpl(file);
    myRegularMap = result;
    return result;
  }

  @NotNull
  private Map<String, Collection<String>> readDataImpl(@NotNull VirtualFile file) {
    Map<String, Collection<String>> tempMap = myRegularMap;
    // Second check, now under the lock taken by readData.
    if (tempMap != null) return tempMap;

    File relatedFilesStorage = new File(file.getPath(), ".relatedFilesStorage");

    // A missing file yields an empty map, which readData then caches.
    if (!relatedFilesStorage.exists()) return new HashMap<>();

    try {
      return readDataFromFile(relatedFilesStorage);
    }
    catch (IOException | JsonParseException e) {
      // An unreadable or malformed file is deleted and treated as empty, so bad data is not parsed
      // again.
      if (relatedFilesStorage.exists()) {
        FileUtil.delete(relatedFilesStorage);
      }
      return new HashMap<>();
    }
  }
}
