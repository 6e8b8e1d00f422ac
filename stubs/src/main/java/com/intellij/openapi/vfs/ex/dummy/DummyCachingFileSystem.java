// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs.ex.dummy;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.DeprecatedVirtualFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A file system of files that stand for things other than files: each path's file is made once and kept. */
public abstract class DummyCachingFileSystem<T extends VirtualFile> extends DeprecatedVirtualFileSystem {
  private final String myProtocol;
  private final Map<String, T> myCache = new ConcurrentHashMap<>();

  protected DummyCachingFileSystem(String protocol) {
    myProtocol = protocol;
  }

  @Override
  public String getProtocol() {
    return myProtocol;
  }

  /** The path's file, made by findFileByPathInner on first use; null where there is none. */
  @Override
  public T findFileByPath(String path) {
    T file = myCache.get(path);
    if (file != null && file.isValid()) return file;
    file = findFileByPathInner(path);
    if (file != null) myCache.put(path, file);
    else myCache.remove(path);
    return file;
  }

  protected abstract T findFileByPathInner(String path);

  /** The open project whose location hash is the id. */
  public Project getProject(String projectId) {
    for (Project project : ProjectManager.getInstance().getOpenProjects()) {
      if (project.getLocationHash().equals(projectId)) return project;
    }
    return null;
  }

  public void onProjectOpened(Project project) {
  }

  protected void clearCache() {
    myCache.clear();
  }

  protected void doRenameFile(VirtualFile file, String newName) {
  }

  @Override
  protected void renameFile(Object requestor, VirtualFile file, String newName) {
    String oldName = file.getName();
    beforeFileRename(file, requestor, oldName, newName);
    doRenameFile(file, newName);
    fileRenamed(file, requestor, oldName, newName);
  }

  protected void beforeFileRename(VirtualFile file, Object requestor, String oldName, String newName) {
  }

  protected void fileRenamed(VirtualFile file, Object requestor, String oldName, String newName) {
    clearCache();
  }

  public static String escapeSlash(String name) {
    return name == null ? "" : name.replace("\\", "\\\\").replace("/", "\\s");
  }

  public static String unescapeSlash(String name) {
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < name.length(); i++) {
      char c = name.charAt(i);
      if (c == '\\' && i + 1 < name.length()) {
        char next = name.charAt(++i);
        result.append(next == 's' ? '/' : next);
      }
      else {
        result.append(c);
      }
    }
    return result.toString();
  }
}
