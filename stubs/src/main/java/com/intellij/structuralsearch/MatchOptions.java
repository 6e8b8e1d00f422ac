// Stand-in for the host platform: only what the parts call.
package com.intellij.structuralsearch;

import com.intellij.lang.Language;

/** What to search: the pattern's text, its language, whether text is compared with case. */
public class MatchOptions {
  private String mySearchPattern = "";
  private Language myDialect;
  private boolean myCaseSensitiveMatch;
  private boolean myLooseMatching;

  public String getSearchPattern() {
    return mySearchPattern;
  }

  public void setSearchPattern(String text) {
    mySearchPattern = text;
  }

  public Language getDialect() {
    return myDialect;
  }

  public void setDialect(Language dialect) {
    myDialect = dialect;
  }

  public boolean isCaseSensitiveMatch() {
    return myCaseSensitiveMatch;
  }

  public void setCaseSensitiveMatch(boolean caseSensitiveMatch) {
    myCaseSensitiveMatch = caseSensitiveMatch;
  }

  public boolean isLooseMatching() {
    return myLooseMatching;
  }

  public void setLooseMatching(boolean looseMatching) {
    myLooseMatching = looseMatching;
  }
}
