/*
 * Holds a data source's schema mapping: an introspection scope pattern, a flag, and a list of
 * substitutions that send paths matching a tree pattern to a snapshot id and an optional base
 * path. Matching walks an ObjectPath or DasObject from its top ancestor down, carrying the set of
 * pattern nodes reached at each level; a non-empty final set means a match. The put method
 * subtracts its pattern from the existing substitutions before adding its own, and get and map
 * then pick the first substitution whose pattern reaches a leaf for the path. The serialize and
 * deserialize methods write and read the same node and attribute names, and deserialize resets
 * every field first.
 */
package com.intellij.database.dataSource;

import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.TreePattern;
import com.intellij.database.util.TreePatternNode;
import com.intellij.database.util.TreePatternSerialization;
import com.intellij.database.util.TreePatternUtils;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Maps objects in the real schema in the database to the snapshot of the data source
 */
public class DataSourceSchemaMapping {
  /**
   * Pattern entry that matches whichever namespace reports itself as current, in addition to its
   * real name; only the DasObject form of match checks it.
   */
  public static final ObjectName CURRENT_NAMESPACE_NAME = ObjectName.quoted("@");

  /**
   * Order matters because get returns the first exact match; put subtracts a new pattern from each
   * existing one, so the newest entry takes over the paths it covers.
   */
  private final List<Substitution> mySubstitutions = new ArrayList<>();

  private @NotNull TreePattern myIntrospectionScope = TreePattern.EMPTY;

  private boolean myUseMiniCat = true;

  public boolean isIntrospected(@NotNull BasicElement e) {
    return matches(myIntrospectionScope, e);
  }

  public static boolean matches(@NotNull TreePattern scope, @NotNull ObjectPath path) {
    return !match(scope.root, path).isEmpty();
  }

  public static boolean matches(@NotNull TreePattern scope, @NotNull DasObject obj) {
    return !match(scope.root, obj).isEmpty();
  }

  /**
   * A null scope lets everything through, as do the root and every object that is not a namespace;
   * only namespaces are tested against the pattern.
   */
  public static boolean isIntrospected(@Nullable TreePattern scope, @NotNull DasObject obj) {
    return scope == null ||
           obj instanceof BasicRoot ||
           !(obj instanceof DasNamespace) ||
           matches(scope, obj);
  }

  public @NotNull TreePattern getIntrospectionScope() {
    return myIntrospectionScope;
  }

  public void setIntrospectionScope(@NotNull TreePattern introspectionScope) {
    myIntrospectionScope = introspectionScope;
  }


  public boolean isUseMiniCat() {
    return myUseMiniCat;
  }

  public void setUseMiniCat(boolean useMiniCat) {
    myUseMiniCat = useMiniCat;
  }

  /**
   * Example: an existing entry covering schemas A and B, then put for B, leaves that entry
   * covering only A, followed by the new entry for B.
   */
  public void put(@NotNull TreePattern where, @NotNull String snapshotId, @NotNull ObjectPath what) {
    prune(where);
    mySubstitutions.add(new Substitution(where, snapshotId, what));
  }

  public void prune(@NotNull TreePattern pattern) {
    List<Substitution> newSubs = new ArrayList<>();
    for (Substitution s : mySubstitutions) {
      // The remainder of an entry's pattern after removing the pruned part; entries left with an
      // empty pattern are dropped rather than kept.
      TreePattern newPattern = TreePatternUtils.minus(s.where, pattern);
      if (!newPattern.isEmpty()) {
        newSubs.add(new Substitution(newPattern, s.snapshotId, s.basePath));
      }
    }
    mySubstitutions.clear();
    mySubstitutions.addAll(newSubs);
  }

  public void assignSubstitutions(@NotNull DataSourceSchemaMapping mapping) {
    mySubstitutions.clear();
    // The Substitution objects are shared with the other mapping, not copied; their fields are
    // final.
    mySubstitutions.addAll(mapping.mySubstitutions);
  }

  public void assign(@NotNull DataSourceSchemaMapping mapping) {
    assignSubstitutions(mapping);
    myIntrospectionScope = mapping.myIntrospectionScope;
    myUseMiniCat = mapping.myUseMiniCat;
  }

  public @Nullable Substitution get(@NotNull ObjectPath path) {
    for (Substitution substitution : mySubstitutions) {
      // Requires the walk to end on a pattern node with no child groups, so a path that stops
      // above a pattern's leaves does not count.
      if (matchesExact(substitution.where, path)) return substitution;
    }
    return null;
  }

  public @Nullable Pair<String, ObjectPath> map(@NotNull ObjectPath path) {
    Substitution substitution = get(path);
    if (substitution == null) return null;
    // The target path is the request rebased onto basePath by completeBy; a null basePath returns
    // the request unchanged.
    return Pair.create(substitution.snapshotId, completeBy(substitution.basePath, path));
  }

  private static @NotNull ObjectPath completeBy(@Nullable ObjectPath base, @NotNull ObjectPath completion) {
    if (base == null) {
      return completion;
    }
    // Collects every kind on the base chain, so the recursion knows at which level of the request
    // to switch over to base.
    Set<ObjectKind> baseKinds = new HashSet<>();
    for (ObjectPath p = base; p != null; p = p.parent) {
      baseKinds.add(p.kind);
    }
    return completeBy(base, completion, baseKinds);
  }

  private static @NotNull ObjectPath completeBy(@NotNull ObjectPath base,
                                                @NotNull ObjectPath completion,
                                                @NotNull Set<ObjectKind> baseKinds) {
    // Climbs the request until it hits a kind that base also has, or the top, then re-appends the
    // lower levels on the way back. Example: base database d2, request database d1 / schema s /
    // table t gives d2 / s / t; base d2 / s2 gives d2 / s2 / t.
    if (!baseKinds.contains(completion.kind) && completion.parent != null) {
      ObjectPath p = completeBy(base, completion.parent, baseKinds);
      // A level is appended only if the partial result ends at the request parent's kind;
      // otherwise that level and the rest are not added.
      return p.kind == completion.parent.kind
                        ? p.append(completion.name, completion.kind, completion.isQuoted(), completion.getIdentity())
                        : p;
    }
    return base;
  }

  public static boolean matchesExact(@NotNull TreePattern pattern, @NotNull ObjectPath path) {
    return ContainerUtil.find(match(pattern.root, path), n -> n.groups.length == 0) != null;
  }

  public static @NotNull Set<TreePatternNode<?>> match(@NotNull TreePatternNode<?> node, @NotNull ObjectPath path) {
    // The parent is matched first, recursively; with no parent the walk starts from the given
    // node. Path names are always compared with exact casing.
    Set<TreePatternNode<?>> prev = path.parent != null ? match(node, path.parent) : Collections.singleton(node);
    ObjectName name = TreePatternUtils.nameOf(path);
    List<TreePatternNode<?>> matched = new ArrayList<>();
    for (TreePatternNode<?> n : prev) {
      TreePatternNode.Group group = n.getGroup(path.kind);
      if (group == null) continue;
      group.matchedChildren(name, Casing.EXACT, matched);
    }
    return new HashSet<>(matched);
  }

  public static @NotNull Set<TreePatternNode<?>> match(@NotNull TreePatternNode<?> node, @NotNull DasObject obj) {
    DasObject parent = obj.getDasParent();
    // A ROOT parent is treated like no parent, so the object tree's root does not use up a pattern
    // level.
    Set<TreePatternNode<?>> prev = parent != null && parent.getKind() != ObjectKind.ROOT
                                   ? match(node, parent)
                                   : Collections.singleton(node);
    ObjectName name = TreePatternUtils.nameOf(obj);
    // Only namespaces supply a casing; other objects pass null to matchedChildren.
    Casing casing = obj instanceof BasicNamespace ? ((BasicNamespace)obj).getCasing(obj.getKind(), obj) : null;
    List<TreePatternNode<?>> matched = new ArrayList<>();
    for (TreePatternNode<?> n : prev) {
      TreePatternNode.Group group = n.getGroup(obj.getKind());
      if (group == null) continue;
      group.matchedChildren(name, casing, matched);
      BasicNamespace nsp = ObjectUtils.tryCast(DbImplUtil.getMaybeBasicElement(obj), BasicNamespace.class);
      // A current namespace also matches children named by CURRENT_NAMESPACE_NAME, so a pattern
      // can say "current schema" without naming it.
      if (nsp != null && nsp.isCurrent()) group.matchedChildren(CURRENT_NAMESPACE_NAME, casing, matched);
    }
    return new HashSet<>(matched);
  }

  public static @NotNull TreePattern asPattern(@NotNull ObjectPath path) {
    TreePatternNode.Group g = null;
    // Builds from the leaf upward, each level wrapping the previous group as its child, which
    // yields a single-chain pattern from the top ancestor down to the path itself.
    for (ObjectPath p = path; p != null; p = p.parent) {
      g = TreePatternUtils.create(ObjectName.create(p.name, p.isQuoted()), p.kind, g);
    }
    return new TreePattern(g);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    DataSourceSchemaMapping mapping = (DataSourceSchemaMapping)o;
    return mySubstitutions.equals(mapping.mySubstitutions) && myIntrospectionScope.equals(mapping.myIntrospectionScope) && myUseMiniCat == mapping.myUseMiniCat;
  }

  @Override
  public int hashCode() {
    return Objects.hash(mySubstitutions, myIntrospectionScope, myUseMiniCat);
  }


  public void serialize(HierarchicalStreamWriter writer) {
    // An empty scope is omitted; deserialize then leaves the EMPTY default.
    if (!myIntrospectionScope.isEmpty()) {
      writer.startNode("introspection-scope");
      TreePatternSerialization.serialize(writer, myIntrospectionScope, true);
      writer.endNode();
    }
    // The node is still written when there are no substitutions but the flag is false, so the flag
    // survives a round trip.
    if (!mySubstitutions.isEmpty() || !myUseMiniCat) {
      writer.startNode("substitutions");
      // Written only when false; a missing attribute reads back as true.
      if (!myUseMiniCat) writer.addAttribute("use-mini-cat", String.valueOf(false));
      for (Substitution s : mySubstitutions) {
        s.serialize(writer);
      }
      writer.endNode();
    }
  }

  public void deserialize(HierarchicalStreamReader reader) {
    // Reset first so that nodes absent from the input read back as defaults, not as leftovers from
    // earlier state.
    myIntrospectionScope = TreePattern.EMPTY;
    mySubstitutions.clear();
    myUseMiniCat = true;
    while (reader.hasMoreChildren()) {
      reader.moveDown();
      // A scope node with no child keeps the EMPTY scope.
      if ("introspection-scope".equals(reader.getNodeName()) && reader.hasMoreChildren()) {
        reader.moveDown();
        myIntrospectionScope = ObjectUtils.notNull(TreePatternSerialization.deserialize(reader), TreePattern.EMPTY);
        reader.moveUp();
      }
      else if ("substitutions".equals(reader.getNodeName())) {
        myUseMiniCat = Boolean.parseBoolean(StringUtil.notNullize(reader.getAttribute("use-mini-cat"), "true"));
        while (reader.hasMoreChildren()) {
          reader.moveDown();
          // Children that Substitution.deserialize rejects come back as null and are skipped.
          ContainerUtil.addIfNotNull(mySubstitutions, Substitution.deserialize(reader));
          reader.moveUp();
        }
      }
      reader.moveUp();
    }
  }

  public static final class Substitution {
    public final TreePattern where;
    public final String snapshotId;
    public final @Nullable ObjectPath basePath;

    /**
     * Private, so instances come only from put, prune and deserialize.
     */
    private Substitution(@NotNull TreePattern where, @NotNull String snapshotId, @Nullable ObjectPath basePath) {
      this.where = where;
      this.snapshotId = snapshotId;
      this.basePath = basePath;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      Substitution that = (Substitution)o;
      return where.equals(that.where) && snapshotId.equals(that.snapshotId) && Objects.equals(basePath, that.basePath);
    }

    @Override
    public int hashCode() {
      return Objects.hash(where, snapshotId, basePath);
    }

    private void serialize(HierarchicalStreamWriter writer) {
      writer.startNode("substitution");
      writer.addAttribute("snapshot-id", snapshotId);
      if (basePath != null) writer.addAttribute("base-path", basePath.serialize());
      // The pattern is written as the only child, and is left out when empty; deserialize reads a
      // missing child back as EMPTY.
      if (!where.isEmpty()) TreePatternSerialization.serialize(writer, where, true);
      writer.endNode();
    }

    public static @Nullable DataSourceSchemaMapping.Substitution deserialize(@NotNull HierarchicalStreamReader reader) {
      // Rejects other node names and entries without a snapshot id by returning null, which the
      // caller drops.
      if (!"substitution".equals(reader.getNodeName())) return null;
      String snapshotId = reader.getAttribute("snapshot-id");
      if (snapshotId == null) return null;
      String basePath = reader.getAttribute("base-path");
      ObjectPath bp = basePath == null ? null : ObjectPath.deserialize(basePath);
      TreePattern pattern = TreePattern.EMPTY;
      // Only the first child is read as the pattern; any further children are ignored.
      if (reader.hasMoreChildren()) {
        reader.moveDown();
        pattern = ObjectUtils.chooseNotNull(TreePatternSerialization.deserialize(reader), TreePattern.EMPTY);
        reader.moveUp();
      }
      return new Substitution(pattern, snapshotId, bp);
    }
  }
}
