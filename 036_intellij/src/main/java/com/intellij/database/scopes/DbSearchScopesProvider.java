/*
 * Supplies the data-source search scopes shown in scope choosers. Two scopes come first: data
 * sources picked in the database view or used to resolve the current file, and data sources with
 * active connections. After that comes one scope per node of a tree built from the project's data
 * sources. Group paths split on "/" form inner nodes and data-source names form leaves. buildTrie
 * builds that tree over a shared sorted name alphabet, buildTraverser compacts and sorts it, and
 * getSearchScopes walks it. Weights grow in list order, so scopes keep the order in which they
 * were added.
 */
package com.intellij.database.scopes;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.dataSource.AbstractDataSource;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.DatabaseConnectionManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPresentation;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.view.DatabaseColorManager;
import com.intellij.database.view.DatabaseView;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.SearchScopeProvider;
import com.intellij.sql.database.SqlDataSource;
import com.intellij.ui.OffsetIcon;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;
import com.intellij.util.ui.EmptyIcon;

import icons.DatabaseIcons;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbSearchScopesProvider implements SearchScopeProvider {
  @Override
  @Nullable
  public String getDisplayName() {
    return DatabaseBundle.message("separator.data.sources");
  }

  @Override
  @NotNull
  public List<SearchScope> getSearchScopes(@NotNull Project project, @NotNull DataContext dataContext) {
    List<SearchScope> result = new ArrayList<>();
    JBTreeTraverser<Trie> traverser = buildTraverser(project);
    Trie rootNode = traverser.getRoot();
    // Weight is incremented on every add, so the scopes get 0, 1, 2, … in the order they are
    // created.
    int weight = 0;

    PsiFile psiFile = CommonDataKeys.PSI_FILE.getData(dataContext);
    // With no PSI file in the context, only the database view selection feeds the context scope.
    JBIterable<DbDataSource> forResolve = psiFile == null ? null : DbSqlUtil.getDataSourcesForResolve(psiFile);
    Set<String> ids = DatabaseView.getSelectedElementsNoGroups(dataContext, true)
      .append(forResolve).map(o -> o.getDataSource().getUniqueId()).toSet();
    result.add(dataSourceScope(project, DatabaseBundle.message("context.data.sources"),
                               null, weight++, null,
                               ids::contains,
                               Collections.emptySet()));

    // filterMap drops connections whose id maps to null, so they add nothing to the set.
    Set<String> ids1 = JBIterable.from(DatabaseConnectionManager.getInstance().getActiveConnections())
      .filterMap(o -> o.getConnectionPoint().getDataSource().getUniqueId()).toSet();
    result.add(dataSourceScope(project, DatabaseBundle.message("connected.data.sources"),
                               null, weight++, null,
                               ids1::contains,
                               Collections.emptySet()));

    // The traverser yields the root first, so the "all data sources" scope comes right after the
    // two fixed scopes, followed by groups and data sources in tree order.
    for (Trie t : traverser) {
      // Icons are indented 20 pixels per tree level to show nesting. A level-2 node is shifted 40
      // pixels, and a data source without an icon falls back to a 16-pixel empty icon.
      Icon icon = t == rootNode ? null :
                  t.dataSource == null ? new OffsetIcon(20 * t.level, DatabaseIcons.ObjectGroup) :
                  new OffsetIcon(20 * t.level, ObjectUtils.notNull(t.dataSource.getIcon(0), EmptyIcon.ICON_16));
      if (t.dataSource == null) {
        // The subtree traversal includes the group node itself. Group nodes have a null data
        // source, which the class filters below discard.
        JBIterable<AbstractDataSource> children = traverser.withRoot(t).traverse().map(o -> o.dataSource);
        Set<String> ids2 = children.filter(LocalDataSource.class).map(o -> o.getUniqueId()).toSet();
        Set<VirtualFile> files = children.filter(SqlDataSource.class).flatMap(o -> o.getRoots()).toSet();
        String text = t == rootNode ? DatabaseBundle.message("all.data.sources") : t.name;
        result.add(dataSourceScope(project, text, icon, weight++, null, ids2::contains, files));
      }
      else if (t.dataSource instanceof LocalDataSource) {
        String id = t.dataSource.getUniqueId();
        Color color = DatabaseColorManager.getColor(project, t.dataSource);
        result.add(dataSourceScope(project, t.name, icon, weight++, color, o -> Objects.equals(id, o), Collections.emptySet()));
      }
      else if (t.dataSource instanceof SqlDataSource) {
        // Walks the parent chain starting at this data source itself, unwrapping each parent,
        // until a parent is not an AbstractDataSource.
        JBIterable<AbstractDataSource> parents = JBIterable.generate(t.dataSource, o -> {
          Object result1 = DbImplUtil.unwrapDS(o instanceof SqlDataSource ? ((SqlDataSource)o).getParentDataSource() : null);
          return result1 instanceof AbstractDataSource ? (AbstractDataSource)result1 : null;
        });
        // The scope uses the id of the nearest local ancestor, plus the DDL roots of this data
        // source and every SQL ancestor in between.
        LocalDataSource parent = parents.filter(LocalDataSource.class).first();
        String parentId = parent == null ? null : parent.getUniqueId();
        Set<VirtualFile> files = parents.filter(SqlDataSource.class).flatMap(p -> p.getRoots()).toSet();
        Color color = DatabaseColorManager.getColor(project, t.dataSource);
        result.add(dataSourceScope(project, t.name, icon, weight++, color,
                                   parentId == null ? Conditions.alwaysFalse() : o -> Objects.equals(parentId, o), files));
      }
    }

    return result;
  }

  @NotNull
  private static JBTreeTraverser<Trie> buildTraverser(@NotNull Project project) {
    Trie trieRoot = buildTrie(project);
    JBTreeTraverser<Trie> traverser = JBTreeTraverser.<Trie>of(o -> o.nodes).withRoot(trieRoot);
    // Groups (no data source) sort before data-source leaves, and within each kind nodes sort by
    // name.
    Comparator<Trie> nodesComparator = (o1, o2) -> {
      if ((o1.dataSource == null) != (o2.dataSource == null)) return o1.dataSource == null ? -1 : 1;
      return DbPresentation.NAMES_COMPARATOR.compare(o1.name, o2.name);
    };
    ArrayList<Trie> tmp = new ArrayList<>();
    // sort and insert leaf nodes
    for (Trie t : traverser) {
      // Leaf nodes have no child array and need no compaction.
      if (t.nodes == null) continue;
      tmp.clear();
      for (Trie each : t.nodes) {
        // Child arrays from buildTrie are sparse, one slot per alphabet entry, so empty slots are
        // skipped here.
        if (each == null) continue;
        // A node that is both a data source and a group gets split. The copy becomes a data-source
        // leaf at the same level, and the original becomes a pure group.
        if (each.dataSource != null && each.nodes != null) {
          Trie copy = new Trie(each.name, each.level);
          copy.dataSource = each.dataSource;
          tmp.add(copy);
          each.dataSource = null;
        }
        tmp.add(each);
      }
      tmp.sort(nodesComparator);
      // Replaces the sparse array with the dense, sorted one. Later passes, including
      // getSearchScopes, then see no null children.
      t.nodes = tmp.toArray(new Trie[0]);
    }
    return traverser;
  }

  @NotNull
  private static Trie buildTrie(@NotNull Project project) {
    JBIterable<AbstractDataSource> dataSources = JBIterable.from(DbPsiFacade.getInstance(project).getDataSources())
      .map(o -> DbImplUtil.unwrapDS(o)).filter(AbstractDataSource.class).collect();
    // Collects every distinct group segment and data-source name in NAMES_COMPARATOR order. This
    // sorted list acts as the alphabet that indexes every node's child array.
    TreeSet<@Nls String> set = new TreeSet<>(DbPresentation.NAMES_COMPARATOR);
    for (AbstractDataSource o : dataSources) {
      String groupName = o.getGroupName();
      if (StringUtil.isNotEmpty(groupName)) {
        ContainerUtil.addAll(set, groupName.split("/"));
      }
      set.add(o.getName());
    }
    String[] alphabet = set.toArray(new String[0]);
    Trie trie = new Trie("", 0);
    // Each child array has one slot per alphabet entry. With four distinct names, every inner node
    // gets four slots, mostly empty until compaction.
    trie.nodes = new Trie[alphabet.length];
    for (AbstractDataSource o : dataSources) {
      String groupName = o.getGroupName();
      JBIterable<String> it1 = StringUtil.isNotEmpty(groupName) ? JBIterable.of(groupName.split("/")) : JBIterable.empty();
      // Group "db/eu" with name "prod" gives the path [db, eu, prod], so the data source ends up
      // three levels below the root.
      String[] parts = it1.append(o.getName()).toArray(ArrayUtilRt.EMPTY_STRING_ARRAY);

      Trie cur = trie;
      for (String part : parts) {
        // Every part was added to the alphabet above, so this lookup uses the same comparator and
        // finds the slot for that name.
        int index = Arrays.binarySearch(alphabet, part, DbPresentation.NAMES_COMPARATOR);
        Trie[] tries = cur.nodes == null ? (cur.nodes = new Trie[alphabet.length]) : cur.nodes;
        Trie next = tries[index];
        // Nodes along a shared path are reused, so data sources with the same group prefix share
        // inner nodes.
        cur = next == null ? (cur.nodes[index] = new Trie(part, cur.level + 1)) : next;
      }
      // Two data sources with the same group path and name land on one node, and the later one
      // replaces the earlier.
      cur.dataSource = o;
    }
    return trie;
  }

  @NotNull
  private static SearchScope dataSourceScope(@NotNull Project project,
                                             @Nls @NotNull String displayName,
                                             @Nullable Icon icon,
                                             int weight,
                                             @Nullable Color color,
                                             @NotNull Condition<String> condition,
                                             @NotNull Set<VirtualFile> files) {
    return new DbDataSourceScope(project, displayName, icon, weight, color, condition, files);
  }

  /**
   * Tree node keyed by one name segment; level is 0 at the root. A null dataSource marks a group.
   * After buildTraverser, nodes is either null for a leaf or a dense sorted array.
   */
  private static class Trie {
    @NlsSafe
    final String name;
    final int level;
    Trie[] nodes;
    AbstractDataSource dataSource;

    Trie(@NlsSafe String name, int level) {
      this.name = name;
      this.level = level;
    }
  }
}
