/*
 * Standalone program that reads every class entry of a jar with DependencyVisitor, turns the
 * result into a name graph and shows it in a DsmView window, printing how long each stage took.
 * The tree structure uses each class name as both short and full leaf name. The helpers also cover
 * building from a directory of module outputs, collapsing classes into package nodes, and finding
 * single-path edges with max-flow searches.
 */
package com.intellij.dsm.model.classes;

import com.intellij.dsm.model.DsmModelImpl;
import com.intellij.dsm.model.DsmTreeStructure;
import com.intellij.dsm.settings.DsmViewSettings;
import com.intellij.dsm.ui.DsmView;
import com.intellij.openapi.util.IconLoader;

import java.awt.BorderLayout;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import org.gga.graph.Edge;
import org.gga.graph.Graph;
import org.gga.graph.Morph;
import org.gga.graph.flow.PushRelabelMaxFlow;
import org.gga.graph.maps.DataGraph;
import org.gga.graph.search.bfs.BreadthFirstSearch;
import org.gga.graph.search.bfs.ParentRecorder;
import org.jetbrains.annotations.NotNull;

public class DsmTableTest {
  @SuppressWarnings("SpellCheckingInspection")
  private static final String JAR_NAME = "/Applications/IntelliJ IDEA 16.2.app/Contents/lib/idea.jar";
  @SuppressWarnings("SpellCheckingInspection")
  private static final String DIR_NAME = "/Users/jdoe/Depot/IDEA/out/classes/production/";

  @SuppressWarnings("SameReturnValue")
  private DsmTableTest() {
  }

  public static void main(String[] args) throws IOException {
    IconLoader.activate();

    long time = System.currentTimeMillis();

    DataGraph<String, Integer> graph = buildJarDeps();

    // Elapsed milliseconds divided by 1000. gives seconds as a fractional number.
    System.out.println("Analysis took: " + (System.currentTimeMillis() - time) / 1000.);
    time = System.currentTimeMillis();

    DsmViewSettings settings = new DsmViewSettings();

    // Leaves are shown by their raw names, and regrouping into a new structure is not supported
    // here.
    DsmTreeStructure<String> tree = new TopToBottomTreeStructure<String>(graph) {
      @Override
      protected String getLeafShortName(String s) {
        return s;
      }

      @Override
      @NotNull
      protected String getLeafFullName(String s) {
        return s;
      }

      @Override
      @NotNull
      public DsmTreeStructure<String> createNewStructure(DataGraph<String, Integer> dataGraph) {
        throw new UnsupportedOperationException("Method createNewStructure not implemented in " + getClass());
      }
    };
    DsmModelImpl<String> model = new DsmModelImpl<>(graph, tree, String.class);

    System.out.println("Model built in:" + (System.currentTimeMillis() - time) / 1000. + " - model size: " + model.getSize());
    time = System.currentTimeMillis();

    JFrame frame = new JFrame();

    Container contentPane = frame.getContentPane();
    contentPane.setLayout(new BorderLayout());
    contentPane.add(new DsmView(model, settings));

    frame.setSize(1024, 768);
    frame.setLocation(200, 200);
    frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
    frame.setVisible(true);

    System.out.println("Frame prepared in:" + (System.currentTimeMillis() - time) / 1000.);
  }

  private static DataGraph<String, Integer> calcPackages(DataGraph<String, Integer> graph) {
    graph = Morph.morph(graph, (s) -> {
      int index = s.lastIndexOf("/");
      if (index < 0) return "*";
      return s.substring(0, index) + "/*";
    }, (l) -> l.stream().mapToInt(Integer::intValue).sum());
    return graph;
  }

  /**
   * For each target other than src, computes max flow from src. When it is exactly 1, walks the
   * breadth-first parent chain back from the target. It records the edge leaving the first
   * ancestor whose own flow from src exceeds 1, or else the edge leaving src itself. Example:
   * src→a→b with flow 2 to a and 1 to b records a→b. The scan stops after 50 edges leaving src
   * directly have been recorded.
   */
  private static Set<Edge> findWeakLinks(Graph componentGraph, int[] capacity, Graph rComponentGraph, int src) {
    Set<Edge> result = new HashSet<>();
    int isFacade = 0;
    for (int dst = 0; dst < componentGraph.V() && isFacade < 50; dst++) {
      if (dst == src) continue;
      int flow = PushRelabelMaxFlow.maxFlow(componentGraph, rComponentGraph, capacity, src, dst);
      if (flow == 1) { // dependency is unique
        int[] parents = new int[componentGraph.V()];
        BreadthFirstSearch.breadthFirstSearch(componentGraph, new ParentRecorder(parents), src);

        // check that this is not a facade
        int w = dst;
        int v = parents[w];

        while (true) {
          if (v == src) {
            isFacade++;
            final Edge e = componentGraph.edge(v, w);
            assert e != null;
            result.add(e);
            break;
          }
          int f1 = PushRelabelMaxFlow.maxFlow(componentGraph, rComponentGraph, capacity, src, v);
          if (f1 > 1) { // there are more dep in parent subtree
            final Edge e = componentGraph.edge(v, w);
            assert e != null;
            result.add(e);
            break;
          }
          w = v;
          v = parents[v];
        }
      }
    }
    return result;
  }

  /**
   * Each top-level subdirectory is scanned recursively, printing a dot per directory. Its name
   * plus ":" is recorded as the prefix of every class read inside it.
   */
  private static DataGraph<String, Integer> buildDirDeps(File file) throws IOException {
    final DependencyVisitor v = new DependencyVisitor();
    HashMap<String, String> prefixes = new HashMap<>();
    File[] files = file.listFiles();
    for (File f : files) {
      if (f.isDirectory()) {
        System.out.print(".");
        _buildDirDeps(v, f, f.getName() + ":", prefixes);
      }
    }
    System.out.println();
    return v.getDependencies().toSimpleGraph();
  }

  private static void _buildDirDeps(DependencyVisitor v, File file, String prefix, Map<String, String> prefixes) throws IOException {
    File[] files = file.listFiles();
    for (File f : files) {
      if (f.isDirectory()) {
        _buildDirDeps(v, f, prefix, prefixes);
      }
      else {
        if (f.getName().endsWith(".class")) {
          v.processFile(f);
          // After processFile, the current class name is the class just read, so it keys the
          // directory prefix.
          prefixes.put(v.getCurrentClassName(), prefix);
        }
      }
    }
  }

  private static DataGraph<String, Integer> buildJarDeps() throws IOException {
    final DependencyVisitor v = new DependencyVisitor();

    // The zip is closed by try-with-resources only after the graph is built. Non-class entries are
    // skipped.
    try (ZipFile f = new ZipFile(JAR_NAME)) {
      final Enumeration<? extends ZipEntry> en = f.entries();
      while (en.hasMoreElements()) {
        final ZipEntry e = en.nextElement();
        String name = e.getName();
        if (name.endsWith(".class")) {
          v.processStream(f.getInputStream(e));
        }
      }
      return v.getDependencies().toSimpleGraph();
    }
  }
}
