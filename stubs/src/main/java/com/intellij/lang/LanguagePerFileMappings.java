// Stand-in for the host platform: only what the parts call.
package com.intellij.lang;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.impl.FilePropertyPusher;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A project's value per file (a file's language dialect): set for a file or a folder, else the default. */
public class LanguagePerFileMappings<T> implements PerFileMappings<T> {
  private final Project myProject;
  private final Map<VirtualFile, T> myMappings = new ConcurrentHashMap<>();
  private volatile T myProjectMapping;

  public LanguagePerFileMappings(Project project) {
    myProject = project;
  }

  public Project getProject() {
    return myProject;
  }

  /** The value set for the file or its nearest folder, else the project's, else the default. */
  @Override
  public T getMapping(VirtualFile file) {
    T value = getConfiguredMapping(file);
    return value != null ? value : getDefaultMapping(file);
  }

  /** The value set for the file or its nearest folder, else the project's (a null file: the project's); no default. */
  public T getConfiguredMapping(VirtualFile file) {
    T value = getDirectlyConfiguredMapping(file);
    return value != null ? value : myProjectMapping;
  }

  /** The values set, by file or folder. */
  @Override
  public Map<VirtualFile, T> getMappings() {
    return java.util.Collections.unmodifiableMap(myMappings);
  }

  /** Sets the file's value (a null file: the project's). */
  @Override
  public void setMapping(VirtualFile file, T value) {
    if (file == null) myProjectMapping = value;
    else if (value == null) myMappings.remove(file);
    else myMappings.put(file, value);
  }

  /** The value set for the file itself, else none. */
  public T getImmediateMapping(VirtualFile file) {
    return file == null ? null : myMappings.get(file);
  }

  /** The value set for the file or its nearest folder, else none (no default). */
  public T getDirectlyConfiguredMapping(VirtualFile file) {
    for (VirtualFile f = file; f != null; f = f.getParent()) {
      T value = myMappings.get(f);
      if (value != null) return value;
    }
    return null;
  }

  @Override
  public T getDefaultMapping(VirtualFile file) {
    return null;
  }

  protected FilePropertyPusher<T> getFilePropertyPusher() {
    return null;
  }

  protected String serialize(T value) {
    return String.valueOf(value);
  }
}
