/*
 * Checks the imported-directories index registered as a file-based index extension by running its
 * indexer over one file's text and comparing the keys. The text holds an aliased import, a nested
 * path, a path with a parent step in the middle, and a bare parent import.
 */
package com.selradex.usages;

import com.intellij.util.indexing.FileBasedIndexExtension;
import com.intellij.util.indexing.FileContent;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GoImportedDirectoriesIndexTest {
  /** The job: a file is indexed by the last folder name of each path it imports, ".." for an import of the parent folder. */
  @Test
  void indexesTheLastFolderOfEachImport() throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    // orElseThrow fails the test if the index is not registered.
    GoUseScopeOptimizer.GoImportedDirectoriesIndex index = Registry.<Object>extensions(FileBasedIndexExtension.class.getName()).stream()
      .filter(GoUseScopeOptimizer.GoImportedDirectoriesIndex.class::isInstance).map(GoUseScopeOptimizer.GoImportedDirectoriesIndex.class::cast)
      .findFirst().orElseThrow();
    FileContent content = new FileContent() {
      @Override
      public CharSequence getContentAsText() {
        return "package main\n\nimport (\n\tf \"fmt\"\n\t\"net/http/pprof\"\n\t\"a/b/../c\"\n\t\"..\"\n)\n";
      }
    };
    Map<String, Void> keys = index.getIndexer().map(content);
    // Each key is the last path segment: f "fmt" gives fmt despite its alias, net/http/pprof gives
    // pprof, a/b/../c gives c, and ".." is kept as it is.
    assertEquals(Set.of("fmt", "pprof", "c", ".."), keys.keySet());
  }
}
