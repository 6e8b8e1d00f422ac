// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.ui.search;

public class SearchableOptionContributor {
  public void processOptions(SearchableOptionProcessor processor) {
  }
}
