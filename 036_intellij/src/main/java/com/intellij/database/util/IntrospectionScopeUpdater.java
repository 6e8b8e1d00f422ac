package com.intellij.database.util;

import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.util.TreePatternNode.Group;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * What statements run in a console did to the databases and schemas that introspection shows: the ones created
 * (or renamed to) are added to the scope, the ones dropped (or renamed from) are taken out of it.
 */
public final class IntrospectionScopeUpdater {
  private final Set<ObjectPath> myToAdd = new LinkedHashSet<>();
  private final Set<ObjectPath> myToRemove = new LinkedHashSet<>();

  public void toAdd(@NotNull ObjectPath path) {
    myToRemove.remove(path);
    myToAdd.add(path);
  }

  public void toRemove(@NotNull ObjectPath path) {
    myToAdd.remove(path);
    myToRemove.add(path);
  }

  /** Takes in what the other one found after what this one found. */
  public void merge(@NotNull IntrospectionScopeUpdater other) {
    other.myToRemove.forEach(this::toRemove);
    other.myToAdd.forEach(this::toAdd);
  }

  /** The schemas added. */
  public @NotNull Collection<ObjectPath> getSchemasToAdd() {
    List<ObjectPath> result = new ArrayList<>();
    for (ObjectPath path : myToAdd) {
      if (path.kind == ObjectKind.SCHEMA) result.add(path);
    }
    return result;
  }

  public boolean isRemoved(@NotNull DasObject object) {
    ObjectPath path = ObjectPaths.of(object);
    return path != null && myToRemove.contains(path);
  }

  /** The scope with the added namespaces in it and the removed ones out of it. */
  public @NotNull TreePattern updateVisibleNamespaces(@NotNull TreePattern scope, @Nullable DasModel model) {
    TreePattern result = myToAdd.isEmpty() ? scope : TreePatternUtils.union(scope, patternOf(myToAdd));
    return myToRemove.isEmpty() ? result : TreePatternUtils.minus(result, patternOf(myToRemove));
  }

  private static @NotNull TreePattern patternOf(@NotNull Collection<ObjectPath> paths) {
    List<Group> groups = new ArrayList<>();
    for (ObjectPath path : paths) {
      Group group = null;
      for (ObjectPath p = path; p != null; p = p.parent) {
        group = TreePatternUtils.create(ObjectName.create(p.name, p.isQuoted()), p.kind, group == null ? null : new Group[]{group});
      }
      if (group != null) groups.add(group);
    }
    return new TreePattern(groups.toArray(new Group[0]));
  }
}
