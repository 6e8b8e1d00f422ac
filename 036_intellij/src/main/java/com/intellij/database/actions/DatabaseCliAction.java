/*
 * Decides whether to offer dump or restore command-line tools for the single local data source
 * behind the current selection, and opens a dialog for them. The Dump and Restore subclasses
 * supply the configuration pack and the wording. update resolves the data source from the event's
 * PSI elements and fetches its configurations. It then narrows them to the elements selected in
 * the database view, and shows the action only when a project exists, the connection URL yields
 * both host and port, and some configuration remains. actionPerformed repeats these lookups at
 * invocation time and passes the filtered pack, the selection and a long title to the dialog.
 */
package com.intellij.database.actions;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.cli.CliConfigurationPack;
import com.intellij.database.cli.CliDialog;
import com.intellij.database.cli.dump.DumpConfigurationsHolder;
import com.intellij.database.cli.restore.RestoreConfigurationsHolder;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.view.DatabaseStructure;
import com.intellij.database.view.DatabaseView;
import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsActions;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.JBIterable;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Being dumb-aware, the action stays available while the IDE is indexing.
 */
public abstract class DatabaseCliAction extends DumbAwareAction {
  /**
   * Returns abstract pack of command line configurations possible for a dbms in {@code dataSource}.
   * It may depend on other things like read only status.
   * May return {@code null} when processing of a {@code dataSource} is denied.
   */
  public abstract @Nullable CliConfigurationPack getConfigurations(@NotNull LocalDataSource dataSource);

  public static class Dump extends DatabaseCliAction {
    @Override
    public @Nullable CliConfigurationPack getConfigurations(@NotNull LocalDataSource dataSource) {
      // Dump is offered for the data source's DBMS regardless of read-only status.
      return DumpConfigurationsHolder.of(dataSource.getDbms());
    }

    @Override
    protected @NlsActions.ActionText @NotNull String getText(String s) {
      return DatabaseBundle.message("dump.with", s);
    }

    @Override
    protected @NlsActions.ActionText @NotNull String getCommonText(boolean dots) {
      // The dots flag receives the short-text flag, so menu text ends in "..." while the dialog
      // title does not.
      return DatabaseBundle.message("dump.common") + (dots ? "..." : "");
    }
  }

  public static class Restore extends DatabaseCliAction {
    @Override
    public @Nullable CliConfigurationPack getConfigurations(@NotNull LocalDataSource dataSource) {
      // A read-only data source yields null, which hides the action in update.
      return dataSource.isReadOnly() ? null : RestoreConfigurationsHolder.of(dataSource.getDbms());
    }

    @Override
    protected @NlsActions.ActionText @NotNull String getText(String s) {
      return DatabaseBundle.message("restore.with", s);
    }

    @Override
    protected @NlsActions.ActionText @NotNull String getCommonText(boolean dots) {
      return DatabaseBundle.message("restore.common") + (dots ? "..." : "");
    }
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    LocalDataSource dataSource = getDataSource(e);
    // configs is null both when no single local data source is found and when the subclass denies
    // it.
    CliConfigurationPack configs = dataSource == null ? null : getConfigurations(dataSource);
    List<DbElement> elements = getSelectedElements(project).toList();
    CliConfigurationPack filteredConfigs = configs == null ? null : configs.filtered(elements);
    // The short-circuit order matters: configs being non-null implies dataSource and
    // filteredConfigs are non-null, so the host check and isEmpty() never see null.
    boolean enabledAndVisible = project != null &&
                                configs != null &&
                                isHostAndPortExists(dataSource) &&
                                !filteredConfigs.isEmpty();
    e.getPresentation().setEnabledAndVisible(enabledAndVisible);
    if (enabledAndVisible) {
      // Only the short form is used for the menu text; the data source name is left out.
      e.getPresentation().setText(getText(filteredConfigs, dataSource, true));
    }
  }

  private @NlsContexts.DialogTitle @NotNull String getText(@NotNull CliConfigurationPack configs,
                                                           @NotNull DasDataSource system,
                                                           boolean isShort) {
    // Example: a pack holding one tool named pg_dump gives getText("'pg_dump'") when short, and
    // getText("pg_dump") + " (name)" for the title. A pack of several tools falls back to the
    // common text instead.
    return (configs.isSingleConfiguration() ? getOneConfigurationText(configs, isShort) : getCommonText(isShort)) +
                  (isShort ? "" : String.format(" (%s)", system.getName()));
  }

  protected abstract @NlsActions.ActionText @NotNull String getText(String toolName);

  protected abstract @NlsActions.ActionText @NotNull String getCommonText(boolean dots);

  private @NlsActions.ActionText @NotNull String getOneConfigurationText(@NotNull CliConfigurationPack configs,
                                                                         boolean isShort) {
    String name = configs.first().getName();
    // Escaping mnemonics keeps characters in a tool name from being read as menu mnemonic markers;
    // the quoted, escaped form is only needed for the short menu text.
    return getText(isShort ? "'" + StringUtil.escapeMnemonics(name) + "'" : name);
  }

  /**
   * Reads the selection from the project's database view rather than the event, so data table
   * groups count as well. Duplicates are dropped, and the result is empty without a project, view
   * or data context.
   */
  private static @NotNull JBIterable<DbElement> getSelectedElements(@Nullable Project project) {
    DatabaseView view = project == null ? null : DatabaseView.getDatabaseView(project);
    DataContext dataContext = view == null ? null : DataManager.getInstance().getDataContext(view);
    // groups of data tables count as selected elements
    return dataContext == null
           ? JBIterable.empty()
           : DatabaseView.getSelectedElements(dataContext,
                                              element -> element instanceof DatabaseStructure.FamilyGroup &&
                                                         DbImplUtil.isDataTable(((DatabaseStructure.FamilyGroup)element).getChildrenKind())).unique();
  }

  /**
   * Command-line tools need an explicit host and port, so the action requires the URL to parse
   * into both. A missing connection config, URL or driver counts as false.
   */
  private static boolean isHostAndPortExists(@NotNull LocalDataSource source) {
    DatabaseDriver driver = source.getDatabaseDriver();
    String url = source.getConnectionConfig() == null ? null : source.getConnectionConfig().getUrl();
    if (url == null || driver == null) return false;
    List<StatelessJdbcUrlParser> parsers = driver.getJDBCUrlParsers();
    Pair<String, String> pair = JdbcUrlParserUtil.extractHostPort(parsers, url, null);
    return pair != null && pair.first != null && pair.second != null;
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    LocalDataSource dataSource = getDataSource(e);
    if (dataSource == null) return;

    List<DbElement> elements = getSelectedElements(e.getProject()).toList();
    // This relies on update having shown the action only when configurations were non-null;
    // requireNonNull throws if that no longer holds at invocation time.
    CliConfigurationPack configs = Objects.requireNonNull(getConfigurations(dataSource)).filtered(elements);

    // The long title adds the data source name in parentheses.
    CliDialog dialog = new CliDialog(Objects.requireNonNull(e.getProject()), dataSource, elements, configs, getText(configs, dataSource, false));
    dialog.show();
  }

  /**
   * Maps each selected PSI element or family group to its data source, keeps those resolving to a
   * local one, and removes duplicates. single() then yields null unless exactly one data source
   * remains, so a mixed selection disables the action.
   */
  private static @Nullable LocalDataSource getDataSource(@NotNull AnActionEvent e) {
    return JBIterable.of(e.getData(LangDataKeys.PSI_ELEMENT_ARRAY)).filterMap(it -> {
      if (it instanceof DbElement) return ((DbElement)it).getDataSource();
      if (it instanceof DatabaseStructure.FamilyGroup) return ((DatabaseStructure.FamilyGroup)it).dataSource;
      return null;
    }).filterMap(DbImplUtil::getMaybeLocalDataSource).unique().single();
  }
}
