/*
 * Splits classes into one group per module, sorted by full module name, plus a trailing group for
 * classes without a module. Under a module group it stops splitting and passes the incoming
 * predicate through. Each group displays the grouper's shortened module name when a ModuleGrouper
 * is given and the plain name otherwise, and keeps the full module name as the node's full name.
 */
package com.intellij.dsm.model.classes;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.module.ModuleGrouper;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.Pair;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.gga.graph.maps.DataGraph;
import org.jetbrains.annotations.Nullable;

class ModuleSplitter implements TopToBottomTreeStructure.TreeSplitter<ClassNode> {
  private final ModuleGrouper myGrouper;

  ModuleSplitter(@Nullable ModuleGrouper grouper) {
    myGrouper = grouper;
  }

  @Override
  public List<Pair<Predicate<ClassNode>, TopToBottomTreeStructure.NodeData>> split(DataGraph<ClassNode, Integer> dataGraph, Predicate<ClassNode> memberFunction, TopToBottomTreeStructure.NodeData parentData) {
    List<Pair<Predicate<ClassNode>, TopToBottomTreeStructure.NodeData>> result = new ArrayList<>();
    // The parent is a module group, so this returns one child with the same predicate and no node
    // data, which means there is no deeper module level.
    if  (parentData instanceof MyNodeData) {
      result.add(new Pair<>(memberFunction, null));
      return result;
    }

    Set<ClassNode> globalClasses = new HashSet<>();
    Set<Couple<String>> moduleNamesSet = new HashSet<>();
    for (int i = 0; i < dataGraph.V(); i++) {
      ClassNode classNode = dataGraph.getNode(i);
      if (memberFunction.test(classNode)) {
        if (classNode.module != null) {
          String moduleName = classNode.module.getName();
          // Entries are keyed by the pair of full and shortened name, so all classes of one module
          // collapse into a single entry.
          moduleNamesSet.add(Couple.of(moduleName, myGrouper != null ? myGrouper.getShortenedName(classNode.module) : moduleName));
        } else {
          globalClasses.add(classNode);
        }
      }
    }

    result.addAll(moduleNamesSet.stream()
            .sorted(Comparator.comparing(o -> o.first))
            .map(pair ->
                    new Pair<Predicate<ClassNode>, TopToBottomTreeStructure.NodeData>(new And<>(memberFunction, classNode -> classNode.getModuleName().equals(pair.first)), new MyNodeData(pair.first, pair.second)))
            .collect(Collectors.toList()));

    if (!globalClasses.isEmpty()) {
      result.add(new Pair<>(classNode -> globalClasses.contains(classNode), null));
    }

    return result;
  }

  private static class MyNodeData extends TopToBottomTreeStructure.NodeData {
    MyNodeData(String moduleName, String presentableName) {
      super(presentableName, moduleName, AllIcons.Nodes.Module);
    }
  }
}
