// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion;

/** Matches names that start with the prefix, ignoring case. */
public class PlainPrefixMatcher extends PrefixMatcher {
  private boolean myPrefixMatchesOnly;

  public PlainPrefixMatcher(String prefix) {
    super(prefix);
  }

  /** With the flag, a name matches only where it starts with the prefix. */
  public PlainPrefixMatcher(String prefix, boolean prefixMatchesOnly) {
    super(prefix);
    myPrefixMatchesOnly = prefixMatchesOnly;
  }

  @Override
  public PrefixMatcher cloneWithPrefix(String prefix) {
    return new PlainPrefixMatcher(prefix);
  }

  @Override
  public boolean prefixMatches(String name) {
    return name != null && name.regionMatches(true, 0, getPrefix(), 0, getPrefix().length());
  }
}
