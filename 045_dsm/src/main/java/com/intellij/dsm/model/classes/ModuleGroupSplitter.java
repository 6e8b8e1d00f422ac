/*
 * Splits classes by the module group path that a ModuleGrouper gives their module, one path
 * segment per tree level. Each call takes the current path from the parent's MyNodeData, or an
 * empty path at the top. It returns sorted child groups for the next segment, then a group for
 * classes whose module sits exactly at the current path, then, at the top level only, a group for
 * classes without a module. Group paths are looked up through a per-module cache that lives as
 * long as the splitter.
 */
package com.intellij.dsm.model.classes;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleGrouper;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashMap;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

import javax.swing.Icon;

import org.gga.graph.maps.DataGraph;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ModuleGroupSplitter implements TopToBottomTreeStructure.TreeSplitter<ClassNode> {
  private final ModuleGrouper myGrouper;
  /**
   * Filled lazily by getGroupPath and never cleared, so a grouper whose paths change later is not
   * reflected in later splits.
   */
  private final Map<Module, List<String>> myCache = new THashMap<>();

  public ModuleGroupSplitter(ModuleGrouper grouper) {
    myGrouper = grouper;
  }

  @Override
  public List<Pair<Predicate<ClassNode>, TopToBottomTreeStructure.NodeData>> split(
          DataGraph<ClassNode, Integer> dataGraph,
          Predicate<ClassNode> memberFunction, TopToBottomTreeStructure.NodeData parentData) {
    List<String> currentPath = parentData instanceof MyNodeData ? ((MyNodeData)parentData).myGroups : Collections.emptyList();
    Set<String> subGroupsSet = new HashSet<>();
    boolean modulesInsideFound = false;
    boolean classedOutOfModulesFound = false;
    for (int i = 0; i < dataGraph.V(); i++) {
      ClassNode classNode = dataGraph.getNode(i);
      if (memberFunction.test(classNode)) {
        Module module = classNode.module;
        if (module == null && currentPath.isEmpty()) {
          classedOutOfModulesFound = true;
        }
        else {
          List<String> modulePath = getGroupPath(module);
          // With current path [x], the module path [x] sets modulesInsideFound, [x, y] and [x, z]
          // add "y" and "z", and a path such as [w] matches neither and is left out.
          if (equal(currentPath, modulePath)) {
            modulesInsideFound = true;
          }
          else
          if (ContainerUtil.startsWith(modulePath, currentPath)) {
            subGroupsSet.add(modulePath.get(currentPath.size()));
          }
        }
      }
    }
    List<Pair<Predicate<ClassNode>, TopToBottomTreeStructure.NodeData>> result = new SmartList<>();

    String[] groups = ArrayUtilRt.toStringArray(subGroupsSet);
    Arrays.sort(groups);
    for (String group : groups) {
      List<String> subPath = ContainerUtil.append(currentPath, group);
      // The child predicate checks only that the module's group path starts with subPath, so every
      // module nested anywhere below the subgroup lands in it. The full name joins the path with
      // dots, e.g. "x.y".
      result.add(new Pair<>(
                      (classNode) -> ContainerUtil.startsWith(getGroupPath(classNode.module), subPath),
                      new MyNodeData(group, StringUtil.join(subPath, "."), AllIcons.Nodes.ModuleGroup, subPath)));
    }
    if (modulesInsideFound) {
      result.add(new Pair<>((classNode) -> equal(currentPath, getGroupPath(classNode.module)), null));
    }
    if (classedOutOfModulesFound) {
      result.add(new Pair<>((classNode) -> classNode.module == null, null));
    }
    return result;
  }

  /**
   * Null-tolerant element-wise comparison: the same list or two nulls are equal, and a single null
   * is not. Otherwise the sizes must match and each pair of elements must match by Objects.equals.
   */
  private static <T> boolean equal(@Nullable List<T> list1, @Nullable List<T> list2) {
    if (list1 == list2) return true;
    if (list1 == null || list2 == null) return false;
    int size = list1.size();
    if (size != list2.size()) return false;
    for (int i = 0; i < size; i++) {
      if (!Objects.equals(list1.get(i), list2.get(i))) return false;
    }
    return true;
  }

  @NotNull
  private List<String> getGroupPath(Module module) {
    // A cache hit returns the stored list object itself, so every caller shares it and must not
    // modify it.
    List<String> path = myCache.get(module);
    if (path != null) return path;
    path = myGrouper.getGroupPath(module);
    myCache.put(module, path);
    return path;
  }

  private static class MyNodeData extends TopToBottomTreeStructure.NodeData {
    final List<String> myGroups;

    MyNodeData(
            String shortName, String fullName, Icon icon, List<String> groups) {
      super(shortName, fullName, icon);
      myGroups = groups;
    }
  }
}
