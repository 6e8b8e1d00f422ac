/*
 * Builds and edits TreePattern trees that describe which database objects a SQL file can see. A
 * pattern is assembled level by level: each loop wraps the previous child groups in a new group
 * for the next object kind, so the group built last becomes the outermost one. createRefPattern
 * turns a qualified reference into such a pattern along the single meta-model path from its kind
 * to the root. processResolveScopePattern merges a file's resolve mapping with a default pattern
 * through a factory that keeps state while walking. The remaining helpers turn data-source
 * delegate chains and database-to-schema multimaps into groups, where "*" means any name.
 */
package com.intellij.sql.dialects;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.TreePattern;
import com.intellij.database.util.TreePatternNode;
import com.intellij.database.util.TreePatternUtils;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.sql.database.SqlDataSource;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.util.containers.ContainerUtil.ar;

public abstract class SqlImportUtil {
  /**
   * The root kind serves as the data-source level in every pattern built here.
   */
  public static final ObjectKind DATA_SOURCE = ObjectKind.ROOT;
  /**
   * Fallback name for levels that must exist even when no real name was given.
   */
  public static final ObjectName NON_MATCHING_NAME = ObjectName.quoted("SOME NON MATCHING NAME");
  public static final ObjectName[] NON_MATCHING_NAMES = ar(NON_MATCHING_NAME);

  /**
   * Returns null for a null array and the shared NO_GROUPS when every entry is null. It returns
   * the same array, not a copy, when no entry is null. Otherwise it returns a shorter copy that
   * keeps the order, for example [a, null, b] becomes [a, b].
   */
  private static TreePatternNode.Group @Nullable[] removeNulls(final TreePatternNode.Group @Nullable[] groups) {
    if (groups == null) return null;
    int nonNulls = 0;
    for (TreePatternNode.Group group : groups) {
      if (group != null) nonNulls ++;
    }
    if (nonNulls == 0) return TreePatternNode.NO_GROUPS;
    if (nonNulls == groups.length) return groups;
    TreePatternNode.Group[] newGroups = new TreePatternNode.Group[nonNulls];
    int i = 0;
    for (TreePatternNode.Group group : groups) {
      if (group != null) newGroups[i++] = group;
    }
    return newGroups;
  }

  /**
   * @param names List of names or ObjectName[] or null (for all patterns)
   *              most top-level object is represented by last element
   * @param kinds List of ObjectKind
   * @return TreePattern
   */
  public static @NotNull TreePattern createPattern(
      @NotNull List<?> names,
      @NotNull List<ObjectKind> kinds,
      TreePatternNode.Group @Nullable[] tail
  ) {
    // A null or all-null tail leaves the innermost nodes with an empty child array.
    TreePatternNode.Group[] children = ObjectUtils.chooseNotNull(removeNulls(tail), TreePatternNode.NO_GROUPS);

    // Index 0 is wrapped first and so ends up innermost. For example, names [t, s] with kinds
    // [TABLE, SCHEMA] give SCHEMA s, then TABLE t inside it, then the tail.
    for (int i = 0; i < names.size(); i++) {
      Object name = names.get(i);
      ObjectKind kind = kinds.get(i);
      TreePatternNode<TreePatternNode.PositiveNaming> p = null;
      TreePatternNode<TreePatternNode.NegativeNaming> n = null;
      // A null name becomes a negative wildcard node, which accepts any name at this level.
      if (name == null)
        n = new TreePatternNode<>(TreePatternNode.NegativeNaming.WILDCARD, children);
      else {
        TreePatternNode.PositiveNaming naming;
        if (name instanceof ObjectName) {
          naming = new TreePatternNode.PositiveNaming((ObjectName) name);
        }
        else if (name instanceof ObjectName[]){
          naming = new TreePatternNode.PositiveNaming((ObjectName[])name);
        }
        else if (name instanceof Iterable) {
          // This is an unchecked cast, so the elements are expected to be ObjectName.
          naming = new TreePatternNode.PositiveNaming(ObjectName.toArray((Iterable<ObjectName>) name));
        }
        else {
          // Any other name type fails at once instead of producing a pattern that can never match.
          throw new AssertionError("Unexpected: " + name.getClass().getSimpleName());
        }

        p = new TreePatternNode<>(naming, children);
      }

      // Each group holds either the single positive node or the negative node, and the other slot
      // is null.
      children = ar(new TreePatternNode.Group(kind, p == null ? null : ar(p), n)); 
    }

    return new TreePattern(children);
  }

  /**
   * The meta model may know several paths from a kind up to the root. Null is returned, with a
   * warning, when there is no path, the path is empty, or more than one path exists.
   */
  public static @Nullable List<ObjectKind> getSingleRootPath(@NotNull ObjectKind kind, @NotNull Dbms dbms) {
    MetaModel metaModel = DbImplUtil.getMetaModel(dbms);
    JBIterable<List<ObjectKind>> roots = metaModel.getPathsToRoot(kind);
    List<ObjectKind> root = roots.first();
    if (root == null || root.isEmpty() || !roots.skip(1).isEmpty()) {
      Logger.getInstance(metaModel.getClass()).warn("To many roots from " + kind);
      return null;
    }

    // The path is copied so that the set below changes only this list and not the one returned by
    // the meta model.
    root = new ArrayList<>(root);
    assert !root.isEmpty();
    assert root.get(root.size() - 1) == ObjectKind.ROOT;
    root.set(root.size() - 1, DATA_SOURCE);

    return root; 
  }

  public static @Nullable TreePattern createRefPattern(@NotNull SqlReferenceExpression ref, @NotNull ObjectKind refKind, @NotNull Dbms dbms) {
    assert refKind != SqlDbElementType.ANY;

    // kinds runs from refKind outward to DATA_SOURCE, which fixes how many name levels the pattern
    // gets.
    List<ObjectKind> kinds = getSingleRootPath(refKind, dbms);
    if (kinds == null) return null;

    List<ObjectName> names = new SmartList<>();
    // The name counts as quoted when the reference is not a plain identifier.
    names.add(new ObjectName(ref.getName(), !ref.isPlainIdentifier()));

    @Nullable SqlReferenceExpression qual = ObjectUtils.tryCast(ref.getQualifierExpression(), SqlReferenceExpression.class);
    // Qualifiers are taken outward one at a time, and the remaining levels are padded with null
    // wildcards. For example, s.t resolved as TABLE along [TABLE, SCHEMA, DATABASE, ROOT] yields
    // [t, s, null, null]. The walk stops at the first qualifier that is not a reference, and
    // qualifiers beyond the path length are ignored.
    while (names.size() < kinds.size()) {
      names.add(qual == null ? null : new ObjectName(qual.getName(), !qual.isPlainIdentifier()));      
      qual = qual == null ? null :ObjectUtils.tryCast(qual.getQualifierExpression(), SqlReferenceExpression.class);
    } 
    return createPattern(names, kinds, null);
  }

  static @NotNull TreePattern createDefaultScopePattern(
      @Nullable DbDataSource ds,
      @NotNull SqlLanguageDialectEx language
  ) {
    // The default imports come entirely from the dialect, for the given data source or for null.
    return language.getDefaultImports(ds);
  }

  public static @Nullable TreePattern getResolveScopePattern(@NotNull SqlFile file) {
    SqlResolveMappings mapping = SqlResolveMappings.getInstance(file.getProject());
    // The mapping is looked up by the top-level file, so a nested file uses the mapping stored for
    // its host.
    VirtualFile vFile = SqlImplUtil.getTopLevelFile(file);
    return mapping.getMapping(vFile);
  }

  /**
   * The merge keeps every group and node whose first value, taken from resolvePattern, is
   * non-null. A branch that exists only in defaultPattern (first value null, second present) is
   * switched into accept mode on entry, and everything beneath it is kept until that same branch
   * is left. Children are not merged.
   */
  public static TreePattern processResolveScopePattern(TreePattern resolvePattern, TreePattern defaultPattern) {
    TreePatternUtils.GroupedGroupFactory factory = new TreePatternUtils.GroupedGroupFactory() {
      private boolean myAccept = false;
      private TreePatternNode.Group myUnAccept = null;

      @Override
      protected void enterGroups(
          TreePatternNode.BaseNaming naming,
          ObjectKind kind,
          Iterable<TreePatternNode.Group> groups) {
        // Entering is ignored while a branch is already accepted, so only the outermost
        // default-only branch is tracked.
        if (myAccept || kind == ObjectKind.NONE) return;

        Iterator<TreePatternNode.Group> it = groups.iterator();
        TreePatternNode.Group first = it.hasNext() ? it.next() : null;
        if (first != null) return;
        TreePatternNode.Group second = it.hasNext() ? it.next() : null;
        if (second == null) return;

        myAccept = true;
        myUnAccept = second;
      }

      @Override
      protected void leaveGroups(
          TreePatternNode.BaseNaming naming,
          ObjectKind kind,
          Iterable<TreePatternNode.Group> groups) {
        if (!myAccept || kind == ObjectKind.NONE) return;

        Iterator<TreePatternNode.Group> it = groups.iterator();
        @SuppressWarnings({"unused", ""}) TreePatternNode.Group first = it.hasNext() ? it.next() : null;
        TreePatternNode.Group second = it.hasNext() ? it.next() : null;
        // The identity check ends acceptance only at the level where it began, not at a nested
        // group.
        if (second != myUnAccept) return;

        myAccept = false;
        myUnAccept = null;
      }

      @Override
      protected boolean checkGroup(TreePatternNode.BaseNaming naming,
                                   ObjectKind kind,
                                   @NotNull Iterable<TreePatternNode.Group> value) {
        Iterator<TreePatternNode.Group> it = value.iterator();
        // A group is kept when accept mode is on or when its first entry exists.
        return myAccept || it.hasNext() && it.next() != null;
      }

      @Override
      protected boolean checkNode(TreePatternNode.BaseNaming naming, ObjectKind kind, @NotNull Iterable<TreePatternNode<?>> value) {
        Iterator<TreePatternNode<?>> it = value.iterator();
        return myAccept || it.hasNext() && it.next() != null;
      }

      @Override
      public boolean mergeChildren() {
        // Keeping children unmerged preserves the separate nodes of each pattern.
        return false;
      }

      @Override
      public boolean willDestroyEmpty(TreePatternNode.BaseNaming naming, ObjectKind kind, Iterable<TreePatternNode<?>> groups) {
        // A level is dropped only when containsNotNull finds nothing in its nodes.
        return !containsNotNull(groups);
      }
    };
    return factory.merge(Arrays.asList(resolvePattern, defaultPattern));
  }

  public static @Nullable TreePatternNode.Group createNodeIfNotNull(
      @Nullable ObjectName name,
      @NotNull ObjectKind kind,
      TreePatternNode.Group @Nullable... groups
  ) {
    // A null name yields a null group, which removeNulls later drops from a tail.
    return name == null ? null : TreePatternUtils.create(name, kind, groups);
  }

  public static @NotNull TreePatternNode.Group createPositiveDatabase(@NotNull ObjectName name,
                                                                      TreePatternNode.Group @Nullable... groups) {
    return TreePatternUtils.create(name, ObjectKind.DATABASE, groups);
  }
  
  public static @Nullable TreePatternNode.Group createPositiveDatabase(boolean useNonMatching,
                                                                       @Nullable ObjectName name,
                                                                       TreePatternNode.Group @Nullable ... groups) {
    // With no name, a database group is produced only when useNonMatching is set, and it is then
    // named NON_MATCHING_NAME.
    return name == null && !useNonMatching ? null : TreePatternUtils.create(ObjectUtils.chooseNotNull(name, NON_MATCHING_NAME), ObjectKind.DATABASE, groups);
  }

  public static @NotNull TreePatternNode.Group createDataSources(ObjectName @Nullable[] names, TreePatternNode.Group @Nullable... groups) {
    // Null names fall back to NON_MATCHING_NAMES, so the data-source level still exists.
    return TreePatternUtils.create(names != null ? names : NON_MATCHING_NAMES, DATA_SOURCE, groups);
  }

  public static @NotNull ObjectName getDataSourceName(@NotNull DasDataSource dataSource) {
    String id = dataSource.getUniqueId();
    //noinspection ConstantConditions
    return ObjectName.quoted(StringUtil.isEmpty(id) ? dataSource.getName() : id);
  }

  public static ObjectName @Nullable[] getRealDsNames(@Nullable DbDataSource dataSource) {
    if (dataSource == null) return null;
    // Only data sources whose delegate is a SqlDataSource have parents to follow.
    if (!(dataSource.getDelegate() instanceof SqlDataSource)) return ar(getDataSourceName(dataSource));
    List<ObjectName> res = new SmartList<>();
    // This collects the source's own name and then each parent's name in order. The loop stops at
    // the first source whose delegate is not a SqlDataSource, which is still included.
    do {
      res.add(getDataSourceName(dataSource));
      //noinspection ConstantConditions
      dataSource = dataSource.getDelegate() instanceof SqlDataSource ? ((SqlDataSource)dataSource.getDelegate()).getParentDataSource() : null;
    } while (dataSource != null);
    return ObjectName.toArray(res);
  }
  
  public static @NotNull TreePattern createAddPattern(ObjectName @Nullable[] ds, final ObjectKind @NotNull [] kinds) {
    TreePatternNode.Group[] children = TreePatternNode.NO_GROUPS;

    // The loop iterates backwards, so kinds[0] becomes the outermost group, the reverse of
    // createPattern. Every level is a wildcard except the DATA_SOURCE level when ds is given.
    for (int i = kinds.length - 1; i >= 0; i--) {
      //noinspection ConstantConditions
      children = ar(kinds[i] == DATA_SOURCE && ds != null ? createDataSources(ds, children): TreePatternUtils.create((ObjectName)null, kinds[i], children));
    }

    return new TreePattern(children);
  }

  public static @NotNull TreePattern addObjectsByPath(
      @NotNull TreePattern pattern, ObjectName @Nullable[] dsNames, 
      final @NotNull List<ObjectName> names, final boolean atBegin, 
      final ObjectKind @NotNull ... path) {
    
    // path runs from the outermost kind to the kind that receives the names.
    final ObjectKind targetKind = path[path.length - 1];
    
    return 
        TreePatternUtils.patternProcessor(pattern, createAddPattern(dsNames, path), (g, parent, parentKind) -> {
          // Branches below a negative (wildcard) node are left untouched.
          if (parent instanceof TreePatternNode.NegativeNaming) return TreePatternUtils.SKIP_PROCESSING;
          if (g.kind != targetKind) return g;

          List<ObjectName> notFound = new SmartList<>();
          for (ObjectName name : names) {
            // Only names that this group does not already match are added. For example, for [a, b]
            // where a already matches, a node for [b] is added.
            if (!g.matchedChildren(name, null, null)) notFound.add(name);
          }
          if (notFound.isEmpty()) return g;

          TreePatternNode.PositiveNaming naming = new TreePatternNode.PositiveNaming(ObjectName.toArray(notFound));
          TreePatternUtils.GroupBuilder builder = TreePatternUtils.GroupBuilder.from(g);
          // The new node goes first or last among the positive nodes depending on atBegin.
          // Position can affect which node matches first.
          builder.positives.add(atBegin ? 0 : builder.positives.size(), new TreePatternNode<>(naming, TreePatternNode.NO_GROUPS));
          return builder.build(g.kind);
        });
  }
  
  public static @Nullable RawConnectionConfig getConnectionConfig(@Nullable DbDataSource ds) {
    return ds == null ? null : ds.getConnectionConfig();
  }

  public static @Nullable TreePatternNode.Group getRootGroup(boolean schemaRoot, MultiMap<String, String> databases, boolean integrateStar) {
    // schemaRoot selects schema-level groups instead of database-level groups.
    return schemaRoot ? getSchemaGroup(databases) : getDbGroup(databases, integrateStar);
  }

  public static @Nullable TreePatternNode.Group getSchemaGroup(MultiMap<String, String> databases) {
    // Schemas are read only from the "*" database key, and null is returned without it.
    if (!databases.containsKey("*")) return null;
    return getSchemaGroups(databases.get("*"));
  }

  public static @Nullable TreePatternNode.Group getSchemaGroups(Collection<String> schemas) {
    // A "*" schema overrides any listed names and yields a wildcard schema group.
    if (schemas.contains("*")) return TreePatternUtils.create((ObjectName)null, ObjectKind.SCHEMA, TreePatternNode.NO_GROUPS);
    if (schemas.isEmpty()) return null;

    return TreePatternUtils.create(
      JBIterable.from(schemas).transform(new Function<String, ObjectName>() {
        @Override
        public ObjectName fun(String s) {
          return ObjectName.quoted(s);
        }
      }).toList(),
      ObjectKind.SCHEMA,
      TreePatternNode.NO_GROUPS
    );
  }
  
  public static @Nullable TreePatternNode.Group getDbGroup(MultiMap<String, String> databases, boolean integrateStar) {
    // Unless integrateStar is set, a "*" database key short-circuits everything into a single
    // wildcard database.
    if (databases.containsKey("*") && !integrateStar) return TreePatternUtils.create((ObjectName)null, ObjectKind.DATABASE, TreePatternNode.NO_GROUPS);
    if (databases.size() == 0) return null;

    List<TreePatternNode.Group> gr = new ArrayList<>();

    for (Map.Entry<String, Collection<String>> entry : databases.entrySet()) {
      TreePatternNode.Group sgr = getSchemaGroups(entry.getValue());
      gr.add(
        TreePatternUtils.create(entry.getKey().equals("*") ? null : ObjectName.quoted(entry.getKey()), ObjectKind.DATABASE, optAr(sgr))
      );
    }
    //noinspection ConstantConditions
    return TreePatternUtils.UNION_PROCESSOR.mergeGroups(ObjectKind.DATABASE, gr);
  }

  /**
   * Wraps one group in an array, mapping null to NO_GROUPS so it can be passed as children.
   */
  public static TreePatternNode.Group[] optAr(TreePatternNode.Group x) {
    //noinspection ConstantConditions
    return x == null ? TreePatternNode.NO_GROUPS : ar(x);
  }
}
