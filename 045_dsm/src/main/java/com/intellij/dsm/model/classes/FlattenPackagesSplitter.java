/*
 * Splits classes into one child group per distinct package, without nesting: "a" and "a.b" become
 * sibling groups in sorted order, plus a trailing group for classes whose package name is empty.
 * Once a package group is the parent, split hands the incoming predicate back unchanged, so the
 * tree never goes below one package level.
 */
package com.intellij.dsm.model.classes;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.Pair;
import com.intellij.util.ArrayUtilRt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.gga.graph.maps.DataGraph;

class FlattenPackagesSplitter implements TopToBottomTreeStructure.TreeSplitter<ClassNode> {
  @Override
  public List<Pair<Predicate<ClassNode>, TopToBottomTreeStructure.NodeData>> split(DataGraph<ClassNode, Integer> dataGraph, Predicate<ClassNode> memberFunction, TopToBottomTreeStructure.NodeData parentData) {
    List<Pair<Predicate<ClassNode>, TopToBottomTreeStructure.NodeData>> result = new ArrayList<>();

    // The parent is already a package group, so its classes stay together as a single child with
    // no node data.
    if (parentData instanceof MyNodeData) {   // don't split classes based on package
      result.add(new Pair<>(memberFunction, null));
      return result;
    }

    Set<String> packageNamesSet = new HashSet<>();
    Set<ClassNode> rootClasses = new HashSet<>();
    for (int i = 0; i < dataGraph.V(); i++) {
      ClassNode classNode = dataGraph.getNode(i);
      if (memberFunction.test(classNode)) {
        String packageName = classNode.getPackageName();
        // An empty package name is the default package; such classes are gathered on their own
        // instead of forming a package group with an empty name.
        if (packageName.length() == 0) {
          rootClasses.add(classNode);
        } else {
          packageNamesSet.add(packageName);
        }
      }
    }

    String[] packageNames = ArrayUtilRt.toStringArray(packageNamesSet);
    // Sorting gives the package groups a stable alphabetical order, which the HashSet does not
    // provide.
    Arrays.sort(packageNames);

    for (String packageName : packageNames) {
      result.add(new Pair<>(new And<>(memberFunction, classNode -> classNode.getPackageName().equals(packageName)),  new MyNodeData(packageName)));
    }

    if (!rootClasses.isEmpty()) {
      result.add(new Pair<>(classNode -> rootClasses.contains(classNode), null));
    }

    return result;
  }

  private static class MyNodeData extends TopToBottomTreeStructure.NodeData {
    MyNodeData(String packageName) {
      super(packageName, packageName, AllIcons.Nodes.Package);
    }
  }
}
