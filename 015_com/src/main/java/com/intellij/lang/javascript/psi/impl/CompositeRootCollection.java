package com.intellij.lang.javascript.psi.impl;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.Nullable;

/** A library or SDK made of several roots, each shown under a name of its own. */
public interface CompositeRootCollection {
  /** The name of the root that holds the file. */
  @Nullable String getName(VirtualFile file);
}
