// Stand-in for the host platform: only what the parts call.
package com.intellij.find;

/** What a text search looks for. */
public class FindModel {
  public enum SearchContext { ANY, IN_STRING_LITERALS, IN_COMMENTS, EXCEPT_STRING_LITERALS, EXCEPT_COMMENTS, EXCEPT_COMMENTS_AND_STRING_LITERALS }

  private String myStringToFind = "";
  private boolean myRegularExpressions;
  private SearchContext mySearchContext = SearchContext.ANY;

  public static void initStringToFind(FindModel model, String s) {
    model.setStringToFind(s);
  }

  public String getStringToFind() {
    return myStringToFind;
  }

  public void setStringToFind(String s) {
    myStringToFind = s;
  }

  public boolean isRegularExpressions() {
    return myRegularExpressions;
  }

  public void setRegularExpressions(boolean regularExpressions) {
    myRegularExpressions = regularExpressions;
  }

  /**
   * This stub drops the scope, whereas the platform's FindModel stores it for the search.
   */
  public void setCustomScope(com.intellij.psi.search.SearchScope scope) {
  }
  public void setCustomScope(boolean customScope) {
  }
  public SearchContext getSearchContext() {
    return mySearchContext;
  }

  public void setSearchContext(SearchContext searchContext) {
    mySearchContext = searchContext;
  }
}
