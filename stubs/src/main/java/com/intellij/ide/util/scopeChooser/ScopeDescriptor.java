// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.scopeChooser;

import com.intellij.psi.search.SearchScope;

/** A scope as a scope chooser offers it. */
public class ScopeDescriptor {
  private final SearchScope myScope;

  public ScopeDescriptor(SearchScope scope) {
    myScope = scope;
  }

  public String getDisplayName() {
    return myScope == null ? null : myScope.getDisplayName();
  }
}
