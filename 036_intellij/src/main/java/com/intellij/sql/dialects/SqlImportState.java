package com.intellij.sql.dialects;

import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.util.Casing;
import com.intellij.database.util.TreePattern;
import com.intellij.database.util.TreePatternNode;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The database objects an SQL file sees unqualified from some place on: the pattern of imported data sources,
 * databases and schemas after a USE statement ({@link #element}; none for the file's start), with the states before it
 * through {@link #prevState} (newest first).
 */
public final class SqlImportState {
  public final @Nullable PsiElement element;
  public final @NotNull Shared shared;
  public final @NotNull TreePattern state;
  public final @Nullable SqlImportState prevState;

  public SqlImportState(@Nullable PsiElement element, @NotNull Shared shared, @NotNull TreePattern state, @Nullable SqlImportState prevState) {
    this.element = element;
    this.shared = shared;
    this.state = state;
    this.prevState = prevState;
  }

  /** What every state of one file shares: the file and the context pattern forced on it (a console's), if any. */
  public static final class Shared {
    public final @NotNull SqlFile file;
    public final @Nullable TreePattern overlay;

    public Shared(@NotNull SqlFile file, @Nullable TreePattern overlay) {
      this.file = file;
      this.overlay = overlay;
    }
  }

  /** Whether the object of the data source (the data source itself where there is none) is imported here. */
  public boolean isImported(@Nullable DasDataSource dataSource, @Nullable DasObject object) {
    if (dataSource == null) return object == null;
    String id = dataSource.getUniqueId();
    return isImported(ObjectName.quoted(id == null || id.isEmpty() ? dataSource.getName() : id), shared.file, object);
  }

  /** Whether the object of the data source of this name (the data source itself where there is none) is imported here. */
  public boolean isImported(@NotNull ObjectName dataSourceName, @NotNull SqlFile file, @Nullable DasObject object) {
    List<ObjectKind> kinds = new ArrayList<>();
    List<ObjectName[]> names = new ArrayList<>();
    getPartialTrace(SqlDialectImplUtil.trace(object), kinds, names, null);
    kinds.add(SqlImportUtil.DATA_SOURCE);
    names.add(new ObjectName[]{dataSourceName});
    Collections.reverse(kinds);
    Collections.reverse(names);
    return matches(state, kinds, names, file) || shared.overlay != null && matches(shared.overlay, kinds, names, file);
  }

  /**
   * Adds the kinds and names of the traced object and its parents (below the root), the object first, up to the kind
   * to stop at (not added; to the top where there is none).
   */
  public static void getPartialTrace(@Nullable SqlDialectImplUtil.ObjectTracer<?> trace,
                                     @NotNull List<? super ObjectKind> kinds,
                                     @NotNull List<? super ObjectName[]> names,
                                     @Nullable ObjectKind stopKind) {
    for (SqlDialectImplUtil.ObjectTracer<?> t = trace; t != null; t = t.getParent(1)) {
      if (t.getKind() == stopKind) break;
      kinds.add(t.getKind());
      names.add(new ObjectName[]{ObjectName.plain(t.getName())});
    }
  }

  /**
   * Whether the pattern matches the path (top down, the data source first): a node with no groups matches all below it,
   * names compare by the file's casing of their kind (data sources exactly).
   */
  private static boolean matches(@NotNull TreePattern pattern, @NotNull List<ObjectKind> kinds, @NotNull List<ObjectName[]> names,
                                 @NotNull SqlFile file) {
    List<TreePatternNode<?>> nodes = Collections.singletonList(pattern.root);
    for (int i = 0; i < kinds.size(); i++) {
      ObjectKind kind = kinds.get(i);
      Casing casing = kind == SqlImportUtil.DATA_SOURCE ? Casing.EXACT : file.getCasing(kind, null);
      List<TreePatternNode<?>> next = new ArrayList<>();
      for (TreePatternNode<?> node : nodes) {
        if (node.groups.length == 0 && i > 0) return true;
        TreePatternNode.Group group = node.getGroup(kind);
        if (group == null) continue;
        for (ObjectName name : names.get(i)) {
          group.matchedChildren(name, casing, next);
        }
      }
      if (next.isEmpty()) return false;
      nodes = next;
    }
    return true;
  }
}
