// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion;

public class PrefixMatcher {

  /** Whether the name starts with the prefix, ignoring case. */
  public boolean prefixMatches(java.lang.String p0) {
    return p0 != null && p0.regionMatches(true, 0, myPrefix, 0, myPrefix.length());
  }

  /** Whether any of the item's lookup strings matches. */
  public boolean prefixMatches(com.intellij.codeInsight.lookup.LookupElement element) {
    for (String name : element.getAllLookupStrings()) {
      if (prefixMatches(name)) return true;
    }
    return false;
  }

  private final String myPrefix;

  public PrefixMatcher() {
    this("");
  }

  public PrefixMatcher(String prefix) {
    myPrefix = prefix;
  }

  /** Whether the name starts with the prefix (ignoring case, as the stand-in's matching does). */
  public boolean isStartMatch(String name) {
    return prefixMatches(name);
  }

  public String getPrefix() {
    return myPrefix;
  }

  /** A matcher of the same kind for another prefix. */
  public PrefixMatcher cloneWithPrefix(String prefix) {
    return new PrefixMatcher(prefix);
  }
}
