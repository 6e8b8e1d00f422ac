/*
 * Runs SQL files chosen by the user against the database objects selected in the database view.
 * update enables the action only when every selected element is of a suitable kind and every
 * distinct data source among them passes canConnectToAndModify; an empty selection passes both
 * checks. actionPerformed saves documents and asks for files. It then turns each selection into a
 * data source and object path target, drops targets covered by another selected target, and hands
 * files and the remaining targets to RunSqlScriptAction.perform.
 */
package com.intellij.database.actions;

import com.intellij.database.console.RunSqlScriptAction;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.view.DatabaseView;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Pair;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ImportFromSqlAction extends DumbAwareAction {

  @Override
  public void update(@NotNull AnActionEvent e) {
    JBIterable<DbElement> elements = DatabaseView.getSelectedElementsNoGroups(e.getDataContext(), true);
    if (elements.processEach(ImportFromSqlAction::isSuitableElement)) {
      JBIterable<DbDataSource> dataSource = elements.map(e1 -> e1.getDataSource()).unique();
      if (dataSource.processEach(o -> DbImplUtil.canConnectToAndModify(o))) {
        e.getPresentation().setEnabledAndVisible(true);
        return;
      }
    }
    e.getPresentation().setEnabledAndVisible(false);
  }

  /**
   * An element qualifies when its dialect has no search-path kind and the element is a root,
   * database or schema. It also qualifies when its kind appears on the meta model's path from the
   * root to the dialect's search-path kind. For example, a selected database qualifies if DATABASE
   * lies on that path.
   */
  private static boolean isSuitableElement(@NotNull DbElement element) {
    DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(element);
    ObjectKind searchPathObjectKind = dialect.getSearchPathObjectKind();
    MetaModel model = DbImplUtil.getMetaModel(element);
    ObjectKind kind = element.getKind();
    return searchPathObjectKind == null && Holder.GENERIC_KINDS.contains(kind)
           || isOnTheWayFromRootToSearchPathObject(model, searchPathObjectKind, kind);
  }

  private static boolean isOnTheWayFromRootToSearchPathObject(@NotNull MetaModel model,
                                                              @Nullable ObjectKind searchPathObjectKind,
                                                              @NotNull ObjectKind elementKind) {
    if (searchPathObjectKind == null) {
      return false;
    }
    else {
      // Only the first root path is checked, and a null first path means no element can qualify
      // this way.
      List<ObjectKind> path = model.getPathsToRoot(searchPathObjectKind).first();
      return path != null && path.contains(elementKind);
    }
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    JBIterable<DbElement> elements = DatabaseView.getSelectedElementsNoGroups(e.getDataContext(), true);
    Project project = e.getRequiredData(CommonDataKeys.PROJECT);
    // Saving first writes unsaved editor changes to disk before files are picked and run.
    FileDocumentManager.getInstance().saveAllDocuments();
    // Files only, no folders or archives, with multiple selection allowed.
    FileChooserDescriptor descriptor = new FileChooserDescriptor(true, false, false, false, false, true);
    FileChooser.chooseFiles(descriptor, project, null, files -> {
      // Targets for which makeTargetPair returns null are dropped.
      List<Pair<LocalDataSource, ObjectPath>> paths = elements.map(e1 -> {
        LocalDataSource dataSource = DbImplUtil.getLocalDataSource(e1.getDataSource());
        return RunSqlScriptAction.makeTargetPair(dataSource, e1.getDelegate());
      }).filter(Conditions.notNull()).toList();
      // A target is removed if any other target covers it. Selecting database db1 together with
      // its schema db1.s1 leaves only db1.
      List<Pair<LocalDataSource, ObjectPath>> result = JBIterable
        .from(paths)
        .filter(it -> !ContainerUtil.exists(paths, candidate -> isAncestor(candidate, it)))
        .toList();
      RunSqlScriptAction.perform(project, JBIterable.from(files), result);
    });
  }

  /**
   * A target with a null path, meaning the whole data source, covers any target on the identical
   * LocalDataSource instance, compared by reference. A target with a null path is itself never
   * covered. Two non-null paths are compared with isAncestorOf, passing true.
   */
  private static boolean isAncestor(@NotNull Pair<LocalDataSource, ObjectPath> possibleAncestor,
                                    @NotNull Pair<LocalDataSource, ObjectPath> possibleChild) {
    ObjectPath ancestorPath = possibleAncestor.second;
    ObjectPath childPath = possibleChild.second;
    if (childPath == null) {
      return false;
    }
    else if (ancestorPath == null) {
      return possibleAncestor.first == possibleChild.first;
    }
    else {
      return ancestorPath.isAncestorOf(childPath, true);
    }
  }

  private static class Holder {
    /**
     * Holder nesting defers building the list until isSuitableElement first needs it.
     */
    private static final List<ObjectKind> GENERIC_KINDS = Arrays.asList(ObjectKind.ROOT, ObjectKind.DATABASE, ObjectKind.SCHEMA);
  }
}
