/*
 * Runs JPQL or HQL queries typed into a console that belongs to one persistence unit, and shows
 * the console with its toolbar in a tab. On Run, each statement of the script model becomes a
 * LoadRequest that carries the query text, the bound parameter values and the expected columns,
 * and the message bus's data producer handles it. Generate SQL and Generate DDL send GenerateSql
 * requests instead, and the history logger prints their output through printSql. That output is
 * highlighted with the SQL dialect that initHighlighter picked earlier. Parameter values come from
 * myPStorage, and subclasses supply isStarted and terminate.
 */
package com.intellij.jpa.engine;

import com.intellij.database.DataBus;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.datagrid.GridDataHookUp;
import com.intellij.database.datagrid.GridDataHookUpManager;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.database.script.ScriptModel;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DbUIUtil;
import com.intellij.execution.console.ConsoleHistoryController;
import com.intellij.execution.console.LanguageConsoleView;
import com.intellij.execution.impl.ConsoleViewUtil;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.execution.ui.layout.PlaceInGrid;
import com.intellij.facet.Facet;
import com.intellij.facet.impl.FacetUtil;
import com.intellij.icons.AllIcons;
import com.intellij.jpa.AbstractQlModel;
import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.QlFile;
import com.intellij.lang.Language;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.EmptyAction;
import com.intellij.openapi.actionSystem.Toggleable;
import com.intellij.openapi.editor.ex.util.EditorUtil;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistencePackagePointer;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.ui.components.JBLoadingPanel;
import com.intellij.ui.content.Content;
import com.intellij.util.PairProcessor;

import java.awt.BorderLayout;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JpaConsoleBase extends JpaConsoleAdapter<PersistencePackagePointer> {
  private final PersistencePackagePointer myUnitFile;
  private final ConsoleRunConfiguration myConfiguration;
  private SyntaxHighlighter myHighlighter;

  protected JpaConsoleBase(@NotNull PersistencePackagePointer unitFile,
                           @NotNull ConsoleRunConfiguration configuration,
                           @NotNull DataBus.Consuming messageBus,
                           @NotNull String historyId,
                           @NotNull Language language,
                           @Nullable String query) {
    // The project comes from the unit's facet pointer, and the same pointer is passed on as the
    // adapter's element along with its element name.
    super(unitFile.getFacetPointer().getProject(), messageBus, unitFile, unitFile.getElementName(), language);
    myUnitFile = unitFile;
    myConfiguration = configuration;
    // Console history is stored under historyId together with the unit's presentable URL, so each
    // unit keeps its own history.
    final ConsoleHistoryController controller =
      new ConsoleHistoryController(historyId, ((VirtualFile)unitFile).getPresentableUrl(), getLanguageConsole());
    // A null initial query becomes an empty input.
    getLanguageConsole().setInputText(StringUtil.notNullize(query));
    // The controller is installed only after the initial text is set.
    controller.install();
  }

  public abstract boolean isStarted();

  public abstract void terminate();

  @NotNull
  public ConsoleRunConfiguration getConfiguration() {
    return myConfiguration;
  }

  @NotNull
  private DataAuditor.ConsoleLogger getHistoryLogger() {
    return getView().getHistoryLogger();
  }

  @NotNull
  @Override
  protected DataAuditor.ConsoleLogger createHistoryLogger(@NotNull LanguageConsoleView consoleView) {
    // Output for GenerateSql requests goes through printSql, so generated SQL is highlighted.
    // Output for every other request is logged as usual.
    return new DataAuditor.ConsoleLogger(consoleView) {
      @Override
      public void print(@NotNull DataRequest.Context context, @Nullable String text) {
        if (context.request instanceof GenerateSql) {
          printSql(text);
        }
        else {
          super.print(context, text);
        }
      }
    };
  }

  @NotNull
  @Override
  protected ScriptModel<?> createScriptModel(@NotNull LanguageConsoleView languageConsole) {
    return new QlScriptModel(languageConsole.getFile());
  }

  @Override
  protected void buildConsoleUi() {
    // Hibernate mode here depends only on whether the console file's language is HQL.
    boolean isHibernate = getLanguageConsole().getFile().getLanguage() == JpqlLanguage.HQL;
    // The persistence model is attached to the console file under PERSISTENCE_MODEL_KEY, where QL
    // code working on that file can find it.
    getLanguageConsole().getFile().putUserData(QlFile.PERSISTENCE_MODEL_KEY,
                                               new MyAbstractQlModel(getProject(), myUnitFile, isHibernate));
    // The filter action returned here is placed later in the left toolbar by createActionGroup.
    AnAction filterAction = initParameterView();
    myDataConsumer.resetOutputTabCounter();
    getUi().getDefaults().initTabDefaults(0, null, null);
    getUi().getOptions().setMoveToGridActionEnabled(false).setMinimizeActionEnabled(false);
    // The loading panel wraps the console editor and is tied to this console as its Disposable
    // parent.
    JBLoadingPanel loadingPanel = new JBLoadingPanel(new BorderLayout(), this);
    loadingPanel.setLoadingText("");
    loadingPanel.add(getLanguageConsole().getComponent(), BorderLayout.CENTER);
    Content content = getUi().createContent("Input", loadingPanel, getTitle(), AllIcons.Debugger.Console,
                                            getLanguageConsole().getPreferredFocusableComponent());
    final DefaultActionGroup toolbarGroup = new DefaultActionGroup();
    DbUIUtil.addLeftToolbarConsoleActions(toolbarGroup, getLanguageConsole());
    content.setActions(toolbarGroup, ActionPlaces.RUNNER_TOOLBAR, getLanguageConsole().getComponent());
    getUi().getOptions().setLeftToolbar(createActionGroup(filterAction), "toolbar");
    // The input tab can't be closed directly. The close action removes the whole console content
    // instead.
    content.setCloseable(false);
    getUi().addContent(content, 0, PlaceInGrid.center, false);
  }

  /**
   * Builds the statement text and fills params with one entry per parameter the callback
   * recognizes. Keys are Integer for numbered parameters and String for named ones. The callback
   * returns true when it bound the parameter and false when it didn't. A null stored value becomes
   * the string "null" through String.valueOf.
   */
  private String collectQueryTextAndParams(ScriptModel.StatementIt<?> it, Map<Object, String> params) {
    // Hibernate numbering is used for every subclass except JpaConsole.
    boolean isHibernate = !(this instanceof JpaConsole);

    // Hibernate positional parameters are zero-based, JPA ones are one-based
    String text = it.text(myPStorage, o -> {
      String name = o.name();
      String value = String.valueOf(myPStorage.getValue(name));
      if (name.startsWith("?")) {
        String postfix = name.substring(1);
        Object newName;
        try {
          // A bare "?" is numbered from the current map size. On a JPA console the first and
          // second bare "?" become 1 and 2, and on Hibernate they become 0 and 1. "?3" becomes
          // Integer 3 for JPA but the String "3" for Hibernate. A suffix that isn't a number, such
          // as "?x", throws and falls back to the key "x".
          newName = postfix.isEmpty() ? params.size() + (isHibernate ? 0 : 1)
                                      : isHibernate ? postfix : Integer.parseInt(postfix);
        }
        catch (NumberFormatException ignore) {
          newName = postfix;
        }
        params.put(newName, value);
        return true;
      }
      else if (name.startsWith(":")) {
        String paramName = name.substring(1);
        // A ":name" parameter is bound only when the part after the colon is a valid Java
        // identifier.
        if (StringUtil.isJavaIdentifier(paramName)) {
          params.put(paramName, value);
          return true;
        }
      }
      else {
        // A plain number names a positional parameter. "2" maps to key 1 for Hibernate and 2 for
        // JPA. Zero, negative or non-numeric names fall through to false.
        int n = StringUtil.parseInt(name, 0);
        if (n > 0) {
          params.put(isHibernate ? n-1 : n, value);
          return true;
        }
      }
      return false;
    });
    return text;
  }

  @NotNull
  @Override
  public GridDataHookUp<DataConsumer.Row, DataConsumer.Column> createGridDataHookUp(@NotNull Disposable parent) {
    return GridDataHookUpManager.getInstance(getProject()).createJpaHookUp(this, parent);
  }

  /**
   * Statements run in model order, each as its own request.
   */
  public void executeQueries(@NotNull ScriptModel<?> model) {
    for (ScriptModel.StatementIt<?> it : model.statements()) {
      executeQueryInner(it);
    }
  }

  @SuppressWarnings("unchecked")
  private void executeQueryInner(ScriptModel.StatementIt<?> it) {
    // Each statement gets a fresh parameter map, so bindings never leak between statements.
    final Map<Object, String> params = new HashMap<>();
    String query = collectQueryTextAndParams(it, params);
    // Empty statements are skipped before they reach the history.
    if (StringUtil.isEmpty(query)) return;
    ConsoleHistoryController.addToHistory(getLanguageConsole(), query);
    // The statement's result type is taken as the list of expected column names and passed along
    // in the request.
    List<String> columnNames = (List<String>)it.resultType(null);


    LoadRequest request = new LoadRequest(this, query, params, columnNames);
    getMessageBus().getDataProducer().processRequest(request);
  }

  public static enum Command {QUERY, DDL}

  public void generateSQL() {
    // Pending edits in the parameter panel are committed first, so the generated SQL uses the
    // current values.
    myParamPanel.commit();
    // Only the first statement of the script is translated.
    ScriptModel.StatementIt<?> it = getScriptModel().statements().first();
    if (it == null) return;
    String query = collectQueryTextAndParams(it, new HashMap<>());
    // The query is echoed with "> " even when it is empty, and only then does the method stop.
    getLanguageConsole().print("> " + query+"\n", ConsoleViewContentType.USER_INPUT);
    if (query.isEmpty()) return;
    getMessageBus().getDataProducer().processRequest(new GenerateSql(this, query, Command.QUERY));
  }

  public void generateDDL() {
    // A DDL request carries an empty query. The command field alone tells the handler what to
    // produce.
    getMessageBus().getDataProducer().processRequest(new GenerateSql(this, "", Command.DDL));
  }

  public static class GenerateSql extends DataRequest {
    public final Command command;
    public final String query;

    GenerateSql(Owner owner, String query, Command command) {
      // Built with the NONE constraints.
      super(owner, NONE);
      this.command = command;
      this.query = query;
    }
  }

  public static class LoadRequest extends DataRequest.QueryRequest {
    public final List<String> expectedColumns;

    public LoadRequest(Owner owner, String query, Map<Object, String> params, List<String> expectedColumns) {
      // The constraints use the page size returned by DbImplUtil.getPageSize().
      super(owner, query, newConstraints(0, DbImplUtil.getPageSize(), 0, -1), params);
      this.expectedColumns = expectedColumns;
    }
  }

  public void showConsole(boolean requestFocus) {
    getView().show(requestFocus, requestFocus);
  }

  @NotNull
  public String getTitle() {
    return getView().getTitle();
  }

  @NotNull
  public LanguageConsoleView getLanguageConsole() {
    return getView().getConsoleView();
  }

  private class RunAction extends DumbAwareAction implements Toggleable {
    RunAction() {
      super((String)null, null, AllIcons.Actions.Execute);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      // With a non-empty selection, only the statements strictly inside the selected range run.
      // Otherwise the whole script runs.
      ScriptModel<?> scriptModel = getScriptModel();
      TextRange range = EditorUtil.getSelectionInAnyMode(getLanguageConsole().getCurrentEditor());
      boolean selected = range.getLength() > 0;
      if (selected) {
        scriptModel = scriptModel.subModel(new ScriptModel.StrictRange(range));
      }

      // Nothing runs if beforeExecuteQueries refuses. The input is cleared only after a
      // full-script run, so a selection run keeps the text.
      if (beforeExecuteQueries(scriptModel)) {
        executeQueries(scriptModel);
        if (!selected) {
          getLanguageConsole().setInputText("");
        }
      }
    }

    @Override
    public void update(@NotNull final AnActionEvent e) {
      String text = getLanguageConsole().getEditorDocument().getText();
      boolean hasScript = !StringUtil.isEmptyOrSpaces(text);
      // Enabled only when the input has non-whitespace text. Shown as toggled on while the console
      // is not idle.
      e.getPresentation().setEnabled(hasScript);
      Toggleable.setSelected(e.getPresentation(), !isIdle());
    }
  }

  private DefaultActionGroup createActionGroup(AnAction filterAction) {
    final DefaultActionGroup result = new DefaultActionGroup();
    AnAction runAction = new RunAction();
    AnAction generateSqlAction = new DumbAwareAction() {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        generateSQL();
      }

      @Override
      public void update(@NotNull AnActionEvent e) {
        final String text = getLanguageConsole().getEditorDocument().getText();
        e.getPresentation().setEnabled(text.trim().length() > 0);
      }
    };

    AnAction generateDdlAction = new DumbAwareAction() {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        generateDDL();
      }

      @Override
      public void update(@NotNull AnActionEvent e) {
        e.getPresentation().setEnabled(true);
      }
    };
    // Generate SQL and Generate DDL appear together under one "Generate Script" popup in the
    // toolbar.
    DefaultActionGroup generateGroup = new DefaultActionGroup(generateSqlAction, generateDdlAction);
    generateGroup.setPopup(true);
    generateGroup.getTemplatePresentation().setIcon(AllIcons.ToolbarDecorator.Export);
    generateGroup.getTemplatePresentation().setText("Generate Script");

    AnAction closeAction = new DumbAwareAction((String)null, null, AllIcons.Actions.Cancel) {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        // Removes this console's content from its content manager with dispose set to true.
        getView().getContent().getManager().removeContent(getView().getContent(), true);
      }

      @Override
      public void update(@NotNull AnActionEvent e) {
        e.getPresentation().setEnabled(true);
      }
    };
    AnAction terminateAction = new DumbAwareAction((String)null, null, AllIcons.Actions.Suspend) {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        terminate();
      }

      @Override
      public void update(@NotNull AnActionEvent e) {
        // Terminate is available only while a subclass reports a started session.
        e.getPresentation().setEnabled(isStarted());
      }
    };
    result.add(runAction);
    result.add(generateGroup);
    result.addSeparator();
    ActionManager am = ActionManager.getInstance();
    result.add(am.getAction("Database.Settings"));
    result.add(filterAction);
    result.add(ConsoleHistoryController.getController(getLanguageConsole()).getBrowseHistory());
    result.add(getUi().getOptions().getLayoutActions());
    result.addSeparator();
    result.add(terminateAction);
    result.add(closeAction);
    // The named console actions take their text and shortcuts from the registered action ids. This
    // has to happen before the shortcut loop below, which reads getShortcutSet.
    EmptyAction.setupAction(runAction, "Console.Jpa.Execute", null);
    EmptyAction.setupAction(closeAction, "Console.Jpa.Close", null);
    EmptyAction.setupAction(terminateAction, "Console.Jpa.Terminate", null);
    EmptyAction.setupAction(generateSqlAction, "Console.Jpa.GenerateSql", null);
    EmptyAction.setupAction(generateDdlAction, "Console.Jpa.GenerateDDL", null);

    // Each toolbar action's shortcut is registered on the console UI component, so the keys work
    // while focus is inside the console.
    for (AnAction action : result.getChildActionsOrStubs()) {
      action.registerCustomShortcutSet(action.getShortcutSet(), getUi().getComponent());
    }

    return result;
  }

  /**
   * Fluent builder for concrete consoles. Subclasses read the collected unit, run configuration
   * and query in build().
   */
  public abstract static class Builder<T> {

    protected final PersistencePackagePointer myUnitFile;
    protected ConsoleRunConfiguration myConfiguration;
    protected String myQuery;

    protected Builder(@NotNull PersistencePackagePointer unitFile) {
      myUnitFile = unitFile;
    }

    @NotNull
    protected Project getProject() {
      return myUnitFile.getFacetPointer().getProject();
    }

    public Builder<T> withQuery(@Nullable CharSequence query) {
      // The query is copied to a String. Null stays null, and the console constructor turns that
      // into empty input.
      myQuery = query == null ? null : query.toString();
      return this;
    }

    public Builder<T> withRunConfiguration(@Nullable ConsoleRunConfiguration runConfiguration) {
      myConfiguration = runConfiguration;
      return this;
    }

    public abstract T build();
  }

  public void printSql(@Nullable String sql) {
    // Without a highlighter, the text is printed as is, null and blank included. With one, blank
    // text prints nothing, and other text is trimmed, highlighted and followed by a newline. Every
    // call ends with one more newline, so highlighted SQL is followed by an empty line.
    if (myHighlighter == null) {
      getHistoryLogger().print(sql);
    }
    else if (!StringUtil.isEmptyOrSpaces(sql)) {
      ConsoleViewUtil.printWithHighlighting(getLanguageConsole(), sql.trim(), myHighlighter);
      getHistoryLogger().newLine();
    }
    getHistoryLogger().newLine();
  }

  public void initHighlighter(@NotNull LocalDataSource dataSource) {
    // The highlighter follows the SQL dialect of the data source. printSql falls back to plain
    // text until this has been called.
    Language language = DbSqlUtil.getSqlDialect(dataSource);
    myHighlighter = SyntaxHighlighterFactory.getSyntaxHighlighter(language, null, null);
  }

  /**
   * Persistence model for QL code in the console, limited to the single facet and unit the console
   * was opened for.
   */
  public static class MyAbstractQlModel extends AbstractQlModel {
    private final PersistenceFacet myFacet;
    private final PersistencePackagePointer myUnitFile;
    private final boolean myHibernate;

    public MyAbstractQlModel(Project project, PersistencePackagePointer unitFile, boolean isHibernate) {
      super(project);
      myHibernate = isHibernate;
      myFacet = unitFile.getPersistenceFacet();
      myUnitFile = unitFile;
    }

    @Override
    protected void processPersistenceMappings(PairProcessor<PersistenceMappings, PersistenceModelBrowser> processor) {
      // Reports nothing when the facet is no longer registered, or when the unit can't be found or
      // is invalid. Otherwise it makes exactly one processor call with the unit's mappings and a
      // browser built for this facet and unit.
      if (!FacetUtil.isRegistered((Facet)myFacet)) return;

      PersistencePackage unit = myUnitFile.findElement();
      if (unit == null || !unit.isValid()) return;

      PersistenceMappings mappings = myFacet.getEntityMappings(unit);
      PersistenceModelBrowser modelBrowser = PersistenceCommonUtil.createFacetAndUnitModelBrowser(myFacet, unit, null);
      processor.process(mappings, modelBrowser);
    }

    @Override
    protected boolean isHibernate() {
      return myHibernate;
    }

    @NotNull
    @Override
    protected List<? extends PersistenceFacet> getPersistenceFacets() {
      // Always a one-element list holding the unit's facet.
      return Collections.singletonList(myFacet);
    }
  }
}
