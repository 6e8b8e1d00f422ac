/*
 * Builds the settings editor for one local data source: tabbed panels for general, options,
 * SSH/SSL, schemas and advanced settings, plus a name field above them. Edits stay in the panels
 * and are written into copies of the data source: a cached temp copy for change checks, and fresh
 * copies for connection tests and apply. apply compares such a copy with the stored source to
 * decide on connection resets, storage moves and schema refreshes, then writes the panels into the
 * source itself. Connection tests run off the UI thread, and their outcome is posted back on the
 * EDT. Tab selection is remembered in the shared controller's user data so other editors can
 * reopen the same tab.
 */
package com.intellij.database.dataSource;

import com.intellij.CommonBundle;
import com.intellij.credentialStore.Credentials;
import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.DatabaseBundle;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.console.ExecutionEnvironmentHelper;
import com.intellij.database.console.JdbcDriverManager;
import com.intellij.database.console.KeepAliveActionDescriptor;
import com.intellij.database.dataSource.connection.statements.BarrenStatement;
import com.intellij.database.dataSource.connection.statements.Configuration;
import com.intellij.database.dataSource.connection.statements.SmartStatements;
import com.intellij.database.dataSource.srcStorage.DbSrcUtils;
import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.database.dataSource.url.template.ParametersHolder;
import com.intellij.database.dataSource.validation.DatabaseDriverValidator;
import com.intellij.database.dataSource.validation.NamedProgressive;
import com.intellij.database.introspection.DBIntrospectionOptions;
import com.intellij.database.util.AsyncTask;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbUIUtil;
import com.intellij.database.util.ErrorHandler;
import com.intellij.database.util.LoaderContext;
import com.intellij.database.view.ui.AdvancedPropertiesPanel;
import com.intellij.database.view.ui.DatabaseConfigEditor;
import com.intellij.ide.nls.NlsMessages;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.components.JBTabbedPane;
import com.intellij.util.Function;
import com.intellij.util.ThreeState;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.concurrency.EdtExecutorService;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public final class DataSourceConfigurable extends AbstractDataSourceConfigurable<LocalDataSourceManager, LocalDataSource> {
    /**
     * Holds the "Yes for All" answer of the reconnect prompt in the controller's user data, so
     * later apply calls in the same session skip the dialog.
     */
    private static final Key<Boolean> RESET_CONNECTION_YES_FOR_ALL_KEY = Key.create("RESET_CONNECTION_YES_FOR_ALL_KEY");

    public static final Key<Function<LocalDataSource, Collection<DatabaseDriver>>> DRIVER_VARIANTS_PROVIDER =
            Key.create("DRIVER_VARIANTS_PROVIDER");

    /**
     * Used both as the tab title and as the key for finding that tab again in selectAdvancedPanel.
     */
    public final @NlsContexts.TabTitle String ADVANCED = DatabaseBundle.message("DataSourceConfigurable.tab.advanced");

    private final JPanel myPanel = new JPanel(new BorderLayout(0, 5));
    private JBTabbedPane myTabbedPane;
    /**
     * Working copy made once in the constructor and reused; panel edits are saved into it so
     * isModified can compare it with myDataSource without touching the real source.
     */
    private final LocalDataSource myTempDataSource;
    /**
     * Controller modification count at the last full save into myTempDataSource; starts at 0.
     */
    private long myLastSaveStamp;

    /**
     * Pair of (stored info when the test ran, info reported by the tested copy); null after a
     * reset from a source whose info already matches.
     */
    private Couple<DataSourceInfo> myConnectionInfo;

    private DatabaseNameComponent myNameComponent;
    private DataSourceGeneralPanel myGeneralPanel;
    private DataSourceSchemasPanel mySchemasPanel;
    private DataSourceOptionsPanel myOptionsPanel;
    private DataSourceSshSslPanel mySshSslPanel;
    private AdvancedPropertiesPanel myAdvancedPanel;
    /**
     * Scope flag kept here instead of in a panel, and copied into each saved data source by
     * saveGeneralSettings.
     */
    private boolean myGlobal;
    private final MyTestAction myTestAction = createTestAction();

    public DataSourceConfigurable(LocalDataSourceManager manager,
                                  LocalDataSource dataSource,
                                  Project project) {

        super(manager, dataSource, project);
        // The editor works on a copy so myDataSource keeps its stored values until apply.
        myTempDataSource = dataSource.copy(true);
    }

    void updateDatabaseInfo(@NotNull LocalDataSource source) {
        // Remembers which stored info the test result belongs to, so getDatabaseInfo can tell
        // later whether that result is still current.
        myConnectionInfo = Couple.of(myDataSource.getInfo(), source.getInfo());
    }

    /**
     * Returns the tested info only while the stored info still equals the one captured with it. If
     * myDataSource's info has since been replaced, the captured pair is stale and the stored info
     * wins. With a null pair, Pair.getFirst yields null, so the stored info is returned.
     */
    DataSourceInfo getDatabaseInfo() {
        DataSourceInfo main = myDataSource.getInfo();
        return Objects.equals(Pair.getFirst(myConnectionInfo), main) ? myConnectionInfo.second : main;
    }

    @Override
    public @NotNull LocalDataSource getTempDataSource() {
        // Does a full save only when the controller reports new edits; otherwise only the info is
        // refreshed. This keeps repeated isModified calls cheap.
        long curStamp = myController.getModificationTracker().getModificationCount();
        if (curStamp != myLastSaveStamp) {
            myLastSaveStamp = curStamp;
            saveData(myTempDataSource, false, true);
        } else {
            this.myTempDataSource.getInfo().copyFrom(getDatabaseInfo());
        }
        return myTempDataSource;
    }

    public @NotNull LocalDataSource getTempDataSourceForConnection() {
        // Unlike getTempDataSource, this builds a fresh copy each time and passes
        // copyCredentials=true, so the connection gets the passwords typed into the panels.
        LocalDataSource ds = myDataSource.copy(true);
        saveData(ds, true, true);
        return ds;
    }

    public @Nullable AsyncTask<?> testConnection(boolean checkConfiguration) {
        // Clears any old result from both test panels before a new attempt.
        setConnectionStatus(null);

        LocalDataSource tempDataSource = getTempDataSourceForConnection();
        if (checkConfiguration) {
            // Every path of handleIncompleteConfiguration returns false, so an unconnectable
            // configuration always ends the call here; its download branch starts a new test
            // itself after success.
            if (!DbImplUtil.canConnectTo(tempDataSource)) {
                if (!handleIncompleteConfiguration(tempDataSource)) return null;
            }
        }


        // Still needed when checkConfiguration is false or canConnectTo passed, because an empty
        // URL is only caught earlier inside handleIncompleteConfiguration.
        if (StringUtil.isEmptyOrSpaces(tempDataSource.getUrl())) {
            Messages.showErrorDialog(DatabaseBundle.message("message.text.specify.database.url"), DatabaseBundle.message("DataSourceConfigurable.connect"));
            myGeneralPanel.requestUrlFocus();
            return null;
        }

        hidePasswords();

        // The password and a configuration snapshot are taken before connecting. The callback
        // below compares against them to see whether connecting changed the copy.
        OneTimeString prevPassword = getSecretService().getPassword(tempDataSource);

        LocalDataSource prevDs = tempDataSource.copy(true);
        ErrorHandler handler = new ErrorHandler();

        AsyncTask<TestConnectionResult> testResult = performTestConnection(tempDataSource, handler);

        myTestAction.setBusy(true);

        // Runs on the EDT because it updates Swing panels. The button is re-enabled first, so it
        // becomes usable again even if the steps after it throw.
        return testResult.whenComplete(EdtExecutorService.getInstance(), (r, e) -> {
            myTestAction.setBusy(false);
            AsyncUtil.addUnhandledError(handler, e, tempDataSource);

            // If connecting changed the copy's configuration, the panels are reloaded from it, but
            // their credential fields are left as typed.
            if (!prevDs.equalConfiguration(tempDataSource)) {
                reset(tempDataSource, false);
            }

            // A changed stored password means the auth and SSH/SSL widgets now show outdated
            // credentials, so they reload.
            if (!Comparing.equal(getSecretService().getPassword(tempDataSource), prevPassword)) {
                DatabaseAuthProvider.AuthWidget widget = myGeneralPanel.getUrlEditor().getAuthPanel().getAuthWidget();
                if (widget != null) widget.reloadCredentials();
                mySshSslPanel.reloadCredentials();
            }

            applyTestConnectionResult(tempDataSource, handler, r, e);
        });
    }

    /**
     * Builds the connection on the application thread pool, using this editor's secret service for
     * credentials. pingDatabase runs on the opened connection, and failures go into handler rather
     * than being thrown here.
     */
    private @NotNull AsyncTask<TestConnectionResult> performTestConnection(LocalDataSource tempDataSource, ErrorHandler handler) {
        return AsyncTask.withBgIndicatorIfNeeded(
                AsyncTask.frame(DatabaseBundle.message("message.text.connection.title")), getProject(), null)
                .computeAsync(AppExecutorUtil.getAppExecutorService(), () -> {
                    return DatabaseConnectionManager.getInstance()
                            .build(getProject(), tempDataSource)
                            .setCredentialsStore(getSecretService())
                            .async(connection -> pingDatabase(connection), handler);
                });
    }

    /**
     * Outcome of one test: ping is in milliseconds, and sslState may be null when the DBMS helper
     * returns null.
     */
    private static class TestConnectionResult {
        long ping;
        boolean keepAliveResult;
        @Nullable
        ThreeState sslState = ThreeState.UNSURE;
    }

    private void applyTestConnectionResult(LocalDataSource tempDataSource, ErrorHandler handler, TestConnectionResult r, Throwable e) {
        // A cancelled test with no recorded errors shows nothing, leaving the status that
        // testConnection cleared.
        if (AsyncUtil.isCancellation(e) && !handler.hasErrors()) {
            return;
        }

        boolean failed = handler.hasErrors();
        String summary = handler.getSummary();

        // The tested info is stored even on failure, so getDatabaseInfo can serve it while the
        // stored info is unchanged.
        updateDatabaseInfo(tempDataSource);
        if (!failed) {
            summary = DataSourceUiUtil.formatDataSourceInfoString(tempDataSource);
            // The last two arguments pick message variants. For example, with sslState YES the
            // text gets "yes" and choice 0, while null or UNSURE gives choice 1. keepAliveResult
            // true passes 1.
            summary += DatabaseBundle.message("text.ping.choice.keep.alive.query.results.in.error.choice.ssl",
                    NlsMessages.formatDuration(r.ping),
                    r.keepAliveResult ? 1 : 0,
                    r.sslState == null ? "" : StringUtil.toLowerCase(r.sslState.toString()),
                    r.sslState == null || r.sslState == ThreeState.UNSURE ? 1 : 0);
        }
        // Failures show the handler's summary and its suggested fixes. Success shows the data
        // source info string plus the ping line.
        setConnectionStatus(new DataSourceTestConnectionPanel.Status(failed, summary, handler.getFixes()));
        myController.refresh();
    }

    /**
     * The time covers the keep-alive statement whether it succeeds or fails. For example, a start
     * of 1000 ms and an end of 1045 ms gives a ping of 45. A failing query is caught and recorded
     * as keepAliveResult=false, so the SSL state is still read.
     */
    private @NotNull TestConnectionResult pingDatabase(@NotNull DatabaseConnection connection) {
        TestConnectionResult result = new TestConnectionResult();
        String query = KeepAliveActionDescriptor.getKeepAliveQuery(getProject(), connection.getConnectionPoint().getDataSource());
        BarrenStatement<String> stmt = SmartStatements.poweredBy(connection).simple(Configuration.sourced(SmartStatements.Source.SYSTEM)).barren();
        long start = System.currentTimeMillis();
        try {
            stmt.execute(query);
            result.keepAliveResult = true;
        } catch (Exception e) {
            result.keepAliveResult = false;
        }
        result.ping = System.currentTimeMillis() - start;
        result.sslState = ExecutionEnvironmentHelper.EP.forDbms(connection.getDbms()).getSslState(connection);
        return result;
    }

    /**
     * Masks the password fields in the general and SSH/SSL panels before a test starts.
     */
    private void hidePasswords() {
        myGeneralPanel.hidePassword();
        mySshSslPanel.hidePassword();
    }

    /**
     * Explains why the source cannot connect, and may start a fix: going to the driver settings,
     * or downloading driver files. It returns false on every path, so the caller never goes on
     * with the current attempt.
     */
    private boolean handleIncompleteConfiguration(LocalDataSource source) {
        if (StringUtil.isEmptyOrSpaces(source.getUrl())) {
            Messages.showDialog(getProject(),
                    DatabaseBundle.message("DataSourceConfigurable.no.url"),
                    DatabaseBundle.message("DataSourceConfigurable.incomplete"),
                    new String[]{Messages.getOkButton()},
                    0,
                    Messages.getErrorIcon());
            return false;
        }
        else if (!DbImplUtil.hasDriverFiles(source)) {
            DatabaseDriver driver = source.getDatabaseDriver();
            // A missing driver is treated like a driver with no artifacts. The navigation below is
            // then skipped, since there is no driver to open.
            List<DatabaseDriver.ArtifactRef> artifacts = driver == null ? Collections.emptyList() : driver.getArtifacts();
            if (artifacts.isEmpty()) {
                int res = Messages.showYesNoDialog(getProject(),
                        DatabaseBundle.message("DataSourceConfigurable.no.driver.files"),
                        DatabaseBundle.message("DataSourceConfigurable.incomplete"),
                        DatabaseBundle.message("DataSourceConfigurable.configure.driver"),
                        Messages.getCancelButton(),
                        Messages.getErrorIcon());
                if (driver != null && res == DialogWrapper.OK_EXIT_CODE) {
                    myController.navigateTo(driver, true);
                }
                return false;
            }
            else {
                // Up-to-date files mean the driver is present but not configured, so the dialog
                // offers switching to the latest version. Otherwise it offers a download; both
                // answers run the same downloader task.
                boolean downloaded = DatabaseDriverValidator.isDriverFilesUpToDate(driver, artifacts, driver.getClasspathElements());
                int res = Messages.showYesNoDialog(getProject(),
                        DatabaseBundle.message(downloaded ? "DataSourceConfigurable.drivers.not.configured" : "DataSourceConfigurable.drivers.not.downloaded"),
                        DatabaseBundle.message("DataSourceConfigurable.incomplete"),
                        DatabaseBundle.message(downloaded ? "DataSourceConfigurable.switch.to.latest" : "DataSourceConfigurable.download.driver"),
                        Messages.getCancelButton(),
                        Messages.getErrorIcon());
                if (res == DialogWrapper.OK_EXIT_CODE) {
                    NamedProgressive task = DatabaseDriverValidator.createDownloaderTask(source, myController);
                    new Task.Modal(getProject(), task.getName(), true) {
                        @Override
                        public void run(@NotNull ProgressIndicator indicator) {
                            task.run(indicator);
                        }

                        @Override
                        public void onSuccess() {
                            // Retries the test with checks on the EDT once the modal download
                            // finishes.
                            ApplicationManager.getApplication().invokeLater(() -> testConnection(true));
                        }
                    }.queue();

                }
                return false;
            }
        }
        return false;
    }

    /**
     * Both tabs show the same status; null clears them.
     */
    private void setConnectionStatus(@Nullable DataSourceTestConnectionPanel.Status status) {
        myGeneralPanel.getUrlEditor().getTestConnectionPanel().setState(status);
        mySshSslPanel.getTestConnectionPanel().setState(status);
    }


    /**
     * The panels are built here rather than in the constructor, and the save and reset methods use
     * them. Tab order decides the indices that getDefaultTabIndex restores.
     */
    protected JComponent createCenterPanel() {
        myNameComponent = new DatabaseNameComponent(this, myController, true);
        myPanel.add(myNameComponent.getComponent(), BorderLayout.NORTH);
        myTabbedPane = new JBTabbedPane(SwingConstants.TOP);
        // Selection and the change listener are set up by initTabbedPane after all tabs exist, so
        // a saved index can point at any of them.
        myTabbedPane.setTabComponentInsets(null);
        myPanel.add(myTabbedPane, BorderLayout.CENTER);
        myGeneralPanel = new DataSourceGeneralPanel(this);
        mySchemasPanel = new DataSourceSchemasPanel(this);
        myOptionsPanel = new DataSourceOptionsPanel(this);
        myAdvancedPanel = new AdvancedPropertiesPanel(myProject, myDataSource.getDriverProperties(), this, myController);
        mySshSslPanel = new DataSourceSshSslPanel(myProject, myDataSource, this);

        myTabbedPane.addTab(DatabaseBundle.message("DataSourceConfigurable.tab.general"), myGeneralPanel.getComponent());
        myTabbedPane.addTab(DatabaseBundle.message("DataSourceConfigurable.tab.options"),  myOptionsPanel.getComponent());
        myTabbedPane.addTab(DatabaseBundle.message("DataSourceConfigurable.tab.ssh.ssl"), mySshSslPanel.getComponent());
        myTabbedPane.addTab(DatabaseBundle.message("DataSourceConfigurable.tab.schemas"), mySchemasPanel.getComponent());
        myTabbedPane.addTab(ADVANCED, myAdvancedPanel.getComponent());

        initTabbedPane(myTabbedPane, myController);
        return myPanel;
    }

    @Override
    public void beforeShowNotify() {
        super.beforeShowNotify();
        // Selects the tab again when the editor is shown, because the saved tab may have changed
        // since createCenterPanel ran while another editor was open.
        myTabbedPane.setSelectedIndex(getDefaultTabIndex(myTabbedPane, myController));
    }

    @Override
    public void onUserActivity() {
        // Saves only the general settings into the temp copy, without credentials, and clears the
        // test status since it may no longer match the edited values.
        saveGeneralSettings(myTempDataSource, false, true);
        setConnectionStatus(null);
        mySshSslPanel.getSshPanel().updateInfoLabel();
        myGeneralPanel.updateDriverLink();
        myGeneralPanel.onActivity();
    }

    public static void initTabbedPane(final @NotNull JBTabbedPane tabbedPane, final @NotNull DatabaseConfigEditor controller) {
        // Removes the scroll borders of the tab contents, picks the starting tab, then records
        // each new selection as (title, index) in the controller. An empty selection (index -1)
        // stores a null title.
        UIUtil.uiChildren(tabbedPane).consumeEach(component -> UIUtil.removeScrollBorder(component));
        tabbedPane.setSelectedIndex(getDefaultTabIndex(tabbedPane, controller));
        tabbedPane.addChangeListener(e -> {
            int index = tabbedPane.getSelectedIndex();
            controller.putUserData(DatabaseConfigEditor.SELECTED_TAB_KEY, Pair.create(index < 0 ? null : tabbedPane.getTitleAt(index), index));
        });
    }

    /**
     * Uses the saved index only if it is in range and its title still matches. Otherwise it looks
     * the title up, and falls back to the first tab. For example, a saved ("Advanced", 4) in a
     * five-tab pane with tab 4 titled Advanced returns 4; in a three-tab pane it searches by
     * title.
     */
    public static int getDefaultTabIndex(@NotNull JBTabbedPane tabbedPane, @NotNull DatabaseConfigEditor controller) {
        Pair<String, Integer> savedTab = controller.getUserData(DatabaseConfigEditor.SELECTED_TAB_KEY);
        if (savedTab == null) return 0;

        if (savedTab.second < tabbedPane.getTabCount()
                && savedTab.second >= 0
                && Objects.equals(savedTab.first, tabbedPane.getTitleAt(savedTab.second))) return savedTab.second;

        String title = savedTab.getFirst();
        int idx = findTabIndex(tabbedPane, title);
        return idx == -1 ? 0 : idx;
    }

    protected static int findTabIndex(@NotNull JBTabbedPane tabbedPane, String title) {
        // Searches from the last tab down and does not check index 0; getDefaultTabIndex turns -1
        // into 0.
        for (int i = tabbedPane.getTabCount() - 1; i > 0; i--) {
            if (Objects.equals(title, tabbedPane.getTitleAt(i))) return i;
        }
        return -1;
    }

    public @NlsSafe String getNameValue() {
        return myNameComponent.getNameValue();
    }

    public void setGeneratedName(@NotNull String name) {
        myNameComponent.setGeneratedName(name);
    }

    /**
     * The info is copied first, then each panel writes its part. Options, advanced and SSH/SSL are
     * checked for null, but saveGeneralSettings uses its panels directly. actual is passed only to
     * the general panel.
     */
    public void saveData(@NotNull LocalDataSource dataSource, boolean copyCredentials, boolean actual) {
        dataSource.getInfo().copyFrom(getDatabaseInfo());
        saveGeneralSettings(dataSource, copyCredentials, actual);
        if (myOptionsPanel != null) myOptionsPanel.saveData(dataSource);
        if (myAdvancedPanel != null) {
            myAdvancedPanel.saveProperties(dataSource.getDriverProperties());
            // An empty VM options string is stored as null.
            dataSource.setVmOptions(StringUtil.nullize(myAdvancedPanel.getVmOptions()));
            dataSource.setVmEnv(myAdvancedPanel.getVmEnv());
            dataSource.setWorkingDir(myAdvancedPanel.getWorkingDir());
        }
        if (mySshSslPanel != null) mySshSslPanel.saveData(dataSource, copyCredentials);
    }

    /**
     * Covers scope, name, general and schema settings; onUserActivity uses it alone to keep the
     * temp copy current without a full save.
     */
    public void saveGeneralSettings(@NotNull LocalDataSource dataSource, boolean copyCredentials, boolean actual) {
        dataSource.setGlobal(myGlobal);
        myNameComponent.save(dataSource);
        myGeneralPanel.saveSettings(dataSource, copyCredentials, actual);
        mySchemasPanel.saveSettings(dataSource);
    }

    @Override
    public JComponent getPreferredFocusedComponent() {
        return myNameComponent.getPreferredFocusedComponent();
    }

    protected String getDimensionServiceKey() {
        return "com.intellij.database.dataSource.DataSourceConfigurable";
    }

    @Override
    public @Nls String getDisplayName() {
        return getNameValue();
    }

    @Override
    public @Nullable String getHelpTopic() {
        return "Connecting_to_a_database";
    }

    @Override
    public @Nullable JComponent createComponent() {
        return createCenterPanel();
    }

    @Override
    public void apply() throws ConfigurationException {
        // The panels are saved into a fresh copy first, so each change flag below compares new
        // values with the still-unchanged myDataSource.
        LocalDataSource tempDataSource = myDataSource.copy(true);
        saveData(tempDataSource, true, true);

        String error = StringUtil.isEmpty(tempDataSource.getDriverClass()) ? DatabaseBundle.message("error.text.database.driver.not.configured") : null;
        if (error != null) {
            int ret = MessageDialogBuilder
                    .yesNo(DatabaseBundle.message("message.title.invalid.datasource"),
                            DatabaseBundle.message("confirmation.text.error.occurred.save.datasource", error))
                    .icon(Messages.getErrorIcon())
                    .show();

            // Any answer but Yes (0) stops apply without saving.
            if (ret != 0) return;
        }

        boolean newDataSource = isNewDataSource();
        // A new source has no previous storage to move, so scope changes only count for existing
        // ones.
        boolean isGlobalChanged = !newDataSource && tempDataSource.isGlobal() != myDataSource.isGlobal();
        boolean isUrlChanged = !Comparing.strEqual(tempDataSource.getUrl(), myDataSource.getUrl());
        DataSourceSshTunnelConfiguration prevSshConfiguration = myDataSource.getSshConfiguration();
        boolean isAuthChanged = !equalCredentials(tempDataSource)
                || !DataSourceSshTunnelConfiguration.equal(tempDataSource.getSshConfiguration(), prevSshConfiguration)
                || !DataSourceSslConfiguration.equal(tempDataSource.getSslCfg(), myDataSource.getSslCfg());

        // Driver, classpath or connection property changes, or a single-connection switch, also
        // make open connections stale.
        boolean resetConnections = isAuthChanged
                || tempDataSource.isSingleConnection() != myDataSource.isSingleConnection()
                || !Objects.equals(tempDataSource.getDriverClass(), myDataSource.getDriverClass())
                || !tempDataSource.getClasspathElements().equals(myDataSource.getClasspathElements())
                || !tempDataSource.getConnectionProperties().equals(myDataSource.getConnectionProperties())
                || !tempDataSource.getAdditionalJdbcProperties().equals(myDataSource.getAdditionalJdbcProperties());
        // A schema refresh is requested for new sources, credential, URL or scope changes, and
        // when auto-sync is switched on (but not off). The scope check compares the fresh copy.
        boolean isSchemaChanged = newDataSource
                || isAuthChanged
                || isUrlChanged
                || (tempDataSource.isAutoSynchronize() && !myDataSource.isAutoSynchronize())
                || !equalCredentials(tempDataSource)
                || !Comparing.equal(tempDataSource.getIntrospectionScope(), myDataSource.getIntrospectionScope())
                || !Comparing.strEqual(tempDataSource.getObjectPattern(), myDataSource.getObjectPattern());

        // myDataSource is overwritten only now, after all comparisons; doing it earlier would make
        // every flag false.
        saveData(myDataSource, true, false);
        // Passwords edited in this editor are written to the application credential store under
        // myDataSource.
        applyCredentials(tempDataSource);

        myGeneralPanel.onApply();
        mySshSslPanel.onApply();
        myNameComponent.apply(myDataSource);
        updateDatabaseInfo(tempDataSource);

        if (isGlobalChanged) {
            // Runs after the changes are applied. The storage moves toward the scope just saved: a
            // source that is now global moves from the project, and a non-global one moves into
            // it. An IO error becomes a notification rather than failing apply.
            myController.onChangesApplied(indicator -> {
                try {
                    indicator.setText(DatabaseBundle.message("progress.text.moving.storage", myDataSource.getName()));
                    if (myDataSource.isGlobal()) {
                        DbSrcUtils.moveStorage(myDataSource, getProject(), null);
                    }
                    else {
                        DbSrcUtils.moveStorage(myDataSource, null, getProject());
                    }
                }
                catch (IOException e) {
                    DbUIUtil.createNotification(myDataSource, DatabaseBundle
                            .message("notification.content.failed.to.move.storage", e.getMessage()), NotificationType.ERROR)
                            .notify(myProject);
                }
            });
        }

        JdbcDriverManager manager = JdbcDriverManager.getDriverManager(myProject);
        // The prompt appears only when the driver manager has active configurations for this
        // source; otherwise there is nothing to reconnect.
        if (resetConnections && !manager.getActiveConfigurations(myDataSource).isEmpty()) {
            int answer =
                    Boolean.TRUE.equals(myController.getUserData(RESET_CONNECTION_YES_FOR_ALL_KEY)) ? Messages.YES :
                            Messages.showYesNoCancelDialog(
                                    myPanel,
                                    DatabaseBundle.message("DataSourceConfigurable.apply.reconnect", myDataSource.getName()),
                                    DatabaseBundle.message("DataSourceConfigurable.apply.title"),
                                    CommonBundle.getYesButtonText(),
                                    CommonBundle.getNoButtonText(),
                                    CommonBundle.getYesForAllButtonText(),
                                    Messages.getQuestionIcon());

            // the third button is "Yes for All"
            boolean yesForAll = answer == 2;
            if (yesForAll) myController.putUserData(RESET_CONNECTION_YES_FOR_ALL_KEY, true);
            if (answer == Messages.YES || yesForAll) {
                myController.onChangesApplied(indicator -> {
                    // The Yes-for-all flag is cleared when the deferred release runs, so it lasts
                    // only for that round of apply calls.
                    myController.putUserData(RESET_CONNECTION_YES_FOR_ALL_KEY, null);
                    manager.releaseDriver(myDataSource, null);
                });
            }
        }

        // The recorded DBMS came from the old URL, so it is dropped.
        if (isUrlChanged) myDataSource.getInfo().dbms = null;

        // A schema refresh is queued only if the saved source can connect.
        if (isSchemaChanged && DbImplUtil.canConnectTo(myDataSource)) {
            myController.onChangesApplied(indicator -> {
                DataSourceUiUtil.performAutoSyncTask(LoaderContext.loadAll(myProject, myDataSource), true);
            });
        }
        // New sources are registered with the manager; existing ones trigger an update event.
        if (newDataSource) {
            myManager.addDataSource(myDataSource);
        }
        else {
            myManager.fireDataSourceUpdated(myDataSource);
        }
    }

    /**
     * Reads secrets from the editor's secret service under the temp copy and writes them to the
     * application-wide store under myDataSource.
     */
    private void applyCredentials(LocalDataSource tempDataSource) {
        DatabaseCredentials dc = DatabaseCredentials.getInstance();
        DatabaseCredentials local = myController.getSecretService();
        dc.setPassword(myDataSource, local.getPassword(tempDataSource));
        dc.setSslPassphrase(myDataSource, local.getSslPassphrase(tempDataSource));
    }

    /**
     * Refreshes only the general and schema panels from the temp copy, grouped into one bulk
     * update, without resetting credentials.
     */
    public void resetFromTemp() {
        ((SettingsEditor<?>)myController).bulkUpdate(() -> {
            myGeneralPanel.reset(myTempDataSource, false);
            mySchemasPanel.reset(myTempDataSource);
        });
    }

    @Override
    public void init() {
        ((SettingsEditor<?>)myController).bulkUpdate(() -> reset(getTarget(), false));
    }

    @Override
    protected void reset(@NotNull LocalDataSource o) {
        // The plain reset also reloads the credential fields.
        reset(o, true);
    }

    void reset(@NotNull LocalDataSource o, boolean resetCredentials) {
        // Keeps a tested info only when it differs from the stored one; an equal info needs no
        // override in getDatabaseInfo.
        myConnectionInfo = o.getInfo().equals(myDataSource.getInfo()) ? null : Couple.of(myDataSource.getInfo(), o.getInfo());

        setGlobal(o.isGlobal());
        myGeneralPanel.reset(o, resetCredentials);
        myAdvancedPanel.setProperties(o.getDriverProperties());
        myAdvancedPanel.setVmOptions(o.getVmOptions());
        myAdvancedPanel.setVmEnv(o.getVmEnv());
        myAdvancedPanel.setWorkingDir(o.getWorkingDir());
        // The name component receives a generator built from the general panel's parameters, which
        // were reset just above.
        myNameComponent.reset(o, () -> myGeneralPanel.generateNameFromParameters());
        mySshSslPanel.reset(o, resetCredentials);
        myOptionsPanel.reset(o);
        mySchemasPanel.reset(o);
    }

    @Override
    public boolean isModified() {
        // A new source always counts as modified, so it can be applied even unchanged.
        if (isNewDataSource()) return true;

        // Comes from the cached working copy, which is refreshed only when the controller's
        // modification count has moved.
        final LocalDataSource tempDataSource = getTempDataSource();

        if (!StringUtil.equals(tempDataSource.getName(), myDataSource.getName())) return true;
        if (!tempDataSource.equalConfiguration(myDataSource)) return true;
        // Password and passphrase edits are checked separately, as the configuration comparison
        // above does not cover them.
        if (myGeneralPanel.isPasswordChanged()) return true;
        if (mySshSslPanel.isSslPassphraseChanged()) return true;
        if (myNameComponent.isModified()) return true;
        return false;
    }

    /**
     * Two sources match when their password storage mode and username match. Stored credentials
     * are compared only after a password edit in the general panel. d1's come from the editor's
     * secret service and myDataSource's from the application store.
     */
    private boolean equalCredentials(LocalDataSource d1) {
        LocalDataSource d2 = myDataSource;
        if (d1.getPasswordStorage() != d2.getPasswordStorage()) return false;
        if (!Objects.equals(d1.getUsername(), d2.getUsername())) return false;

        DatabaseCredentials cre1 = getSecretService();
        DatabaseCredentials cre2 = DatabaseCredentials.getInstance();

        if (myGeneralPanel.isPasswordChanged()) {
            Credentials c1 = cre1.getCredentials(d1);
            Credentials c2 = cre2.getCredentials(d2);
            if (!Comparing.equal(c1, c2)) return false;
        }

        return true;
    }

    public void showErrorNotification(String message, @NotNull Object id) {
        // Posts to the EDT if needed. A null message passes null for both title and text;
        // otherwise the title is the fixed word "Error".
        UIUtil.invokeLaterIfNeeded(() ->
                myController.showErrorNotification(
                        this, id, message == null ? null : "Error", message)
        );
    }

    /**
     * The advanced panel migrates its properties only when the actual driver changes, compared by
     * reference, which keeps user-set properties when the same driver is chosen again.
     */
    public void setDriver(@Nullable DatabaseDriver driver) {
        DatabaseDriver prevActualDriver = myGeneralPanel.getActualDriver();
        myGeneralPanel.setDriver(driver);
        DatabaseDriver newActualDriver = myGeneralPanel.getActualDriver();
        if (prevActualDriver != newActualDriver) {
            myAdvancedPanel.migrateDriver(prevActualDriver, newActualDriver);
        }
    }

    public void setGlobal(boolean global) {
        myGlobal = global;
    }

    public boolean isGlobal() {
        return myGlobal;
    }

    private @NotNull MyTestAction createTestAction() {
        return new MyTestAction();
    }

    public Action getTestAction() {
        return myTestAction;
    }

    public void actualizeDriver() {
        // Reapplies the general panel's current driver, which runs the advanced-panel migration if
        // the actual driver has changed.
        setDriver(getDriver());
    }

    @Nullable
    DatabaseDriver getDriver() {
        return myGeneralPanel.getDriver();
    }

    @Nullable
    public StatelessJdbcUrlParser getActiveParser() {
        return myGeneralPanel.getUrlEditorModel().getMeaningfulParser();
    }

    public @NotNull ParametersHolder getActualParameter() {
        return myGeneralPanel.getUrlEditorModel();
    }

    public void setSourceLoading(@NotNull DBIntrospectionOptions.SourceLoading mode) {
        // Ignored when the options panel does not exist.
        if (myOptionsPanel != null) myOptionsPanel.setSourceLoading(mode);
    }

    /**
     * The Test Connection button action: it runs a test with configuration checks and stays
     * disabled while a test is running.
     */
    private class MyTestAction extends AbstractAction {
        private boolean myBusy;

        MyTestAction() {
            super(DatabaseBundle.message("button.test.connection"));
        }

        @Override
        public void actionPerformed(@NotNull ActionEvent e) {
            testConnection(true);
        }

        /**
         * Fires the change so buttons bound to this action update right away, since the busy flag
         * bypasses setEnabled.
         */
        public void setBusy(boolean busy) {
            boolean wasEnabled = isEnabled();
            myBusy = busy;
            boolean isEnabledNow = isEnabled();
            firePropertyChange("enabled", wasEnabled, isEnabledNow);
        }

        @Override
        public boolean isEnabled() {
            // The busy flag disables the action even when it is otherwise enabled.
            return super.isEnabled() && !myBusy;
        }
    }

    @TestOnly
    public @Nullable DatabaseAuthProvider.AuthWidget getAuthWidget() {
        return myGeneralPanel.getUrlEditor().getAuthPanel().getAuthWidget();
    }

    public String getUrl() {
        return myGeneralPanel.getUrlEditor().getUrl();
    }

    @TestOnly
    public void setUrl(String url) {
        myGeneralPanel.getUrlEditor().setUrl(url, false);
    }

    public void setExtraProperty(String name, String value) {
        myGeneralPanel.getUrlEditor().setExtraProperty(name, value);
    }

    public @NotNull JComponent selectAdvancedPanel() {
        // Looks the tab up by its title. If it is not found, the selection stays, but the advanced
        // component is still returned.
        int index = findTabIndex(myTabbedPane, ADVANCED);
        if (index != -1) {
            myTabbedPane.setSelectedIndex(index);
        }
        return myAdvancedPanel.getComponent();
    }
}
