// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

import com.intellij.openapi.util.Condition;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

/** A library that a provider adds to a project: its source roots, the roots and files it leaves out. */
public abstract class SyntheticLibrary {
  public abstract Collection<VirtualFile> getSourceRoots();

  public Set<VirtualFile> getExcludedRoots() {
    return Collections.emptySet();
  }

  public Condition<VirtualFile> getExcludeFileCondition() {
    return null;
  }
}
