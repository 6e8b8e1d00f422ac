/*
 * Splits classes into a nested package tree, one name segment per level. Each call takes the
 * current package from the parent's MyNodeData, or an empty package at the top. It returns one
 * sorted child per next segment, whose predicate covers that package and everything below it, and
 * a "*" child for classes directly in the current package. The "*" child is never split further.
 */
package com.intellij.dsm.model.classes;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtilRt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.gga.graph.maps.DataGraph;

public class PackagesSplitter implements TopToBottomTreeStructure.TreeSplitter<ClassNode> {
  @Override
  public List<Pair<Predicate<ClassNode>, TopToBottomTreeStructure.NodeData>> split(DataGraph<ClassNode, Integer> dataGraph, Predicate<ClassNode> memberFunction, TopToBottomTreeStructure.NodeData parentData) {
    List<Pair<Predicate<ClassNode>, TopToBottomTreeStructure.NodeData>> result = new ArrayList<>();

    // A "*" group holds only classes of one package, so its members stay together as a single
    // child with no node data.
    if (parentData instanceof MyClassesData) {   // don't split classes based on package
      result.add(new Pair<>(memberFunction, null));
      return result;
    }

    Set<String> subPackages = new HashSet<>();
    Set<ClassNode> classesInPackage = new HashSet<>();
    String currentPackage = parentData instanceof MyNodeData ? ((MyNodeData)parentData).myPackageName : "";
    // Example with current package "a": the prefix "a." sends "a.b.c" and "a.b" to subpackage "b"
    // and "a.d" to "d". A class in "a" itself fails startsWith and goes to the "*" group.
    String prefix = currentPackage.length() == 0 ? currentPackage : currentPackage + ".";
    for (int i = 0; i < dataGraph.V(); i++) {
      ClassNode classNode = dataGraph.getNode(i);
      if (memberFunction.test(classNode)) {
        String packageName = classNode.getPackageName();
        if (packageName.startsWith(prefix)) {
          String subName = packageName.substring(prefix.length());
          int idx = subName.indexOf(".");
          if (idx >= 0) {
            subName = subName.substring(0, idx);
          }
          subPackages.add(subName);
        } else {
          classesInPackage.add(classNode);
        }
      }
    }

    if (!subPackages.isEmpty()) {
      String[] names = ArrayUtilRt.toStringArray(subPackages);
      Arrays.sort(names);
      for (String packageShortName : names) {
        String packageName = prefix + packageShortName;
        result.add(new Pair<>(
                            new And<>(memberFunction, classNode -> {
                              String name = classNode.getPackageName();
                              // Matching the package itself, or packageName followed by a dot,
                              // keeps "a.bc" out of "a.b".
                              return StringUtil.startsWithConcatenation(name, packageName, ".") || name.equals(packageName);
                            }),
                            new MyNodeData(packageName, packageShortName)));
      }
    }

    if (!classesInPackage.isEmpty()) {
      // The group's full name is currentPackage followed by ".*", e.g. "a.*".
      result.add(new Pair<>(classNode -> classesInPackage.contains(classNode), new MyClassesData(currentPackage)));
    }

    return result;
  }

  private static class MyNodeData extends TopToBottomTreeStructure.NodeData {
    private final String myPackageName;

    MyNodeData(String packageName, String name) {
      super(name, packageName, AllIcons.Nodes.Package);
      myPackageName = packageName;
    }
  }

  private static class MyClassesData extends TopToBottomTreeStructure.NodeData {
    MyClassesData(String packageName) {
      super("*", packageName + ".*", AllIcons.Nodes.Package);
    }
  }
}
