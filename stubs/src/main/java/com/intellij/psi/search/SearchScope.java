// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search;

public class SearchScope {
  /** The scope's name as the scope choosers show it. */
  public String getDisplayName() {
    return "";
  }

  /** The scope's icon in the choosers; none here. */
  public javax.swing.Icon getIcon() {
    return null;
  }

  /** The part of this scope that lies in the other; a scope of files is intersected file by file. */
  public SearchScope intersectWith(SearchScope scope) {
    if (this instanceof GlobalSearchScope global && scope instanceof GlobalSearchScope other) return global.intersectWith(other);
    return scope;
  }
}
