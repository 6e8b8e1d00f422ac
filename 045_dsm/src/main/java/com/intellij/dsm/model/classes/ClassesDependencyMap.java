/*
 * Counts class-to-class references and turns them into a name-only directed graph. Each source
 * class is keyed by its name plus the module last set with setCurrentModule, so that call must
 * come before the addDependency calls for that module's classes. toSimpleGraph then merges keys by
 * class name and keeps only targets that are themselves source classes.
 */
package com.intellij.dsm.model.classes;

import com.intellij.openapi.module.Module;
import com.intellij.util.ArrayUtilRt;

import gnu.trove.TObjectIntHashMap;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.gga.graph.impl.DataGraphImpl;
import org.gga.graph.maps.DataGraph;

/**
 * Triple map class -> class --> cardinality
 */

class ClassesDependencyMap {
  private final Map<ClassNode, TObjectIntHashMap<String>> myMap = new HashMap<>();
  private Module myCurrentModule = null;

  private ClassNode createKey(String name) {
    return new ClassNode(name, myCurrentModule);
  }

  public void addDependency(final String from, final String to) {
    final ClassNode key = createKey(from);
    TObjectIntHashMap<String> depMap = myMap.get(key);
    if (depMap == null) {
      depMap = new TObjectIntHashMap<>();
      myMap.put(key, depMap);
    }
    // Trove's get returns 0 for a missing key, so the first reference stores 1 and each repeat
    // adds one.
    depMap.put(to, depMap.get(to) + 1);
  }

  public int size() {
    return myMap.size();
  }

  public DataGraph<String,Integer> toSimpleGraph() {
    // Nodes come from source class names only, so keys with the same name in different modules
    // become one node.
    final Set<String> namesSet = new HashSet<>();
    for (ClassNode key : myMap.keySet()) {
      namesSet.add(key.className);
    }
    final DataGraph<String, Integer> result = new DataGraphImpl<>(namesSet.size(), true);
    final String[] names = ArrayUtilRt.toStringArray(namesSet);
    // Sorting makes node indices follow name order, e.g. "a/B" gets index 0 before "a/C" at 1.
    Arrays.sort(names);
    for (int i = 0; i < names.length; i++) {
      result.setNode(i, names[i]);
    }
    for (ClassNode key : myMap.keySet()) {
      final TObjectIntHashMap<String> deps = myMap.get(key);
      if (deps == null) continue;
      deps.forEachKey((to) -> {
        // A target that is never a source class, such as a library class, has no node and is
        // skipped.
        if (!namesSet.contains(to)) return true;
        int d = deps.get(to);
        result.insert(key.className, to, d);
        return true;
      });
    }
    return result;
  }

  public void setCurrentModule(Module currentModule) {
    myCurrentModule = currentModule;
  }

  public Map<ClassNode, TObjectIntHashMap<String>> getMap() {
    return myMap;
  }
}
