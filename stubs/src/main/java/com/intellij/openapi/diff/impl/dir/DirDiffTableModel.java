// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.diff.impl.dir;

import com.intellij.ide.diff.DiffElement;

import java.io.IOException;
import java.util.*;

/**
 * The rows of a folder diff: the two trees' children matched by name level by level (or by the names set to replace
 * each other at a path), pairs of containers compared inside, other pairs by content, unmatched ones on their side.
 */
public class DirDiffTableModel {
  public enum DiffType {SOURCE, TARGET, EQUAL, CHANGED}

  /** One row: the elements compared under the path (null on the side that lacks it). */
  public record Row(String path, DiffElement<?> source, DiffElement<?> target, DiffType type) {}

  private final DiffElement<?> mySource;
  private final DiffElement<?> myTarget;
  private final Map<String, Map<String, String>> myReplacements = new HashMap<>();

  public DirDiffTableModel(DiffElement<?> source, DiffElement<?> target) {
    mySource = source;
    myTarget = target;
  }

  public DiffElement<?> getSource() {
    return mySource;
  }

  public DiffElement<?> getTarget() {
    return myTarget;
  }

  /** At the path, the source's child named name1 is compared with the target's child named name2. */
  public void setReplacement(String path, String name1, String name2) {
    myReplacements.computeIfAbsent(path, p -> new HashMap<>()).put(name1, name2);
  }

  public List<Row> getElements() throws IOException {
    List<Row> rows = new ArrayList<>();
    compare("/", mySource, myTarget, rows);
    return rows;
  }

  private void compare(String path, DiffElement<?> source, DiffElement<?> target, List<Row> rows) throws IOException {
    Map<String, String> replaced = myReplacements.getOrDefault(path, Map.of());
    Map<String, DiffElement<?>> targets = new LinkedHashMap<>();
    for (DiffElement<?> t : target.getChildren()) targets.put(t.getName(), t);
    for (DiffElement<?> s : source.getChildren()) {
      DiffElement<?> t = targets.remove(replaced.getOrDefault(s.getName(), s.getName()));
      if (t == null) rows.add(new Row(path, s, null, DiffType.SOURCE));
      else if (s.isContainer() && t.isContainer()) compare(path + s.getName() + "/", s, t, rows);
      else rows.add(new Row(path, s, t, isEqual(s, t) ? DiffType.EQUAL : DiffType.CHANGED));
    }
    for (DiffElement<?> t : targets.values()) rows.add(new Row(path, null, t, DiffType.TARGET));
  }

  private static boolean isEqual(DiffElement<?> s, DiffElement<?> t) throws IOException {
    Boolean equal = s instanceof ComparableDiffElement c ? c.isContentEqual(t) : null;
    return equal != null ? equal : Arrays.equals(s.getContent(), t.getContent());
  }
}
