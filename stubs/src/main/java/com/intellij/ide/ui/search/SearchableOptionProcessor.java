// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.ui.search;

public class SearchableOptionProcessor {
  public void addOptions(String text, String path, String hit, String configurableId, String configurableDisplayName, boolean applyStemming) {
  }
}
