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

  public static SyntheticLibrary newImmutableLibrary(java.util.List<VirtualFile> sourceRoots) {
    return newImmutableLibrary(sourceRoots, Collections.emptySet(), null);
  }

  /** A library of those roots, leaving out the excluded roots and the files the condition takes. */
  public static SyntheticLibrary newImmutableLibrary(java.util.List<VirtualFile> sourceRoots, Set<VirtualFile> excludedRoots,
                                                     Condition<VirtualFile> excludeCondition) {
    java.util.List<VirtualFile> roots = java.util.List.copyOf(sourceRoots);
    Set<VirtualFile> excluded = Set.copyOf(excludedRoots);
    return new SyntheticLibrary() {
      @Override
      public Collection<VirtualFile> getSourceRoots() {
        return roots;
      }

      @Override
      public Set<VirtualFile> getExcludedRoots() {
        return excluded;
      }

      @Override
      public Condition<VirtualFile> getExcludeFileCondition() {
        return excludeCondition;
      }
    };
  }
}
