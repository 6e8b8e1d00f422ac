// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search;

public class SearchRequestCollector {

  public com.intellij.psi.search.SearchSession getSearchSession() {
    return null;
  }

  private final java.util.List<String> myWords = new java.util.ArrayList<>();

  /** Asks for the occurrences of the word in the scope; kept for the search that runs them. */
  public void searchWord(String word, SearchScope searchScope, short searchContext, boolean caseSensitive, com.intellij.psi.PsiElement searchTarget) {
    myWords.add(word);
  }

  public java.util.List<String> getSearchedWords() {
    return myWords;
  }
}
