package com.intellij.javaee.web;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;

import java.util.Map;

/**
 * The web context folders of a project's files: the folder of the web application that a file's relative web paths are
 * resolved from, where it is not the file's own folder (a page included by others).
 */
public abstract class WebContextManager {
  public static WebContextManager getInstance(Project project) {
    return ServiceManager.getService(project, WebContextManager.class);
  }

  /** The web folder that the file's paths are resolved from, or null where none is set. */
  public abstract PsiFileSystemItem getContextFolder(PsiFile file);

  public abstract void setContextFolder(PsiFileSystemItem target, PsiFileSystemItem contextFolder);

  /** Each file or folder with a context folder set, with that folder's URL. */
  public abstract Map<VirtualFile, String> getMappings();

  public abstract void setMappings(Map<VirtualFile, String> mappings);
}
