package com.intellij.database.util;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * A node of a tree pattern: the names it matches (its naming) and, for each kind of child, the group that matches the
 * children of that kind.
 */
public final class TreePatternNode<N extends TreePatternNode.BaseNaming> {
  public static final Group[] NO_GROUPS = new Group[0];

  /** Orders positive nodes by their first name. */
  public static final Comparator<TreePatternNode<PositiveNaming>> BY_FIRST =
    Comparator.comparing(n -> n.naming.names.length == 0 ? null : n.naming.names[0], Comparator.nullsFirst(Comparator.naturalOrder()));

  public final @NotNull N naming;
  public final Group @NotNull [] groups;

  public TreePatternNode(@NotNull N naming, Group @NotNull [] groups) {
    this.naming = naming;
    this.groups = groups;
  }

  public @Nullable Group getGroup(@NotNull ObjectKind kind) {
    for (Group group : groups) {
      if (group.kind == kind) return group;
    }
    return null;
  }

  /** This node as a node of that naming, or null when its naming is of the other sort. */
  @SuppressWarnings("unchecked")
  public <M extends BaseNaming> @Nullable TreePatternNode<M> tryCast(@NotNull Class<M> namingClass) {
    return namingClass.isInstance(naming) ? (TreePatternNode<M>)this : null;
  }

  /** Adds the children of the kind that match the name (see {@link Group#matchedChildren}); whether any matched. */
  public boolean matchedChildren(@NotNull ObjectName name, @Nullable Casing casing, @NotNull ObjectKind kind,
                                 @Nullable Collection<? super TreePatternNode<?>> result) {
    Group group = getGroup(kind);
    return group != null && group.matchedChildren(name, casing, result);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof TreePatternNode)) return false;
    TreePatternNode<?> other = (TreePatternNode<?>)o;
    return naming.equals(other.naming) && Arrays.equals(groups, other.groups);
  }

  @Override
  public int hashCode() {
    return naming.hashCode() * 31 + Arrays.hashCode(groups);
  }

  @Override
  public String toString() {
    return naming + (groups.length == 0 ? "" : Arrays.toString(groups));
  }

  /** The names a node matches. */
  public abstract static class BaseNaming {
    public final ObjectName @NotNull [] names;

    protected BaseNaming(ObjectName @NotNull [] names) {
      this.names = names;
    }

    /** Whether the naming takes the name: one listed for a positive naming, one not listed for a negative one. */
    public boolean matches(@NotNull ObjectName name, @Nullable Casing casing) {
      return Group.lists(names, name, casing) == this instanceof PositiveNaming;
    }

    @Override
    public boolean equals(Object o) {
      return this == o || o != null && o.getClass() == getClass() && Arrays.equals(names, ((BaseNaming)o).names);
    }

    @Override
    public int hashCode() {
      return getClass().hashCode() * 31 + Arrays.hashCode(names);
    }
  }

  /** Matches the names listed. */
  public static final class PositiveNaming extends BaseNaming {
    public PositiveNaming(ObjectName @NotNull ... names) {
      super(names);
    }

    public ObjectName @NotNull [] getNames() {
      return names;
    }

    @Override
    public String toString() {
      return Arrays.toString(names);
    }
  }

  /** Matches every name but the ones listed (its anti-names); with none listed, every name. */
  public static final class NegativeNaming extends BaseNaming {
    public static final NegativeNaming WILDCARD = new NegativeNaming(ObjectName.EMPTY_ARRAY);

    public NegativeNaming(ObjectName @NotNull ... antiNames) {
      super(antiNames);
    }

    public ObjectName @NotNull [] getAntiNames() {
      return names;
    }

    @Override
    public String toString() {
      return names.length == 0 ? "*" : "* - " + Arrays.toString(names);
    }
  }

  /**
   * The children of one kind that a node matches: those its positive children name, each with what it matches below,
   * and the rest through its negative child.
   */
  public static final class Group {
    public static final Comparator<Group> BY_KIND = Comparator.comparing(g -> g.kind.code());

    public final @NotNull ObjectKind kind;
    public final TreePatternNode<PositiveNaming> @Nullable [] positiveChildren;
    public final @Nullable TreePatternNode<NegativeNaming> negativeChild;

    public Group(@NotNull ObjectKind kind,
                 TreePatternNode<PositiveNaming> @Nullable [] positiveChildren,
                 @Nullable TreePatternNode<NegativeNaming> negativeChild) {
      this(kind, positiveChildren, negativeChild, true);
    }

    public Group(@NotNull ObjectKind kind,
                 TreePatternNode<PositiveNaming> @Nullable [] positiveChildren,
                 @Nullable TreePatternNode<NegativeNaming> negativeChild,
                 boolean validate) {
      this.kind = kind;
      this.positiveChildren = positiveChildren;
      this.negativeChild = negativeChild;
      assert !validate || TreePatternUtils.isValid(this);
    }

    /**
     * Adds the children that match the name: the positive ones that list it, the negative one where it is not among its
     * anti-names (to the list where there is one); whether any matched. Names compare by the casing of their kind (quoted
     * or not), exactly where there is none.
     */
    public boolean matchedChildren(@NotNull ObjectName name, @Nullable Casing casing, @Nullable Collection<? super TreePatternNode<?>> result) {
      boolean matched = false;
      if (positiveChildren != null) {
        for (TreePatternNode<PositiveNaming> child : positiveChildren) {
          if (!lists(child.naming.names, name, casing)) continue;
          matched = true;
          if (result != null) result.add(child);
        }
      }
      if (negativeChild != null && !lists(negativeChild.naming.names, name, casing)) {
        matched = true;
        if (result != null) result.add(negativeChild);
      }
      return matched;
    }

    private static boolean lists(ObjectName @NotNull [] names, @NotNull ObjectName name, @Nullable Casing casing) {
      for (ObjectName n : names) {
        boolean sensitive = casing == null || casing.choose(!(n.quoted || name.quoted)).sensitive;
        if (sensitive ? n.name.equals(name.name) : n.name.equalsIgnoreCase(name.name)) return true;
      }
      return false;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof Group)) return false;
      Group other = (Group)o;
      return kind == other.kind && Arrays.equals(positiveChildren, other.positiveChildren) &&
             Objects.equals(negativeChild, other.negativeChild);
    }

    @Override
    public int hashCode() {
      return (kind.hashCode() * 31 + Arrays.hashCode(positiveChildren)) * 31 + Objects.hashCode(negativeChild);
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();
      TreePatternUtils.print(sb, this, 0);
      return sb.toString();
    }
  }
}
