/*
 * Checks the import index end to end. It loads the host's plugins, picks the registered
 * GoImportIndex out of the file-based index extensions and runs its indexer on a short Go source.
 * The expected map shows the key scheme the index produces.
 */
package com.selradex.index;

import com.intellij.util.indexing.FileBasedIndexExtension;
import com.intellij.util.indexing.FileContent;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class GoImportIndexTest {
  /** The job: a file's imports are indexed by alias, by import path and by each leading part of the path. */
  @Test
  void indexesAliasesPathsAndPathPrefixes() throws Exception {
    // Every plugin load report must have no failures before the registry is searched. A failing
    // report's text becomes the assertion message.
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    FileBasedIndexExtension<?, ?> index = Registry.<FileBasedIndexExtension<?, ?>>extensions(FileBasedIndexExtension.class.getName()).stream()
      .filter(GoImportIndex.class::isInstance).findFirst().orElseThrow();
    FileContent content = new FileContent() {
      @Override
      public CharSequence getContentAsText() {
        return "package main\n\nimport (\n\tf \"fmt\"\n\t_ \"net/http/pprof\"\n\t\"a/b\"\n)\n";
      }
    };
    Map<?, ?> keys = ((GoImportIndex)index).getIndexer().map(content);
    // As the keys show, p maps a path to its alias (empty when there is none), and r marks the
    // path and each shorter leading part. a maps an alias to its path, but the blank alias and
    // unaliased imports get no a key.
    assertEquals(Map.of("pfmt", "f", "rfmt", "", "af", "fmt",
                        "pnet/http/pprof", "_", "rnet/http/pprof", "", "rnet/http", "", "rnet", "",
                        "pa/b", "", "ra/b", "", "ra", ""), keys);
  }
}
