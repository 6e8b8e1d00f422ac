package com.intellij.database.util;

import com.intellij.database.util.TreePatternNode.Group;
import com.intellij.database.util.TreePatternNode.NegativeNaming;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Which objects of a data source's tree are meant (an introspection scope, a selection): a tree of names by kind under a
 * root that matches everything.
 */
public final class TreePattern {
  /** Matches nothing. */
  public static final TreePattern EMPTY = new TreePattern(TreePatternNode.NO_GROUPS);

  public final @NotNull TreePatternNode<NegativeNaming> root;

  public TreePattern(@NotNull TreePatternNode<NegativeNaming> root) {
    this.root = root;
  }

  /** No groups (null) match nothing. */
  public TreePattern(Group @Nullable ... groups) {
    this(new TreePatternNode<>(NegativeNaming.WILDCARD, groups == null ? TreePatternNode.NO_GROUPS : groups));
  }

  /** Whether it matches nothing. */
  public boolean isEmpty() {
    return root.groups.length == 0;
  }

  @Override
  public boolean equals(Object o) {
    return this == o || o instanceof TreePattern && root.equals(((TreePattern)o).root);
  }

  @Override
  public int hashCode() {
    return root.hashCode();
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    TreePatternUtils.print(sb, root, 0);
    return sb.toString();
  }
}
