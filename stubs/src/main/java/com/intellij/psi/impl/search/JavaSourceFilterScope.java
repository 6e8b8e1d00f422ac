// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.search;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;

/** The Java sources of a scope. */
public class JavaSourceFilterScope extends GlobalSearchScope {
  private final GlobalSearchScope myDelegate;

  public JavaSourceFilterScope(GlobalSearchScope delegate) {
    myDelegate = delegate;
  }

  @Override
  public boolean contains(VirtualFile file) {
    return myDelegate.contains(file);
  }
}
