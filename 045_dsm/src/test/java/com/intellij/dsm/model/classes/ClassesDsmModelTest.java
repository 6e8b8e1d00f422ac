/*
 * Tests class-level DSM building: DependencyVisitor counting references between the fixture
 * classes, the package tree of ClassesTopToBottomTreeStructure with and without flattening, cycle
 * grouping, sibling order, and the builder's null result. Helpers build graphs from dotted names
 * and "X->Y" edge strings and find children by short name.
 */
package com.intellij.dsm.model.classes;

import com.intellij.dsm.model.DsmModelUtil;
import com.intellij.dsm.model.DsmTreeStructure;
import com.intellij.dsm.model.DsmTreeStructure.TreeNode;
import com.intellij.dsm.settings.DsmViewSettings;
import com.intellij.analysis.AnalysisScope;
import com.intellij.openapi.progress.ProgressIndicator;
import host.Registry;
import org.gga.graph.impl.DataGraphImpl;
import org.gga.graph.maps.DataGraph;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

class ClassesDsmModelTest {
  private static DataGraph<ClassNode, Integer> graph(String[] classes, String... edges) {
    DataGraph<ClassNode, Integer> graph = new DataGraphImpl<>(classes.length, true);
    // Nodes take the array positions 0 to n-1. Each edge has weight 1 and names its ends by new
    // ClassNode objects built from the same names.
    for (int i = 0; i < classes.length; i++) graph.setNode(i, new ClassNode(classes[i], null));
    for (String edge : edges) {
      String[] ends = edge.split("->");
      graph.insert(new ClassNode(ends[0], null), new ClassNode(ends[1], null), 1);
    }
    return graph;
  }

  private static DsmTreeStructure<ClassNode> tree(DataGraph<ClassNode, Integer> graph, boolean flatten) {
    DsmViewSettings settings = new DsmViewSettings();
    settings.setFlattenPackages(flatten);
    return new ClassesTopToBottomTreeStructure(graph, settings, Registry.project());
  }

  private static List<String> names(TreeNode<ClassNode>[] nodes) {
    return Arrays.stream(nodes).map(TreeNode::getShortName).collect(Collectors.toList());
  }

  private static TreeNode<ClassNode> child(TreeNode<ClassNode> node, String shortName) {
    // The raw children are searched, the ones before any cycle grouping; a name that is missing
    // fails the test.
    for (TreeNode<ClassNode> c : node.getRawChildren()) {
      if (c.getShortName().equals(shortName)) return c;
    }
    throw new AssertionError(shortName + " not under " + node);
  }

  @Test
  void visitorCountsReferencesBetweenAnalyzedClassesOnly() throws IOException {
    DependencyVisitor visitor = new DependencyVisitor();
    for (Class<?> c : new Class<?>[]{FixtureA.class, FixtureB.class, FixtureC.class}) {
      try (InputStream in = c.getResourceAsStream(c.getSimpleName() + ".class")) {
        visitor.processStream(in);
      }
    }
    DataGraph<String, Integer> graph = visitor.getDependencies().toSimpleGraph();

    String a = FixtureA.class.getName(), b = FixtureB.class.getName(), c = FixtureC.class.getName();
    assertEquals(List.of(a, b, c), List.of(graph.getNode(0), graph.getNode(1), graph.getNode(2)));
    assertNotNull(graph.edge(a, b));
    // FixtureA names FixtureB in its field and in make(), which also constructs one, so the weight
    // is at least 2.
    assertTrue(graph.edge(a, b) >= 2, "a field and a method both name FixtureB");
    assertNotNull(graph.edge(b, c), "a nested class counts as its outer class");
    // FixtureC holds only its nested class, so no edge leads from it to FixtureA.
    assertNull(graph.edge(c, a));
    assertNull(graph.edge(a, a), "a class's own name is no dependency");
  }

  @Test
  void packagesNestOneSegmentPerLevelWithClassesInStar() {
    // a.b and a.bc share a prefix but are separate packages, and a.W sits directly in a.
    DsmTreeStructure<ClassNode> tree = tree(graph(new String[]{"a.b.X", "a.b.Y", "a.bc.Z", "a.W"}), false);
    TreeNode<ClassNode> a = child(tree.getRootNode(), "a");

    assertEquals(Set.of("b", "bc", "*"), new HashSet<>(names(a.getRawChildren())));
    // The "*" child collects the classes placed directly in a package, and its full name is the
    // package name plus ".*".
    assertEquals("a.*", child(a, "*").getFullName());
    TreeNode<ClassNode> b = child(a, "b");
    assertEquals(List.of("*"), names(b.getRawChildren()), "a.bc is no sub-package of a.b");
    assertEquals(Set.of("X", "Y"), new HashSet<>(names(child(b, "*").getRawChildren())));
    assertEquals(4, DsmModelUtil.countLeaves(tree.getRootNode()));
  }

  @Test
  void flattenedPackagesGroupByFullPackageName() {
    // With flattening, each full package name is one child of the root, and the default-package
    // class Top sits there by itself.
    DsmTreeStructure<ClassNode> tree = tree(graph(new String[]{"a.b.X", "a.bc.Z", "Top"}), true);

    assertEquals(Set.of("a.b", "a.bc", "Top"), new HashSet<>(names(tree.getRootNode().getRawChildren())));
  }

  @Test
  void mutualDependenciesFormOneCycleNode() {
    DsmTreeStructure<ClassNode> tree = tree(graph(new String[]{"p.A", "p.B", "p.C"}, "p.A->p.B", "p.B->p.A", "p.C->p.A"), false);
    TreeNode<ClassNode> p = child(child(tree.getRootNode(), "p"), "*");

    // The raw children keep A, B and C, while getChildren replaces A and B with one cycle node,
    // leaving two.
    assertEquals(3, p.getRawChildren().length);
    assertEquals(2, p.getChildren().length);
    TreeNode<ClassNode> cycle = Arrays.stream(p.getChildren()).filter(n -> n.getCycle() != null).findFirst().orElseThrow();
    assertEquals(Set.of("A", "B"), new HashSet<>(names(cycle.getChildren())));
    assertSame(cycle, cycle.getChildren()[0].getParent());
    assertEquals(1, DsmModelUtil.countCycles(tree.getRootNode()));
  }

  @Test
  void siblingsAreOrderedSoDependentsComeFirst() {
    // This is a chain from A to B to C with no back edge: each node comes before what it depends
    // on, and no cycle forms.
    DsmTreeStructure<ClassNode> tree = tree(graph(new String[]{"p.A", "p.B", "p.C"}, "p.A->p.B", "p.B->p.C"), false);

    assertEquals(List.of("A", "B", "C"), names(child(child(tree.getRootNode(), "p"), "*").getChildren()));
    assertEquals(0, DsmModelUtil.countCycles(tree.getRootNode()));
  }

  @Test
  void builderGivesNoModelWhenNoClassFileIsFound() {
    // With a no-argument AnalysisScope and a bare progress indicator, no class file is found, so
    // the builder returns null.
    ClassesDsmModelBuilder builder = new ClassesDsmModelBuilder(Registry.project(), new AnalysisScope(), new ProgressIndicator() {});
    assertNull(builder.buildDsmModel(new DsmViewSettings()));
  }
}

/**
 * These are the fixtures whose compiled classes the visitor and builder tests read: A uses B, B
 * uses C's nested class, and C uses neither.
 */
class FixtureA {
  FixtureB b;

  FixtureB make() {
    return new FixtureB();
  }
}

class FixtureB {
  Object hold() {
    return new FixtureC.Inner();
  }
}

class FixtureC {
  static class Inner {
  }
}
