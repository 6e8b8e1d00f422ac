package com.intellij.javaee.transport;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;

/** A transport target on one host: the files are put into (or deleted from) the target's folder there. */
public interface TransportHostTarget {
  boolean transfer(Project project, List<VirtualFile> files);

  boolean delete(Project project, List<VirtualFile> files);
}
