// Stand-in for the host platform: only what the parts call.
package com.selradex.tree;

/** Sorts a Go file's structure: exported names first. */
public class GoExportabilitySorter {
  public static final GoExportabilitySorter INSTANCE = new GoExportabilitySorter();

  public String getName() {
    return "GO_EXPORTABILITY_SORTER";
  }
}
