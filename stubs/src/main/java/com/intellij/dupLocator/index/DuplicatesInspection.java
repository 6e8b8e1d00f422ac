// Stand-in for the host platform: only what the parts call.
package com.intellij.dupLocator.index;

public class DuplicatesInspection {
  /** Finds the places of a fragment's hashes in the duplicates index (the stand-in host keeps no such index: none). */
  public static class DupeUsageSearcher {
    public DupeUsageSearcher(com.intellij.psi.search.GlobalSearchScope scope, int hash, int hash2, com.intellij.openapi.project.Project project) {
    }

    public void generate(com.intellij.util.Processor<? super com.intellij.usages.Usage> processor) {
    }
  }
}
