/*
 * Keeps a per-module list of faces-config files chosen by the user, stored as strings that persist
 * through JDOM. Each file is saved as a path relative to the project base directory when possible
 * and as a URL otherwise, and findFile resolves it back the same way. Entries that no longer
 * resolve are dropped on load, and getFiles skips any that fail to resolve later.
 */
package com.intellij.jsf;

import com.intellij.javaee.UriUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.DefaultJDOMExternalizer;
import com.intellij.openapi.util.JDOMExternalizable;
import com.intellij.openapi.util.JDOMExternalizableStringList;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.Nullable;

public class UserDefinedFacesConfigs implements JDOMExternalizable {

  /**
   * Read and written by DefaultJDOMExternalizer; each entry is either a '/'-separated path
   * relative to the project base directory or a file URL.
   */
  public JDOMExternalizableStringList USER_DEFINED_CONFIGS = new JDOMExternalizableStringList();
  private final Project myProject;

  public UserDefinedFacesConfigs(Module module) {
    myProject = module.getProject();
  }

  public static UserDefinedFacesConfigs getInstance(final Module module) {
    return ModuleServiceManager.getService(module, UserDefinedFacesConfigs.class);
  }

  public void addFile(VirtualFile file) {
    USER_DEFINED_CONFIGS.add(getPath(file));
  }

  public void removeFile(VirtualFile file) {
    USER_DEFINED_CONFIGS.remove(getPath(file));
  }

  /**
   * Falls back to the URL when there is no base directory or the file lies outside it, so files
   * outside the project can still be stored.
   */
  private String getPath(VirtualFile file) {
    if (myProject.getBaseDir() != null) {
      String relativePath = VfsUtilCore.getRelativePath(file, myProject.getBaseDir(), '/');
      if (relativePath != null) {
        return relativePath;
      }
    }
    return file.getUrl();
  }

  public List<VirtualFile> getFiles() {
    List<VirtualFile> files = new ArrayList<VirtualFile>();
    for (String configPath : USER_DEFINED_CONFIGS) {
      VirtualFile virtualFile = findFile(configPath);
      if (virtualFile != null) {
        files.add(virtualFile);
      }
    }
    return files;
  }

  @Nullable
  private VirtualFile findFile(final String configPath) {
    if (myProject.getBaseDir() != null) {
      VirtualFile virtualFile = UriUtil.findRelativeFile(configPath, myProject.getBaseDir());
      if (virtualFile != null) {
        return virtualFile;
      }
    }
    return VirtualFileManager.getInstance().findFileByUrl(configPath);
  }

  private void removeUnusedFiles() {
    // Walks from the end so that removing index i leaves the indices still to visit unchanged.
    for (int i = USER_DEFINED_CONFIGS.size() - 1; i >= 0; i--) {
      String configPath = USER_DEFINED_CONFIGS.get(i);
      final VirtualFile file = findFile(configPath);
      if (file == null) {
        USER_DEFINED_CONFIGS.remove(i);
      }
    }
  }

  public void readExternal(final Element element) {
    DefaultJDOMExternalizer.readExternal(this, element);
    removeUnusedFiles();
  }

  public void writeExternal(final Element element) {
    // An empty list throws WriteExternalException rather than writing an empty element.
    if (USER_DEFINED_CONFIGS.isEmpty()) throw new WriteExternalException();
    DefaultJDOMExternalizer.writeExternal(this, element);
  }
}
