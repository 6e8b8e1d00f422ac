/*
 * Opens a database query console for the database elements selected in the current context. update
 * enables the action only when some selected element resolves to a data source through
 * getMaybeLocalDataSource. actionPerformed maps each selection to its nearest namespace or data
 * source and builds runners, which are handed to chooseAndRunRunners together with the editor and
 * event. The runners cover consoles already running on those data sources, then the
 * DatabaseRunners options for each data source. The nested CreateNew subclass skips the runners
 * and opens one console file per namespace.
 */
package com.intellij.database.actions;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.console.DatabaseRunners;
import com.intellij.database.console.DbConsoleRootType;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.console.JdbcConsoleProvider;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.intentions.RunQueryInConsoleIntentionAction;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.psi.DbElement;
import com.intellij.database.script.PersistenceConsoleProvider;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.database.view.DatabaseStructure;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PairConsumer;
import com.intellij.util.containers.JBIterable;

import icons.DatabaseIcons;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class OpenConsoleAction extends DumbAwareAction {
  public OpenConsoleAction() {
    super(DatabaseIcons.ConsoleRun);
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    JBIterable<DbElement> ee = getElements(e);
    // Enabled as soon as at least one selected element's data source resolves to non-null; an
    // empty selection disables the action.
    boolean enabled = !ee.filterMap(o -> DbImplUtil.getMaybeLocalDataSource(o.getDataSource())).isEmpty();
    // keep the toolbar button visible even when it cannot be used
    boolean visible = enabled || e.isFromActionToolbar();
    e.getPresentation().setVisible(visible);
    e.getPresentation().setEnabled(enabled);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    JBIterable<DbElement> ee = getElements(e);
    // The walk starts at the element itself and climbs parents, keeping the first namespace or
    // data source, so two tables in one schema both map to that schema and unique keeps it once.
    List<DbElement> namespaces = ee
      .filterMap(o -> JBIterable.generate(o, p -> (DbElement)p.getParent()).filter(p -> p instanceof DasNamespace || p instanceof DasDataSource).first())
      .unique()
      .filter(o -> DbImplUtil.getMaybeLocalDataSource(o.getDataSource()) != null)
      .toList();
    actionPerformedInner(e, namespaces);
  }

  protected void actionPerformedInner(@NotNull AnActionEvent e, @NotNull List<DbElement> namespaces) {
    Project project = e.getProject();
    // Without a project no runners are built and nothing opens.
    if (project == null) return;
    List<PersistenceConsoleProvider.Runner> runners = getRunners(project, namespaces);
    RunQueryInConsoleIntentionAction.chooseAndRunRunners(DatabaseBundle.message("action.Jdbc.OpenConsole.consoles"), runners, e.getData(CommonDataKeys.EDITOR), e);
  }

  @NotNull
  private static List<PersistenceConsoleProvider.Runner> getRunners(@NotNull Project project, @NotNull List<DbElement> namespaces) {
    JBIterable<DbElement> namespacesIt = JBIterable.from(namespaces);
    // single is set only when exactly one namespace remains.
    DbElement single = namespacesIt.single();
    // Running consoles are offered only if their data source is one of the selected ones.
    Set<String> allowedIds = namespacesIt.map(o -> o.getDataSource().getUniqueId()).toSet();

    List<PersistenceConsoleProvider.Runner> result = new ArrayList<>();
    // The namespace is passed only when the element is a DasNamespace; a data source element opens
    // with a null namespace.
    PairConsumer<DbElement, VirtualFile> consumer = (element, file) -> {
      DasNamespace namespace = ObjectUtils.tryCast(element, DasNamespace.class);
      DatabaseEditorHelper.openConsoleForFile(project, element.getDataSource(), namespace, file);
    };

    for (JdbcConsole console : JdbcConsoleProvider.getRunningConsoles(project)) {
      if (!allowedIds.contains(console.getDataSource().getUniqueId())) continue;
      if (!DbConsoleRootType.isConsoleFile(console.getVirtualFile())) continue;
      // With several namespaces, single is null, so reuse the first namespace of the console's
      // data source instead.
      DbElement element = single != null ? single :
                          namespacesIt.find(o -> o.getDataSource().getUniqueId().equals(console.getDataSource().getUniqueId()));
      // The console is opened lazily, only when the user picks this runner.
      result.add(DatabaseRunners.createConsoleRunner(console, () -> consumer.consume(element, console.getVirtualFile())));
    }

    // One namespace gets its data source's sub-runners added flat; several get one runner per
    // distinct data source, bound to its first namespace, e.g. A.s1, A.s2, B.s1 give runners for
    // A.s1 and B.s1.
    if (single != null) {
      result.addAll(DatabaseRunners.createDataSourceConsolesRunner(single.getDataSource(), file -> consumer.consume(single, file)).getSubRunners());
    }
    else {
      namespacesIt.unique(o -> o.getDataSource())
        .map(o -> DatabaseRunners.createDataSourceConsolesRunner(o.getDataSource(), file -> consumer.consume(o, file)))
        .addAllTo(result);
    }
    return result;
  }

  @NotNull
  private static JBIterable<DbElement> getElements(AnActionEvent e) {
    Project project = e.getProject();
    if (project == null) return JBIterable.empty();
    // Family group nodes stand for their parent element; other non-database PSI items are dropped.
    JBIterable<DbElement> byPsi = JBIterable.of(e.getData(LangDataKeys.PSI_ELEMENT_ARRAY))
      .filterMap(psi -> psi instanceof DbElement? (DbElement)psi :
                        psi instanceof DatabaseStructure.FamilyGroup? (DbElement)psi.getParent() :
                        null);
    // Database element files resolve to their element, console files to their data source, other
    // files are ignored.
    JBIterable<DbElement> byFile = JBIterable.of(e.getData(CommonDataKeys.VIRTUAL_FILE_ARRAY))
      .filterMap(file -> file instanceof DatabaseElementVirtualFileImpl ? ((DatabaseElementVirtualFileImpl)file).findElement(project) :
                         DbConsoleRootType.isConsoleFile(file) ? DbConsoleRootType.getDataSource(project, file) :
                         null);
    // Both sources may yield the same element; actionPerformed deduplicates later, update only
    // checks non-emptiness.
    return byPsi.append(byFile);
  }

  /**
   * Opens a console file directly for every resolved namespace, with no project check and no
   * choice shown.
   */
  public static class CreateNew extends OpenConsoleAction {
    @Override
    protected void actionPerformedInner(@NotNull AnActionEvent e, @NotNull List<DbElement> namespaces) {
      for (DbElement namespace : namespaces) {
        DatabaseEditorHelper.openConsoleFile(namespace, true);
      }
    }
  }
}
