/*
 * Checks the import graph that the config graph cache builds for a TypeScript file. Each test
 * writes a small tree of files into a fresh temporary folder and asks the cache for main.ts's
 * graph. Edges and nodes are compared as sorted sets of paths relative to that folder. The second
 * test rewrites main.ts and recalculates its edges to check that stale in-edges are removed.
 */
package com.intellij.lang.typescript.tsconfig.graph;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.jupiter.api.Assertions.*;

class TypeScriptImportGraphTest {
  /**
   * Runs once for the class, before either test; any failed report stops both tests.
   */
  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  private static Path write(Path dir, String name, String text) throws Exception {
    Path file = dir.resolve(name);
    Files.createDirectories(file.getParent());
    return Files.writeString(file, text);
  }

  /**
   * Turns each virtual file's path into one relative to root, with '/' separators, in a TreeSet so
   * order and duplicates do not matter. For example, root/node_modules/bar/index.ts becomes
   * "node_modules/bar/index.ts". Both tests pass a real path as root, so that it shares its prefix
   * with the virtual file paths.
   */
  private static Set<String> paths(Path root, Iterator<VirtualFile> files) {
    Set<String> result = new TreeSet<>();
    files.forEachRemaining(file -> result.add(root.relativize(Path.of(file.getPath())).toString().replace('\\', '/')));
    return result;
  }

  /**
   * The job: the registered graph cache builds a file's import graph, each import resolved as TypeScript does: a
   * relative module with TypeScript's extensions, a package in node_modules by the typings its package.json names
   * (not its main file), and a package without typings field by its index file; re-exports are followed.
   */
  @Test
  void importsOfAFileResolveThroughNodeModules() throws Exception {
    Path dir = Files.createTempDirectory("tsgraph").toRealPath();
    // The package foo names both a main script and a types file; the expected out-edges show that
    // the types file is chosen.
    write(dir, "node_modules/foo/package.json", "{\"name\": \"foo\", \"main\": \"lib/index.js\", \"types\": \"lib/types.d.ts\"}");
    write(dir, "node_modules/foo/lib/index.js", "exports.foo = function () {};\n");
    write(dir, "node_modules/foo/lib/types.d.ts", "export declare function foo(): void;\n");
    // bar's package.json has no types field, so resolution falls back to index.ts in the package
    // folder.
    write(dir, "node_modules/bar/package.json", "{\"name\": \"bar\"}");
    write(dir, "node_modules/bar/index.ts", "export const bar = 1;\n");
    write(dir, "util.ts", "export * from './helpers';\n");
    write(dir, "helpers.ts", "export const h = 1;\n");
    // main.ts imports two packages, a relative module that re-exports another, and a module that
    // does not exist.
    Path main = write(dir, "main.ts", "import {foo} from 'foo';\nimport {bar} from 'bar';\nimport {h} from './util';\nimport {x} from './missing';\n");

    VirtualFile mainFile = LocalFileSystem.getInstance().findFileByNioFile(main);
    TypeScriptImportGraph graph = TypeScriptConfigGraphCache.getService(host.Registry.project()).getGraph(mainFile);

    // './missing' adds no edge, and helpers.ts is not a direct import of main.ts, so there are
    // three out-edges.
    assertEquals(Set.of("node_modules/foo/lib/types.d.ts", "node_modules/bar/index.ts", "util.ts"), paths(dir, graph.getOut(mainFile)));
    // The nodes hold main.ts itself and helpers.ts, which is reached through util.ts's "export *",
    // so re-exports are followed past the first level.
    assertEquals(Set.of("main.ts", "node_modules/foo/lib/types.d.ts", "node_modules/bar/index.ts", "util.ts", "helpers.ts"),
                 paths(dir, graph.getNodes().iterator()));
    // helpers.ts has util.ts as its only in-edge, since main.ts does not import it directly.
    assertEquals(Set.of("util.ts"), paths(dir, graph.getIn(LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("helpers.ts")))));
  }

  /** A file that no longer imports another drops it from the graph, and from the in-edges of a file both import. */
  @Test
  void droppedImportLeavesNoStaleInEdge() throws Exception {
    Path dir = Files.createTempDirectory("tsgraph").toRealPath();
    write(dir, "k.ts", "export const k = 1;\n");
    write(dir, "a.ts", "import {k} from './k';\nexport const a = k;\n");
    Path main = write(dir, "main.ts", "import {a} from './a';\nimport {k} from './k';\n");
    VirtualFile mainFile = LocalFileSystem.getInstance().findFileByNioFile(main);
    TypeScriptImportGraph graph = TypeScriptConfigGraphCache.getService(host.Registry.project()).getGraph(mainFile);
    VirtualFile k = LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("k.ts"));
    // Before the change, k.ts is imported by both a.ts and main.ts.
    assertEquals(Set.of("a.ts", "main.ts"), paths(dir, graph.getIn(k)));

    // Only the file on disk changes here; the graph learns of it through the call below.
    write(dir, "main.ts", "import {k} from './k';\n");
    // After recalculating, a.ts was reached only from main.ts, so it drops out of the nodes. Its
    // edge to k.ts goes with it, leaving main.ts as k.ts's only importer.
    graph.recalculateEdges(mainFile);
    assertEquals(Set.of("main.ts", "k.ts"), paths(dir, graph.getNodes().iterator()));
    assertEquals(Set.of("main.ts"), paths(dir, graph.getIn(k)));
  }
}
