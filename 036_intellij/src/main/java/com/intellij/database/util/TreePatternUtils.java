/*
 * Implements set algebra (union, intersection, difference and symmetric difference), masking,
 * normalization and scope-map conversion for tree patterns. In these patterns each node holds at
 * most one group per object kind, and each group holds positive children that name specific
 * objects plus an optional negative child matching every name except its anti-names. Merging goes
 * through GroupedGroupFactory: mergeRoots calls mergeNodes, which buckets the input nodes' groups
 * by kind, and processGrouped then calls subdivideChildren to split names into regions with
 * identical contributors before create recurses into each region. The subclass predicates
 * checkNode, checkGroup and willDestroyEmpty decide which regions survive. patternProcessor walks
 * two trees in parallel using the same subdivision, and fromScopeMap builds patterns from
 * database-to-schema name maps.
 */
package com.intellij.database.util;

import com.intellij.database.Dbms;
import com.intellij.database.introspection.IntrospectionScopes;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.util.TreePatternNode.BaseNaming;
import com.intellij.database.util.TreePatternNode.Group;
import com.intellij.database.util.TreePatternNode.NegativeNaming;
import com.intellij.database.util.TreePatternNode.PositiveNaming;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.MultiMap;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.model.ObjectName.toArray;
import static com.intellij.database.util.TreePatternNode.NO_GROUPS;
import static com.intellij.util.containers.ContainerUtil.addAll;
import static com.intellij.util.containers.ContainerUtil.addIfNotNull;
import static com.intellij.util.containers.ContainerUtil.getFirstItem;
import static com.intellij.util.containers.ContainerUtil.newArrayList;
import static com.intellij.util.containers.ContainerUtil.newHashSet;
import static com.intellij.util.containers.ContainerUtil.newLinkedHashSet;
import static com.intellij.util.containers.ContainerUtil.removeAll;
import static com.intellij.util.containers.JBIterable.from;
import static com.intellij.util.containers.JBIterable.of;
import static java.lang.System.arraycopy;
import static java.util.Arrays.asList;

/**
 * Collection of TreePattern manipulation algorithms.
 */
public abstract class TreePatternUtils {

  /**
   * Union:
   * The matching object must match at least one pattern of a group.
   */
  public static final GroupedGroupFactory UNION_PROCESSOR = new GroupedGroupFactory() {
    // Every kind bucket is merged even when some inputs have no group of that kind, because
    // matching a single input is enough for a union.
    @Override
    protected boolean checkGroup(BaseNaming nn, ObjectKind kind, @NotNull Iterable<Group> value) {
      return true;
    }

    // An empty merge result becomes NO_GROUPS (a leaf that still matches the named object) when at
    // least one input node was present. Example: nodes [leaf, null] keep the leaf, while [null,
    // null] give null, meaning nothing matches.
    @Override
    protected boolean willDestroyEmpty(BaseNaming nn, ObjectKind kind, Iterable<TreePatternNode<?>> groups) {
      //If there is no not-null group (there are null groups only), we must destroy the empty group.
      return !containsNotNull(groups);
    }

    // A union places no restriction on the node set, so every region is merged.
    @Override
    protected boolean checkNode(BaseNaming nn, ObjectKind kind, @NotNull Iterable<TreePatternNode<?>> value) {
      return true;
    }
  };

  /**
   * Intersection:
   * The matching object must match all the patterns of a group.
   */
  public static final GroupedGroupFactory INTERSECTION_PROCESSOR = new GroupedGroupFactory() {
    // A null entry means one input had no group of this kind, so nothing of that kind can match
    // every pattern and the whole bucket is skipped.
    @Override
    protected boolean checkGroup(BaseNaming nn, ObjectKind kind, @NotNull Iterable<Group> value) {
      return !containsNull(value);
    }

    // Example: nodes [leaf, leaf] stay a leaf (NO_GROUPS), while [leaf, null] become null because
    // the second pattern matches nothing at this position.
    @Override
    protected boolean willDestroyEmpty(BaseNaming nn, ObjectKind kind, Iterable<TreePatternNode<?>> groups) {
      //If there is at least one null group, we must destroy the empty group.
      return containsNull(groups);
    }

    @Override
    protected boolean checkNode(BaseNaming nn, ObjectKind kind, @NotNull Iterable<TreePatternNode<?>> value) {
      return true;
    }
  };

  /**
   * Difference (left - right):
   * The matching object must match at least one pattern of the first group, but not match any pattern of the other group.
   */
  public static final GroupedGroupFactory MINUS_PROCESSOR = new GroupedGroupFactory() {
    // Only the first root is the minuend. Later roots whose groups array is empty are filtered out
    // before the normal merge, so they take no part in the subtraction. take(1) keeps the first
    // root even if it is empty.
    @Override
    @Nullable
    public TreePatternNode.Group[] mergeRoots(@NotNull Iterable<TreePatternNode<?>> nodes) {
      JBIterable<TreePatternNode<?>> ji = JBIterable.from(nodes);
      return super.mergeRoots(ji.take(1).append(ji.skip(1).filter(n -> {
        //If any child is a wildcard - this child is redundant in `minus`.
        return n.groups.length != 0;
      })));
    }

    @Override
    protected boolean checkNode(BaseNaming nn, ObjectKind kind, @NotNull Iterable<TreePatternNode<?>> value) {
      // Entries are positional: the first element always comes from the left operand, and later
      // elements come from the subtracted operands, any of which may be null.
      Iterator<TreePatternNode<?>> it = value.iterator();
      if (!it.hasNext()) return false; //No nodes at all.
      TreePatternNode<?> first = it.next();
      //The first node must be present.
      //A leaf first node is dropped when anything is subtracted from it.
      if (first == null) return false;
      // Any present subtrahend node makes a leaf first node fail the check; null subtrahends
      // subtract nothing, so they leave the leaf alive.
      while (it.hasNext()) {
        TreePatternNode<?> n = it.next();
        if (n != null && first.groups.length == 0) return false;
      }
      return true;
    }

    @Override
    protected boolean checkGroup(BaseNaming nn, ObjectKind kind, @NotNull Iterable<Group> value) {
      //The first group must be present.
      Iterator<Group> it = value.iterator();
      // Subtracted groups may be null, since a missing group simply removes nothing from the
      // first.
      return it.hasNext() && it.next() != null;
    }

    @Override
    protected boolean willDestroyEmpty(BaseNaming nn, ObjectKind kind, Iterable<TreePatternNode<?>> groups) {
      //Keep the empty result if any of the nodes is a leaf.
      for (TreePatternNode<?> group : groups) {
        // A present leaf node yields NO_GROUPS instead of null when the recursive merge leaves no
        // groups.
        if (group != null && group.groups.length == 0) return false;
      }
      // Reached only when no node is a present leaf; the region then disappears.
      return true;
    }

    @Override
    public boolean mergeChildren() {
      // With list-based collections, minus(A, A) keeps both equal groups as separate positions, so
      // the second can cancel the first. With sets, equal groups would collapse into one minuend
      // with nothing subtracted.
      return false; //Duplicate operands must be kept apart.
    }
  };

  /**
   * Sentinel compared by identity in patternProcessor; a PatternProcessor returns it to leave a
   * group and its subtree untouched. Its kind is NONE and it has no children, so it never appears
   * in a real pattern.
   */
  public static final Group SKIP_PROCESSING = new Group(ObjectKind.NONE, null, null);

  @NotNull
  public static String[] toStringArray(@NotNull Collection<String> names) {
    return ArrayUtilRt.toStringArray(names);
  }

  @NotNull
  public static String[] toStringArray(@NotNull Iterable<String> names) {
    // The iterable is first collected into a list because, unlike the Collection overload, it has
    // no known size for array conversion.
    List<String> list = ContainerUtil.collect(names.iterator());
    return toStringArray(list);
  }

  /**
   * Checks two invariants by assertion: positive names are unique across all positive children,
   * and, when a negative child exists, its anti-names include every positive name, so no name is
   * matched by both. It always returns true, so a violation surfaces only as an AssertionError
   * when assertions are enabled.
   */
  public static boolean isValid(@NotNull Group g) {
    //No duplicates of positive names.
    Set<ObjectName> unique = new HashSet<>();
    if (g.positiveChildren != null) {
      for (TreePatternNode<PositiveNaming> child : g.positiveChildren) {
        for (ObjectName name : child.naming.getNames()) {
          // Set.add returns false on the second occurrence of the same name.
          if (!unique.add(name)) assert false : "Duplicate `" + name + "` " + new TreePattern(g);
        }
      }
    }
    if (g.negativeChild != null) {
      List<ObjectName> anti = asList(g.negativeChild.naming.getAntiNames());
      assert anti.containsAll(unique) : "Neg. covers pos. `" + new ArrayList<>(unique).removeAll(anti) + "` " + new TreePattern(g);
    }
    return true;
  }

  /**
   * Returns the anti-names of the negative child that are not covered by positive children,
   * or all positive names if there is no negative child.
   */
  @NotNull
  public static Iterable<ObjectName> getSinkNames(@NotNull Group g) {
    // Without a negative child the result is simply every positive name, in child order, without
    // deduplication.
    if (g.negativeChild == null) {
      return JBIterable.of(g.positiveChildren)
                                      .flatten(child -> JBIterable.of(child.naming.getNames()));
    }
    else {
      // Example: anti-names {a, b, c} with a positive child named a yield {b, c}. These are names
      // that are explicitly excluded and are not handled by any positive child.
      Set<ObjectName> res = newLinkedHashSet(g.negativeChild.naming.getAntiNames());
      if (g.positiveChildren != null) {
        for (TreePatternNode<PositiveNaming> child : g.positiveChildren) {
          removeAll(res, child.naming.getNames());
        }
      }
      return res;
    }
  }

  /**
   * Builds a dictionary of all positive names of children in the `groups` with respect to negative naming.
   * Also builds negative naming with respect to positive naming (single negative).
   */
  @NotNull
  public static NegativeNaming subdivideChildren(@NotNull Iterable<Group> groups,
                                                 @NotNull MultiMap<PositiveNaming, TreePatternNode<?>> pSubdiv,
                                                 @NotNull Collection<TreePatternNode<?>> nSubdiv,
                                                 boolean mergeChildren) {
    // First pass: gathers every name mentioned anywhere, including anti-names, so that the same
    // set of names can be classified for each group.
    Set<ObjectName> allNames = new LinkedHashSet<>();
    for (Group group : groups) {
      if (group == null) continue;
      if (group.positiveChildren != null) {
        for (TreePatternNode<PositiveNaming> child : group.positiveChildren) {
          addAll(allNames, child.naming.getNames());
        }
      }
      if (group.negativeChild != null) {
        addAll(allNames, group.negativeChild.naming.getAntiNames());
      }
    }
    // broadSubdiv maps each name to the sequence of children that match it, one entry per group in
    // input order, with null where that group matches nothing. With mergeChildren the values are
    // sets, so repeated contributors collapse.
    MultiMap<ObjectName, TreePatternNode<?>> broadSubdiv = mergeChildren ? MultiMap.createLinkedSet() : MultiMap.createLinked();
    for (Group group : groups) {
      // A null group means that input had no group of this kind, so it contributes nothing for any
      // name and nothing to the rest region either.
      if (group == null) {
        for (ObjectName name : allNames) {
          broadSubdiv.putValue(name, null);
        }
        nSubdiv.add(null);
        continue;
      }
      if (group.positiveChildren != null) {
        for (TreePatternNode<PositiveNaming> child : group.positiveChildren) {
          for (ObjectName name : child.naming.getNames()) {
            broadSubdiv.putValue(name, child);
          }
        }
      }
      // Names excluded by the negative child and not claimed by a positive child match nothing in
      // this group, so they receive null.
      LinkedHashSet<ObjectName> sinks = newLinkedHashSet(TreePatternUtils.getSinkNames(group));
      Set<ObjectName> antiNames; TreePatternNode<NegativeNaming> value;
      if (group.negativeChild != null) {
        for (ObjectName sink : sinks) {
          broadSubdiv.putValue(sink, null);
        }
        antiNames = newHashSet(group.negativeChild.naming.getAntiNames());
        value = group.negativeChild;
      }
      else {
        antiNames = sinks;
        value = null;
      }

      // Names not excluded by this group fall to its negative child, or to null when it has none.
      // Positive names are skipped because they are in antiNames.
      for (ObjectName name : allNames) {
        if (!antiNames.contains(name)) {
          broadSubdiv.putValue(name, value);
        }
      }
      // nSubdiv records, per group, what matches any name that no group mentions at all: the
      // negative child or null.
      nSubdiv.add(value);
    }
    // Inverts the map so names with identical contributor sequences share one PositiveNaming.
    // Example: group 1 has positive a -> X, and group 2 has a wildcard negative N. Then a -> [X,
    // N], the rest region is [null, N], and the returned negative naming excludes a.
    MultiMap<Collection<TreePatternNode<?>>, ObjectName> compressedPositive = MultiMap.createLinkedSet();
    for (Map.Entry<ObjectName, Collection<TreePatternNode<?>>> entry : broadSubdiv.entrySet()) {
      compressedPositive.putValue(entry.getValue(), entry.getKey());
    }
    for (Map.Entry<Collection<TreePatternNode<?>>, Collection<ObjectName>> entry : compressedPositive.entrySet()) {
      pSubdiv.put(new PositiveNaming(toArray(entry.getValue())), entry.getKey());
    }
    // The returned negative naming excludes every mentioned name, so it covers exactly the names
    // no group mentions. Its contributors are those collected in nSubdiv.
    return new NegativeNaming(toArray(broadSubdiv.keySet()));
  }

  @Nullable
  private static Group processGrouped(@NotNull ObjectKind kind,
                                      @NotNull Iterable<Group> groups,
                                      @NotNull GroupedGroupFactory fac) {
    // With mergeChildren, equal groups are deduplicated before subdivision. MINUS keeps duplicates
    // so operand positions stay intact.
    groups = fac.mergeChildren() ? newLinkedHashSet(groups) : groups;
    MultiMap<PositiveNaming, TreePatternNode<?>> positive = fac.mergeChildren() ? MultiMap.createLinkedSet() : MultiMap.createLinked();
    Collection<TreePatternNode<?>> negative = fac.mergeChildren() ? new LinkedHashSet<>() : new SmartList<>();
    NegativeNaming negativeNaming = subdivideChildren(groups, positive, negative, fac.mergeChildren());
    // Returns null when no region of this kind survives the factory's checks.
    return fac.create(positive, negativeNaming, negative, kind);
  }

  /**
   * A node is valid only if no two of its groups share a kind. Merging and masking rely on finding
   * at most one group per kind.
   */
  public static boolean isValid(TreePatternNode<?> node) {
    Set<ObjectKind> kinds = new HashSet<>();
    for (Group group : node.groups) {
      if (!kinds.add(group.kind)) {
        return false;
      }
    }
    return true;
  }

  public static void print(@NotNull StringBuilder builder, @NotNull Group group, int depth) {
    // Each level is indented by two spaces. A group prints its kind, then its positive children
    // followed by its negative child at depth + 1.
    builder.append(StringUtil.repeat("  ", depth)).append("kind: ");
    builder.append(group.kind).append("\n");
      JBIterable.<TreePatternNode<?>>of(group.positiveChildren).append(group.negativeChild).forEach(n -> print(builder, n, depth + 1));
  }

  public static void print(@NotNull StringBuilder builder, @NotNull TreePatternNode<?> node, int depth) {
    builder.append(StringUtil.repeat("  ", depth)).append("name: ").append(node.naming).append("\n");
      of(node.groups).forEach(n -> print(builder, n, depth + 1));
  }

  /**
   * Puts a masked result back among its sibling groups. pos is -1 when the kind was absent: the
   * result is appended when others are preserved, or returned alone otherwise. Example: groups [S,
   * T], pos 0 and a null result with preserveOthers give [T], while groups [S] give null, which
   * drops the whole node.
   */
  private static Group[] preserve(@NotNull Group[] groups, boolean preserveOthers, @Nullable Group res, int pos) {
    if (pos == -1) {
      return preserveOthers ?
             res == null ? groups : ArrayUtil.append(groups, res) :
             res == null ? null : new Group[]{res};
    }
    if (res == null) {
      return preserveOthers && groups.length != 1 ? ArrayUtil.remove(groups, pos) : null;
    }
    else {
      if (!preserveOthers) return new Group[]{res};
      Group[] clone = groups.clone();
      clone[pos] = res;
      return clone;
    }
  }

  /**
   * Recursive masking at level i. It finds the group of kinds[i]; a true mask entry keeps names
   * and recurses into each child, while a false entry folds all children into one wildcard
   * negative child. Past the last kind it returns NO_GROUPS, cutting off everything deeper. A null
   * result means nothing remains at this position.
   */
  @Nullable
  private static Group[] mask(final @NotNull Group[] groups, final @NotNull ObjectKind[] kinds, final @NotNull boolean[] mask, int i, final boolean preserveOthers) {
    if (i >= kinds.length) {
      return NO_GROUPS;
    }

    boolean wildcard = !mask[i];
    int idx = -1;
    for (int k = 0; k < groups.length; k++) {
      if (groups[k].kind == kinds[i]) {
        idx = k;
        break;
      }
    }
    // The kind is absent here. A wildcard level still synthesizes a wildcard group over the masked
    // remaining levels, whereas a named level cannot match anything, so no result is added.
    if (idx == -1) {
      Group res = null;
      if (wildcard) {
        Group[] children = mask(NO_GROUPS, kinds, mask, i + 1, preserveOthers);
        res = children == null
              ? null
              : new Group(kinds[i], null, new TreePatternNode<>(NegativeNaming.WILDCARD, children));
      }
      return preserve(groups, preserveOthers, res, -1);
    }

    Group group = groups[idx];
    if (!wildcard) {
      // Keyed by masked children, so positive children whose subtrees become equal after masking
      // merge into one child with all their names.
      MultiMap<ArrayKey<Group>, PositiveNaming> positive = MultiMap.createLinkedSet();
      if (group.positiveChildren != null) {
        for (TreePatternNode<PositiveNaming> child : group.positiveChildren) {
          Group[] masked = mask(child.groups, kinds, mask, i + 1, preserveOthers);
          if (masked != null) {
            positive.putValue(new ArrayKey<>(masked), child.naming);
          }
        }
      }
      TreePatternNode<NegativeNaming> negChild = null;
      if (group.negativeChild != null) {
        Group[] masked = mask(group.negativeChild.groups, kinds, mask, i + 1, preserveOthers);
        if (masked != null) {
          // Positive children whose masked subtree equals the negative child's are folded into it
          // by removing their names from the anti-names. Example: anti-names {a, b} and positive a
          // with the same subtree give anti-names {b}, which now also matches a.
          Collection<PositiveNaming> removed = positive.remove(new ArrayKey<>(masked));
          if (removed != null) {
            List<ObjectName> names = newArrayList(group.negativeChild.naming.getAntiNames());
            for (PositiveNaming naming : removed) {
              removeAll(names, naming.getNames());
            }
            negChild = new TreePatternNode<>(new NegativeNaming(toArray(names)), masked);
          }
          else {
            negChild = new TreePatternNode<>(group.negativeChild.naming, masked);
          }
        }
      }
      Group result = null;
      if (negChild != null || !positive.isEmpty()) {
        // MultiMap.size counts keys, so the array has one slot per distinct masked subtree.
        TreePatternNode<PositiveNaming>[] res = positive.isEmpty() ? null : new TreePatternNode[positive.size()];
        if (res != null) {
          int k = 0;
          for (Map.Entry<ArrayKey<Group>, Collection<PositiveNaming>> entry : positive.entrySet()) {
            //merge the names of branches with equal children
            res[k] = new TreePatternNode<>(new PositiveNaming(toArray(from(entry.getValue()).flatten(x -> of(x.getNames())))),
                                           entry.getKey().array);
            k++;
          }
        }
        result = new Group(kinds[i], res, negChild);
      }

      return preserve(groups, preserveOthers, result, idx);
    }
    else {
      // Wildcard level: names are discarded, and the masked subtrees of every child, positive or
      // negative, are unioned.
      Set<TreePatternNode<?>> res = new LinkedHashSet<>();
      for (TreePatternNode<?> node : JBIterable.<TreePatternNode<?>>of(group.positiveChildren).append(group.negativeChild)) {
        Group[] grouped = mask(node.groups, kinds, mask, i + 1, preserveOthers);
        if (grouped != null) {
          res.add(new TreePatternNode<>(node.naming, grouped));
        }
      }
      // A null union means no child survived, so the group itself is dropped via preserve.
      Group[] merged = UNION_PROCESSOR.mergeRoots(res);
      Group result = merged == null
                     ? null
                     : new Group(kinds[i], null, new TreePatternNode<>(NegativeNaming.WILDCARD, merged));
      return preserve(groups, preserveOthers, result, idx);
    }
  }

  @NotNull
  public static TreePattern union(@NotNull TreePattern... patterns) {
    return union(Arrays.asList(patterns));
  }

  @NotNull
  public static TreePattern union(@NotNull Iterable<TreePattern> patterns) {
    // Merges all roots at once with union semantics. An empty result becomes TreePattern.EMPTY.
    return UNION_PROCESSOR.merge(patterns);
  }

  @NotNull
  public static TreePattern intersect(@NotNull TreePattern... patterns) {
    return INTERSECTION_PROCESSOR.merge(of(patterns));
  }

  @NotNull
  public static TreePattern minus(@NotNull TreePattern... patterns) {
    // The first pattern minus every following pattern. Each later pattern with a non-leaf root is
    // subtracted.
    return MINUS_PROCESSOR.merge(of(patterns));
  }

  @NotNull
  public static TreePattern diff(@NotNull TreePattern... patterns) {
    // Matches objects covered by at least one pattern but not by all of them.
    return minus(union(patterns), intersect(patterns));
  }

  /**
   * Masks `pattern` by `kinds`.
   *
   * @param pattern       Pattern to mask.
   * @param kinds         Kinds to mask `pattern`, one per level.
   * @param mask          Per-level flags. True keeps the names of the level, false turns the level into a wildcard.
   *                      The array must be at least as long as `kinds`.
   * @param preserveOthers Preserve groups of other kinds at each masked level.
   * @return Masked tree pattern.
   */
  @NotNull
  public static TreePattern mask(@NotNull TreePattern pattern, @NotNull ObjectKind[] kinds, @NotNull boolean[] mask, boolean preserveOthers) {
    // Example: kinds [SCHEMA, TABLE] with mask [true, false] keep schema names, replace table
    // names by a wildcard, and drop every level below tables.
    return new TreePattern(mask(pattern.root.groups, kinds, mask, 0, preserveOthers));
  }

  @NotNull
  public static Group create(@NotNull DasObject obj, @Nullable Group... children) {
    // The name keeps the object's quoting as reported by DbSqlUtil.
    return create(ObjectName.create(obj.getName(), DbSqlUtil.isQuoted(obj)), obj.getKind(), children);
  }

  @NotNull
  public static Group create(@Nullable ObjectName name, @NotNull ObjectKind kind, @Nullable Group... children) {
    // A null name produces a wildcard group of the given kind.
    return create(name == null ? null : Collections.singletonList(name), kind, children);
  }

  @NotNull
  public static Group create(@Nullable List<ObjectName> names, @NotNull ObjectKind kind, @Nullable Group... children) {
    return create(toArray(names), kind, children);
  }

  @NotNull
  public static Group create(ObjectName @Nullable [] names, @NotNull ObjectKind kind, Group @Nullable ... children) {
    // Null entries are removed so callers can pass optional children directly. When all are null,
    // the child becomes a leaf (NO_GROUPS).
    if (children == null) children = NO_GROUPS;
    int nonNulls = 0;
    for (Group child : children) {
      if (child != null) nonNulls++;
    }
    if (nonNulls != children.length) {
      if (nonNulls == 0) children = NO_GROUPS;
      else {
        Group[] children2 = new Group[nonNulls];
        nonNulls = 0;
        for (Group child : children) {
          if (child != null) children2[nonNulls++] = child;
        }
        children = children2;
      }
    }
    Group res;
    // Null names make the single child a wildcard negative child. Otherwise one positive child
    // carries all names over the same children.
    if (names == null) {
      res = new Group(kind, null, new TreePatternNode<>(NegativeNaming.WILDCARD, children));
    }
    else {
      res = new Group(kind, new TreePatternNode[]{
        new TreePatternNode<>(new PositiveNaming(names), children)
      }, null);
    }
    return res;
  }

  /**
   * Processes two trees and returns `processed` changed by `mask`. The new object is considered only if it is not filtered out by `mask`.
   * @param processed Resulting tree is based on this one.
   * @param mask      The tree provides filters, according to which changes in `processed` tree were allowed.
   * @param processor The processor modifies `processed` tree based on `mask`.
   * @return Processed tree. If the tree has not changed, the same object will be returned.
   */
  @NotNull
  public static TreePattern patternProcessor(@NotNull TreePattern processed, @NotNull TreePattern mask, @NotNull PatternProcessor processor) {
    // The anonymous visitor walks processed and mask in parallel. Branches absent from the mask
    // are returned unchanged, and unchanged results are returned by identity, so the final
    // identity check can return the original pattern.
    Group[] newRoot = new Object() {
      @Nullable Group[] visit(@Nullable TreePatternNode<?> node, @Nullable TreePatternNode<?> checker,
                              @Nullable BaseNaming parent, @Nullable ObjectKind parentKind) {
        // Without a mask node nothing may change here, so the existing groups, or null, pass
        // through.
        if (checker == null) return node == null ? null : node.groups;
        NodeBuilder b = null;
        // Starts with every kind in the mask. Kinds found in the node are removed below, leaving
        // only the kinds the mask has and the node lacks.
        Map<ObjectKind, Group> newGroups = new LinkedHashMap<>();
        for (Group group : checker.groups) {
          newGroups.put(group.kind, group);
        }
        if (node != null) {
          for (int i = 0; i < node.groups.length; i++) {
            Group group = node.groups[i];
            newGroups.remove(group.kind);
            Group checkerGroup = checker.getGroup(group.kind);
            Group processed = group;
            if (checkerGroup != null) {
              processed = visit(group, checkerGroup, parent, parentKind);
            }
            // Copy-on-write: the builder is created at the first changed group and back-filled
            // with the unchanged groups before it, so an untouched node keeps its original array.
            if (processed != group && b == null) {
              b = new NodeBuilder();
              for (int k = 0; k < i; k++) {
                b.addGroup(node.groups[k]);
              }
            }
            // A null result drops that group from the rebuilt node.
            if (b != null && processed != null) {
              b.addGroup(processed);
            }
          }
        }

        for (Group group : newGroups.values()) {
          // An empty placeholder lets the processor add a group of a kind that exists only in the
          // mask. The placeholder is kept only if processing returns something different and
          // non-null.
          Group temp = new Group(group.kind, null, null);
          Group processed = visit(temp, group, parent, parentKind);
          if (processed != temp && processed != null) {
            // b is still null only if no earlier group changed, so copying every original group is
            // equivalent to the copy-on-write path.
            if (b == null) b = NodeBuilder.from(node);
            b.addGroup(processed);
          }
        }
        // An emptied builder yields null through buildGroupsOpt.
        return b == null ? (node == null ? null : node.groups) : b.buildGroupsOpt();
      }

      @Nullable Group visit(@NotNull Group group, @NotNull Group checker,
                            @Nullable BaseNaming parent, @Nullable ObjectKind parentKind) {
        // The processor runs before recursion, so it sees each group before its children are
        // processed.
        Group procRes = processor.process(group, parent, parentKind);
        if (procRes == SKIP_PROCESSING) return group;
        if (procRes == null) return null;
        group = procRes;
        MultiMap<ArrayKey<Group>, PositiveNaming> gluedPositive = MultiMap.createLinked();
        MultiMap<PositiveNaming, TreePatternNode<?>> p = MultiMap.createLinked();
        List<TreePatternNode<?>> n = new SmartList<>();
        // Subdividing exactly two groups without merging gives every region two entries: the
        // processed group's child first and the mask's child second, either possibly null.
        NegativeNaming negativeNaming = subdivideChildren(of(group, checker), p, n, false);
        for (Map.Entry<PositiveNaming, Collection<TreePatternNode<?>>> entry : p.entrySet()) {
          Iterator<TreePatternNode<?>> it = entry.getValue().iterator();
          TreePatternNode<?> p1 = it.next();
          TreePatternNode<?> p2 = it.next();
          // Each region recurses with its naming as the parent and this group's kind as
          // parentKind.
          Group[] processed = visit(p1, p2, entry.getKey(), group.kind);
          // Regions that end with identical children are glued so they become one positive child.
          gluedPositive.putValue(new ArrayKey<>(processed), entry.getKey());
        }
        Iterator<TreePatternNode<?>> it = n.iterator();
        TreePatternNode<?> n1 = it.next();
        TreePatternNode<?> n2 = it.next();
        // The rest region pairs the two negative children, or nulls, from nSubdiv in the same
        // order.
        Group[] processed = visit(n1, n2, negativeNaming, group.kind);
        // Positive regions whose result equals the negative result are absorbed by removing their
        // names from the anti-names, as in mask.
        Collection<PositiveNaming> extra = gluedPositive.remove(new ArrayKey<>(processed));
        if (extra != null) {
          Set<ObjectName> names = newLinkedHashSet(negativeNaming.getAntiNames());
          for (PositiveNaming naming : extra) {
            removeAll(names, naming.getNames());
          }
          negativeNaming = new NegativeNaming(toArray(names));
        }
        return createNewIfChanged(group, gluedPositive, processed, negativeNaming);
      }

      // Builds a new group only if something differs from the original. Positive children are
      // looked up by naming, and children arrays are compared by identity, so a child whose
      // subtree was not replaced is reused.
      private Group createNewIfChanged(@NotNull Group group,
                                       @NotNull MultiMap<ArrayKey<Group>, PositiveNaming> positive,
                                       Group @Nullable [] negative,
                                       @NotNull NegativeNaming negativeNaming) {
        Map<PositiveNaming, TreePatternNode<PositiveNaming>> pool = new HashMap<>();
        if (group.positiveChildren != null) {
          for (TreePatternNode<PositiveNaming> child : group.positiveChildren) {
            pool.put(child.naming, child);
          }
        }
        boolean changed = false;
        GroupBuilder builder = new GroupBuilder();
        if (negative != null) {
          if (group.negativeChild != null &&
              negativeNaming.equals(group.negativeChild.naming) &&
              Arrays.equals(group.negativeChild.groups, negative)) {
            builder.negative = group.negativeChild;
          }
          else {
            changed = true;
            builder.negative = new TreePatternNode<>(negativeNaming, negative);
          }
        }
        else {
          // When no negative result exists, the group has changed exactly when the original had a
          // negative child.
          changed = group.negativeChild != null;
        }
        // A different number of positive children also counts as a change.
        changed |= pool.size() != positive.size();
        for (Map.Entry<ArrayKey<Group>, Collection<PositiveNaming>> entry : positive.entrySet()) {
          List<ObjectName> names = new SmartList<>();
          for (PositiveNaming naming : entry.getValue()) {
            addAll(names, naming.getNames());
          }
          PositiveNaming naming = new PositiveNaming(toArray(names));
          TreePatternNode<PositiveNaming> node = pool.get(naming);
          if (node == null || node.groups != entry.getKey().array) {
            changed = true;
            // A region whose children became null yields no positive child and is omitted by
            // addIfNotNull.
            node = entry.getKey().array == null ? null : new TreePatternNode<>(naming, entry.getKey().array);
          }
          addIfNotNull(builder.positives, node);
        }
        return changed ? builder.build(group.kind) : group;
      }
    }
      .visit(processed.root, mask.root, null, null);

    // Identity of the root groups shows whether anything changed, so unchanged input returns the
    // same TreePattern.
    return (newRoot == processed.root.groups) ? processed : new TreePattern(newRoot);
  }

  public static boolean isWildcard(@Nullable Group g) {
    // A wildcard group has no positive children and a negative child with no anti-names and no
    // children.
    return g != null && g.positiveChildren == null && isWildcard(g.negativeChild);
  }

  public static boolean isWildcard(@Nullable TreePatternNode<?> n) {
    // The node has no names and no child groups.
    return n != null && n.naming.names.length == 0 && n.groups.length == 0;
  }

  @NotNull
  public static TreePattern sorted(@NotNull TreePattern pattern) {
    // Normalizes a pattern: groups are ordered by kind, names are sorted, positive children are
    // ordered by first name, and tighten merges redundant children. Already normalized input is
    // returned as the same instance.
    TreePatternNode<NegativeNaming> sortedRoot = sorted(pattern.root);
    return sortedRoot == pattern.root ? pattern : new TreePattern(sortedRoot);
  }

  @NotNull
  private static <N extends BaseNaming> TreePatternNode<N> sorted(@NotNull TreePatternNode<N> node) {
    Group[] newGroups = sorted(node.groups, Group.BY_KIND);
    N naming = sorted(node.naming);
    return newGroups == node.groups && naming == node.naming
           ? node
           : new TreePatternNode<>(naming, newGroups);
  }

  /**
   * Each element is normalized recursively before its order is checked. A new array is allocated
   * only when an element changes or an inversion is found, and the inversion check compares each
   * normalized element with its predecessor. Example: [B, A] with unchanged elements finds an
   * inversion at index 1, copies the array and sorts it.
   */
  @NotNull
  private static <T> T[] sorted(T[] items, Comparator<? super T> comp) {
    T[] newItems = null;
    boolean unsorted = false;
    for (int i = 0; i < items.length; i++) {
      // The overload is chosen by runtime type, so the same loop handles both Group arrays and
      // node arrays.
      T newItem = items[i] instanceof Group ? (T)sorted((Group)items[i]) : (T)sorted((TreePatternNode)items[i]);
      if (!unsorted && i != 0) {
        unsorted = comp.compare(newItems == null ? items[i-1] : newItems[i-1], newItem) > 0;
      }
      if (newItems == null) {
        if (newItem == items[i] && !unsorted) continue;
        newItems = (T[])Array.newInstance(items[i].getClass(), items.length);
        arraycopy(items, 0, newItems, 0, i);
      }
      newItems[i] = newItem;
    }
    if (unsorted) {
      Arrays.sort(newItems, comp);
    }
    return newItems == null ? items : newItems;
  }

  @NotNull
  private static NegativeNaming merge(@NotNull NegativeNaming neg, @NotNull Iterable<PositiveNaming> pos) {
    Set<ObjectName> names = null;
    for (PositiveNaming naming : pos) {
      if (names == null) names = newLinkedHashSet(neg.getAntiNames());
      removeAll(names, naming.names);
    }
    return names == null ? neg : new NegativeNaming(toArray(names));
  }

  @Nullable
  private static PositiveNaming merge(@NotNull Iterable<PositiveNaming> pos) {
    Set<ObjectName> names = null;
    PositiveNaming first = null;
    for (PositiveNaming naming : pos) {
      if (first == null) {
        first = naming;
        continue;
      }
      if (names == null) names = newLinkedHashSet(first.names);
      addAll(names, naming.names);
    }

    if (names == null) return first;
    ObjectName[] res = toArray(names);
    Arrays.sort(res);
    return new PositiveNaming(res);
  }

  @NotNull
  private static Group sorted(@NotNull Group g) {
    Pair<TreePatternNode<NegativeNaming>, TreePatternNode<PositiveNaming>[]>
      nodes = Pair.create(g.negativeChild == null ? null : sorted(g.negativeChild),
                          g.positiveChildren == null ? null : sorted(g.positiveChildren, TreePatternNode.BY_FIRST));

    // Child order is normalized before tightening, so the merges in tighten operate on already
    // sorted children.
    nodes = tighten(nodes.first, nodes.second);

    return nodes.first  == g.negativeChild &&
           nodes.second == g.positiveChildren
           ? g
           : new Group(g.kind, nodes.second, nodes.first);
  }

  /**
   * Merges children that have identical subtrees. Example: positives a -> X, b -> X and c -> Y
   * with a negative child excluding {a, b, c, d} over Y: c folds into the negative, leaving
   * anti-names {a, b, d}, and a and b merge into one child (a, b) -> X.
   */
  @NotNull
  private static Pair<TreePatternNode<NegativeNaming>, TreePatternNode<PositiveNaming>[]>
  tighten(@Nullable TreePatternNode<NegativeNaming> n,
          TreePatternNode<PositiveNaming> @Nullable [] p) {
    if (p == null) return Pair.create(n, null);

    MultiMap<ArrayKey<Group>, TreePatternNode<PositiveNaming>> grouping = MultiMap.createLinked();
    for (TreePatternNode<PositiveNaming> node : p) {
      grouping.putValue(new ArrayKey<>(node.groups), node);
    }

    if (n != null) {
      Collection<TreePatternNode<PositiveNaming>> nodes = grouping.remove(new ArrayKey<>(n.groups));
      if (nodes != null) {
        n = new TreePatternNode<>(merge(n.naming, from(nodes).transform(node -> node.naming)),
                                  n.groups);
      }
    }

    // Equal sizes mean no positive shared children with another and none was folded into the
    // negative, so the original array is kept.
    if (p.length == grouping.size()) return Pair.create(n, p);

    // Every positive child was folded into the negative child.
    if (grouping.isEmpty()) return Pair.create(n, null);

    List<TreePatternNode<PositiveNaming>> pos = new ArrayList<>(grouping.size());
    for (Map.Entry<ArrayKey<Group>, Collection<TreePatternNode<PositiveNaming>>> entry : grouping.entrySet()) {
      if (entry.getValue().size() == 1) {
        pos.add(getFirstItem(entry.getValue()));
      }
      else {
        PositiveNaming naming = merge(from(entry.getValue()).transform(node -> node.naming));
        if (naming != null) {
          pos.add(new TreePatternNode<>(naming, Objects.requireNonNull(entry.getKey().array)));
        }
      }
    }
    //noinspection unchecked
    p = pos.toArray(new TreePatternNode[0]);
    return Pair.create(n, p);
  }

  @NotNull
  private static <N extends BaseNaming> N sorted(@NotNull N naming) {
    boolean unsorted = false;
    ObjectName[] names = naming.names;
    // Scans until the first adjacent inversion. The names are copied and sorted only if one is
    // found, and the naming keeps its positive or negative subtype.
    for (int i = 1, s = names.length; i < s && !unsorted; unsorted = names[i-1].compareTo(names[i]) > 0, i++);
    if (!unsorted) return naming;
    ObjectName[] newNames = new ObjectName[names.length];
    arraycopy(names, 0, newNames, 0, names.length);
    Arrays.sort(newNames);
    return naming instanceof NegativeNaming ? (N)new NegativeNaming(newNames) : (N)new PositiveNaming(newNames);
  }

  @NotNull
  public static String exportScope(@NotNull MetaModel meta, @NotNull TreePattern pattern) {
    // Serialization is delegated to IntrospectionScopes with the meta model.
    return IntrospectionScopes.exportState(meta, pattern);
  }

  @NotNull
  public static TreePattern fromScopeMap(@NotNull BasicMetaModel meta, @NotNull MultiMap<String, String> scope) {
    // When the meta model has a DATABASE level, map keys become database groups, each holding
    // schema groups built from that key's values. Otherwise all values become schema groups
    // directly under the root.
    BasicMetaObject<?> metaDb = BasicMetaUtils.findChild(meta.root, ObjectKind.DATABASE);
    BasicMetaObject<?> metaSc = BasicMetaUtils.findChild(ObjectUtils.notNull(metaDb, meta.root), ObjectKind.SCHEMA);
    Group[] g = metaDb != null ?
                scopeGroup(scope.keySet(), metaDb, db -> scopeGroup(scope.get(db), metaSc, null)) :
                scopeGroup(scope.values(), metaSc, null);
    return new TreePattern(g);
  }

  private static Group[] scopeGroup(Collection<String> names, BasicMetaObject<?> meta, Function<String, Group[]> child) {
    GroupBuilder builder = new GroupBuilder();
    // Names are sorted so the resulting children are in a deterministic order. The name "*"
    // becomes a wildcard negative child, and every other name becomes a quoted positive child.
    for (String name : ContainerUtil.sorted(names)) {
      Group[] schemas = child == null ? null : child.fun(name);
      if (name.equals("*")) {
        builder.negative = new TreePatternNode<>(NegativeNaming.WILDCARD, schemas == null ? NO_GROUPS : schemas);
      }
      else {
        builder.positives.add(new TreePatternNode<>(
          new PositiveNaming(ObjectName.quoted(name)), schemas == null ? NO_GROUPS : schemas));
      }
    }

    // Positive children with equal subtrees are merged first, so the same builder can be reused
    // for sibling kinds below.
    builder.deduplicate();
    List<Group> res = new ArrayList<>();
    // build with false skips the validation that Group performs when validate is true. A null
    // result means no names were given.
    addIfNotNull(res, builder.build(meta.kind, false));
    // Schema-like sibling kinds under the same parent receive the same children as the schema
    // group.
    if (!res.isEmpty() && meta.kindOf(BasicSchema.class)) {
      // apply the same scope to the sibling schema-like kinds
      BasicMetaObject<?> p = meta.getParent();
      if (p != null) {
        for (BasicMetaObject<?> object : p.children) {
          if (object == meta) continue;
          if (object.kindOf(BasicSchema.class)) {
            res.add(builder.build(object.kind, false));
          }
        }
      }
    }
    return res.toArray(NO_GROUPS);
  }

  /**
   * Walks a pattern and records it into a database-to-names scope map. Each database name becomes
   * a key, and each name of another kind is added under the current database.
   */
  private static void breakDown(@NotNull MetaModel meta,
                                @NotNull TreePatternNode<?> node,
                                @NotNull String database,
                                @NotNull MultiMap<String, String> scope) {
    for (Group group : node.groups) {
      breakDown(meta, group, database, scope);
    }
  }

  private static void breakDown(@NotNull MetaModel meta,
                                @NotNull Group group,
                                @NotNull String database,
                                @NotNull MultiMap<String, String> scope) {
    // Kinds outside the meta model's namespaces stop the walk, so their subtrees are not visited.
    if (!meta.getNamespaces().contains(group.kind)) {
      return;
    }

    if (group.positiveChildren != null) {
      for (TreePatternNode<TreePatternNode.PositiveNaming> child : group.positiveChildren) {
        for (ObjectName name : child.naming.getNames()) {
          addToScope(name.name, group.kind, child, meta, database, scope);
        }
      }
    }
    if (group.negativeChild != null) {
      // The negative child is recorded under the name "*".
      addToScope("*", group.kind, group.negativeChild, meta, database, scope);
    }
  }

  private static void addToScope(@NotNull String name,
                                 @NotNull ObjectKind kind,
                                 @NotNull TreePatternNode<?> node,
                                 @NotNull MetaModel meta,
                                 @NotNull String database,
                                 @NotNull MultiMap<String, String> scope) {
    if (kind == ObjectKind.DATABASE) {
      // getModifiable creates an empty entry, so a database without listed schemas still appears
      // as a key.
      scope.getModifiable(name);
      breakDown(meta, node, name, scope);
    }
    else {
      scope.putValue(database, name);
      breakDown(meta, node, database, scope);
    }
  }

  public static ObjectName nameOf(DasObject o) {
    // Null-safe: a null object gives a null name.
    return o == null ? null : ObjectName.create(o.getName(), DbSqlUtil.isQuoted(o));
  }

  public static ObjectName nameOf(ObjectPath p) {
    return p == null ? null : ObjectName.create(p.name, p.isQuoted());
  }

  @NotNull
  public static TreePattern create(@NotNull ObjectPath path) {
    Group g = null;
    for (ObjectPath p = path; p != null; p = p.parent) {
      g = create(nameOf(p), p.kind, g);
    }
    return new TreePattern(g);
  }

  @Contract(pure = true)
  @NotNull
  public static TreePattern importPattern(@NotNull Dbms dbms, @Nullable String string) {
    // A null string leaves the map empty, and the empty map is then converted like any other.
    MultiMap<String, String> map = MultiMap.createLinkedSet();
    if (string != null) IntrospectionScopes.importStateToMap(string, map);
    return fromScopeMap(DbImplUtil.getMetaModel(dbms), map);
  }

  @Contract(pure = true)
  @NotNull
  public static TreePattern patternFromPattern(@NotNull Dbms dbms, @Nullable String string) {
    // Unlike importPattern, the string is passed to fromSchemaPatternToMap even when it is null.
    MultiMap<String, String> map = MultiMap.createLinkedSet();
    IntrospectionScopes.fromSchemaPatternToMap(string, map);
    return fromScopeMap(DbImplUtil.getMetaModel(dbms), map);
  }

  /**
   * Wraps an array so it can key hash maps by content through Arrays.equals and Arrays.hashCode. A
   * null array is allowed. The hash is cached on first use, so the wrapped array must not be
   * modified after it has been used as a key.
   */
  private static final class ArrayKey<T> {
    public final T[] array;
    private Integer myHashCode;

    ArrayKey(@Nullable T[] array) {
      this.array = array;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      //noinspection rawtypes
      ArrayKey other = (ArrayKey)o;
      if (!Arrays.equals(array, other.array)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      return myHashCode != null ? myHashCode : (myHashCode = Arrays.hashCode(array));
    }

  }

  /**
   * parent is the naming of the region being visited and parentKind is the kind of its enclosing
   * group; both are null at the root.
   */
  public interface PatternProcessor {
    /**
     * Returns the processed group, {@link TreePatternUtils#SKIP_PROCESSING} to keep the group unchanged, or null to drop it.
     */
    @Nullable
    Group process(@NotNull Group group, @Nullable BaseNaming parent, @Nullable ObjectKind parentKind);
  }

  /**
   * Template for n-ary merges. Subclasses define the semantics through checkNode, checkGroup and
   * willDestroyEmpty, may observe traversal through the enter and leave hooks, and choose set or
   * list collections through mergeChildren.
   */
  public abstract static class GroupedGroupFactory {

    /**
     * Merges every positive region recursively, then the rest region. Regions with identical
     * merged children are combined, and those equal to the rest region are folded into the
     * negative child. Returns null when nothing survives.
     */
    @Nullable
    public Group create(@NotNull MultiMap<PositiveNaming, TreePatternNode<?>> p, @NotNull NegativeNaming nn, @NotNull Iterable<TreePatternNode<?>> n, ObjectKind kind) {
      MultiMap<ArrayKey<Group>, PositiveNaming> mergedBranches = MultiMap.createLinkedSet();
      for (Map.Entry<PositiveNaming, Collection<TreePatternNode<?>>> entry : p.entrySet()) {
        Group[] merged = mergeNodes(entry.getKey(), kind, entry.getValue());
        // A rejected region disappears from the positive side. Its names also stay outside the
        // negative naming, which excludes every mentioned name, so they match nothing.
        if (merged == null) continue;
        mergedBranches.putValue(new ArrayKey<>(merged), entry.getKey());
      }
      Group[] negGroups = mergeNodes(nn, kind, n);

      if (mergedBranches.isEmpty() && negGroups == null) {
        return null;
      }

      TreePatternNode<NegativeNaming> negative = null;
      if (negGroups != null) {
        Collection<PositiveNaming> namings = mergedBranches.remove(new ArrayKey<>(negGroups));
        if (namings != null) {
          List<ObjectName> antiNames = newArrayList(nn.getAntiNames());

          for (PositiveNaming naming : namings) {
            removeAll(antiNames, naming.getNames());
          }

          negative = new TreePatternNode<>(new NegativeNaming(toArray(antiNames)), negGroups);
        }
        else {
          negative = new TreePatternNode<>(nn, negGroups);
        }
      }

      TreePatternNode<PositiveNaming>[] positive = mergedBranches.isEmpty() ? null : new TreePatternNode[mergedBranches.size()];
      if (positive != null) {
        int i = 0;
        for (Map.Entry<ArrayKey<Group>, Collection<PositiveNaming>> entry : mergedBranches.entrySet()) {
          List<ObjectName> names = new SmartList<>();
          entry.getValue().forEach(x -> addAll(names, x.getNames()));
          positive[i] = new TreePatternNode<>(new PositiveNaming(toArray(names)), entry.getKey().array);
          i++;
        }
      }

      return new Group(kind, positive, negative);
    }


    @Nullable
    public Group[] mergeNodes(@Nullable BaseNaming naming, @Nullable ObjectKind kind, @NotNull Iterable<TreePatternNode<?>> nodes) {
      // Every enter call is paired with a leave call, including on the early return below.
      enter(naming, kind, nodes);
      if (!checkNode(naming, kind, nodes)) {
        leave(naming, kind, nodes);
        return null;
      }
      MultiMap<ObjectKind, Group> grouped = mergeChildren() ? MultiMap.createLinkedSet() : MultiMap.createLinked();

      // collect every kind present in any node; nodes lacking a kind contribute a null group
      Set<ObjectKind> allKinds = new LinkedHashSet<>();
      // Example: nodes N1 with a SCHEMA group and N2 with SCHEMA and TABLE groups give SCHEMA ->
      // [s1, s2] and TABLE -> [null, t2]. Intersection then rejects TABLE because of the null.
      for (TreePatternNode<?> node : nodes) {
        if (node == null) continue;
        //noinspection ForLoopReplaceableByForEach
        for (int i = 0; i < node.groups.length; i++) {
          Group group = node.groups[i];
          allKinds.add(group.kind);
        }
      }

      for (TreePatternNode<?> node : nodes) {
        Set<ObjectKind> currentKinds = null;
        if (node != null) {
          currentKinds = new HashSet<>();
          for (Group group : node.groups) {
            grouped.putValue(group.kind, group);
            currentKinds.add(group.kind);
          }
        }
        for (ObjectKind gkind : allKinds) {
          if (currentKinds != null && currentKinds.contains(gkind)) continue;
          // Null padding keeps positions aligned, so the predicates can tell which input lacks a
          // kind.
          grouped.putValue(gkind, null);
        }
      }

      List<Group> res = new SmartList<>();
      for (Map.Entry<ObjectKind, Collection<Group>> entry : grouped.entrySet()) {
        enterGroups(naming, kind, entry.getValue());
        if (checkGroup(naming, kind, entry.getValue())) {
          // processGrouped returns null for a kind with no surviving region, and addAllNotNull
          // skips it.
          ContainerUtil.addAllNotNull(res, processGrouped(entry.getKey(), entry.getValue(), this));
        }
        leaveGroups(naming, kind, entry.getValue());
      }

      // A non-empty list becomes the result. Otherwise the factory picks null (nothing matches) or
      // NO_GROUPS (a leaf that matches the named object itself).
      Group[] merged = !res.isEmpty() ? res.toArray(new Group[0]) : willDestroyEmpty(naming, kind, nodes) ? null : NO_GROUPS;
      leave(naming, kind, nodes);
      return merged;
    }

    @NotNull
    public TreePattern merge(@NotNull Iterable<TreePattern> patterns) {
      Group[] groups = mergeRoots(from(patterns).transform(p -> p.root));
      // A null merge result maps to TreePattern.EMPTY.
      return groups == null ? TreePattern.EMPTY : new TreePattern(groups);
    }

    @Nullable
    public Group[] mergeRoots(@NotNull Iterable<TreePatternNode<?>> nodes) {
      // Roots have no name or kind of their own, so they are treated as a wildcard naming of kind
      // NONE.
      return mergeNodes(NegativeNaming.WILDCARD, ObjectKind.NONE, nodes);
    }

    @Nullable
    public Group mergeGroups(@NotNull ObjectKind kind, @NotNull Iterable<Group> groups) {
      // Merges groups of a single kind directly, without the kind bucketing done by mergeNodes.
      return processGrouped(kind, groups, this);
    }

    protected abstract boolean checkGroup(@Nullable BaseNaming nn, ObjectKind kind, @NotNull Iterable<Group> value);
    protected abstract boolean checkNode(@Nullable BaseNaming nn, ObjectKind kind, @NotNull Iterable<TreePatternNode<?>> value);
    protected abstract boolean willDestroyEmpty(@Nullable BaseNaming nn, ObjectKind kind, Iterable<TreePatternNode<?>> groups);

    protected void enter(@Nullable BaseNaming nn, ObjectKind kind, Iterable<TreePatternNode<?>> value) {
    }

    protected void leave(@Nullable BaseNaming nn, ObjectKind kind, Iterable<TreePatternNode<?>> value) {
    }

    protected void enterGroups(@Nullable BaseNaming nn, ObjectKind kind, Iterable<Group> value) {
    }

    protected void leaveGroups(@Nullable BaseNaming nn, ObjectKind kind, Iterable<Group> value) {
    }


    /**
     * Controls the group merging strategy.
     * If `true`, equal groups and children are collected in sets and thus deduplicated.
     * If `false`, they are kept as separate entries.
     */
    public boolean mergeChildren() {
      return true;
    }

    /**
     * Collections are checked with contains(null); other iterables are scanned element by element.
     */
    protected static boolean containsNull(Iterable<?> it) {
      if (it instanceof Collection) {
        return ((Collection<?>)it).contains(null);
      }

      for (Object o : it) {
        if (o == null) {
          return true;
        }
      }
      return false;
    }

    protected static boolean containsNotNull(Iterable<?> it) {
      for (Object o : it) {
        if (o != null) {
          return true;
        }
      }
      return false;
    }
  }

  /**
   * Mutable accumulator for a group's children, used by patternProcessor and scopeGroup.
   */
  public static final class GroupBuilder {
    public final @NotNull List<TreePatternNode<PositiveNaming>> positives = new SmartList<>();
    public TreePatternNode<NegativeNaming> negative = null;

    @Nullable
    public Group build(@NotNull ObjectKind kind) {
      return build(kind, true);
    }

    @Nullable
    public Group build(@NotNull ObjectKind kind, boolean validate) {
      TreePatternNode<PositiveNaming>[] p = positives.isEmpty() ? null : positives.toArray(new TreePatternNode[0]);
      // Returns null when there is no child at all. validate is passed to the Group constructor.
      return (p == null && negative == null) ? null : new Group(kind, p, negative, validate);
    }

    public void add(@NotNull TreePatternNode<?> node) {
      // tryCast routes a node by its naming type. A node that is neither positive nor negative
      // fails requireNonNull, and a second negative child raises an AssertionError.
      TreePatternNode<PositiveNaming> pos = node.tryCast(PositiveNaming.class);
      if (pos != null) positives.add(pos);
      else {
        if (negative != null) throw new AssertionError("Already has negative");
        negative = Objects.requireNonNull(node.tryCast(NegativeNaming.class));
      }
    }

    /**
     * Merges positive children that have equal groups into a single child.
     */
    public void deduplicate() {
      if (positives.size() < 2) {
        return;
      }
      MultiMap<ArrayKey<Group>, TreePatternNode<PositiveNaming>> map = MultiMap.createLinked();
      for (TreePatternNode<PositiveNaming> positive : positives) {
        map.putValue(new ArrayKey<>(positive.groups), positive);
      }

      // Equal sizes mean no two positive children share a subtree, so the list is left unchanged.
      if (map.size() == positives.size()) return;

      List<TreePatternNode<PositiveNaming>> newPos = new ArrayList<>();
      for (Map.Entry<ArrayKey<Group>, Collection<TreePatternNode<PositiveNaming>>> entry : map.entrySet()) {
        if (entry.getValue().size() == 1) {
          newPos.add(getFirstItem(entry.getValue()));
        }
        else {
          // Names of merged children are concatenated in encounter order without removing
          // duplicates. Entries stay in first-occurrence order.
          ArrayList<ObjectName> n = new ArrayList<>();
          for (TreePatternNode<PositiveNaming> node : entry.getValue()) {
            ObjectName[] names = node.naming.names;
            n.ensureCapacity(n.size() + names.length);
            Collections.addAll(n, names);
          }
          newPos.add(new TreePatternNode<>(new PositiveNaming(n.toArray(ObjectName.EMPTY_ARRAY)), entry.getKey().array));
        }
      }

      positives.clear();
      positives.addAll(newPos);
    }

    @NotNull
    public static GroupBuilder from(@Nullable Group g) {
      GroupBuilder builder = new GroupBuilder();
      if (g != null) {
        // Child references are copied into the builder, so the source group is not changed by
        // later builder edits.
        if (g.positiveChildren != null) ContainerUtil.addAll(builder.positives, g.positiveChildren);
        builder.negative = g.negativeChild;
      }
      return builder;
    }

  }

  /**
   * Collects non-null groups for a node. buildGroupsOpt returns null when empty, while buildGroups
   * returns NO_GROUPS instead, so callers choose between dropping the node and making it a leaf.
   */
  public static final class NodeBuilder {

    public final @NotNull List<Group> groups = new SmartList<>();

    public NodeBuilder addGroup(@Nullable Group g) {
      if (g != null) groups.add(g);
      return this;
    }

    @NotNull
    public <T extends BaseNaming> TreePatternNode<T> build(T naming) {
      return new TreePatternNode<>(naming, buildGroups());
    }

    public Group @Nullable [] buildGroupsOpt() {
      return groups.isEmpty() ? null : groups.toArray(new Group[0]);
    }

    public Group @NotNull [] buildGroups() {
      return ObjectUtils.chooseNotNull(buildGroupsOpt(), NO_GROUPS);
    }

    @NotNull
    public static NodeBuilder from(@Nullable TreePatternNode<?> node) {
      return from(node == null ? null : node.groups);
    }

    @NotNull
    public static NodeBuilder from(@Nullable Group @Nullable [] groups) {
      NodeBuilder b = new NodeBuilder();
      if (groups != null) {
        ContainerUtil.addAll(b.groups, groups);
      }
      return b;
    }
  }
}
