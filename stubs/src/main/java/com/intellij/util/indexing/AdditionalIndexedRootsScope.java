// Stand-in for the host platform: only what the parts call.
package com.intellij.util.indexing;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;

/** A scope with the additionally indexed files too. */
public class AdditionalIndexedRootsScope extends GlobalSearchScope {
  private final GlobalSearchScope myBaseScope;
  private final AdditionalIndexableFileSet myFileSet;

  public AdditionalIndexedRootsScope(GlobalSearchScope baseScope, AdditionalIndexableFileSet fileSet) {
    myBaseScope = baseScope;
    myFileSet = fileSet;
  }

  @Override
  public boolean contains(VirtualFile file) {
    return myBaseScope.contains(file) || myFileSet.isInSet(file);
  }
}
