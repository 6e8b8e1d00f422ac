/*
 * Transaction controls for database data grids, JDBC consoles and database sessions. Each action
 * first resolves a request owner from the event and checks that the owner's DBMS supports
 * transactions. It then sends a commit or rollback DataRequest through the owner's message bus
 * data producer, switches between auto and manual commit, or changes the isolation level. Mode and
 * isolation changes commit first and apply the new setting only when that commit succeeds, then
 * print a notification. Grid actions first submit or revert pending edits and send their
 * transaction request only after that preparation callback completes.
 */
package com.intellij.database.run.actions;

import com.intellij.database.DataBus;
import com.intellij.database.DatabaseBundle;
import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.Dbms;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.console.client.SessionClientHolder;
import com.intellij.database.console.client.VisibleDatabaseSessionClient;
import com.intellij.database.console.session.DatabaseSession;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.datagrid.DatabaseGridDataHookUp;
import com.intellij.database.datagrid.GridModel;
import com.intellij.database.datagrid.ModelIndexSet;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.run.session.Session;
import com.intellij.database.run.ui.DataAccessType;
import com.intellij.database.run.ui.DescriptionPopup;
import com.intellij.database.run.ui.GridDataSupport;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbUIUtil;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.ex.CheckboxAction;
import com.intellij.openapi.actionSystem.ex.CustomComponentAction;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.util.NlsActions;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.UserActivityProviderComponent;
import com.intellij.ui.popup.PopupState;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base for the commit and rollback actions. update hands control to the subclass hook only when an
 * owner exists and its DBMS supports transactions.
 */
public abstract class TransactionAction extends DumbAwareAction implements GridAction {
  @Override
  public void update(@NotNull AnActionEvent e) {
    DataRequest.OwnerEx owner = getRequestOwner(e);
    Dbms family = getDbms(owner);

    if (owner != null && family != null && isTransactionsSupported(family)) {
      update(owner, e);
    }
    else {
      DataGrid grid = e.getData(DatabaseDataKeys.DATA_GRID_KEY);
      // In the fallback case the action stays visible but disabled while a grid shows a database
      // table, and is hidden otherwise.
      e.getPresentation().setVisible(grid != null && DataGridUtil.getDatabaseTable(grid) != null);
      e.getPresentation().setEnabled(false);
    }
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    DataRequest.OwnerEx owner = getRequestOwner(e);
    // A null owner covers a read-only grid, an invalid session client or a context with no owner
    // at all, so there is nothing to send a request to.
    if (owner == null) return;

    actionPerformed(owner, e);
  }

  @Nullable
  public static Dbms getDbms(@Nullable DataRequest.Owner owner) {
    // Only these three owner kinds carry a data source. Any other owner, including null, yields a
    // null Dbms, which callers treat as "transactions not available".
    DasDataSource dataSource =
      owner instanceof DatabaseGridDataHookUp ? ((DatabaseGridDataHookUp)owner).getDataSource() :
      owner instanceof JdbcConsole ? ((JdbcConsole)owner).getDataSource() :
      owner instanceof DatabaseSession ? ((DatabaseSession)owner).getTarget() :
      null;
    return dataSource == null ? null : dataSource.getDbms();
  }

  protected abstract void actionPerformed(@NotNull DataRequest.OwnerEx owner, @NotNull AnActionEvent e);

  protected abstract void update(@NotNull DataRequest.OwnerEx owner, AnActionEvent e);

  /**
   * An owner may switch the transaction mode when nobody holds the current transaction or when
   * canOwnTx accepts it.
   */
  private static boolean canChangeTx(@NotNull DataRequest.OwnerEx owner) {
    DataRequest.TxMarker marker = owner.getCurrentTx();
    DataRequest.Owner txOwner = marker.getOwner();
    return txOwner == null || canOwnTx(owner);
  }

  /**
   * True when the current transaction marker belongs to this owner or to a child of it, or when
   * the marker is the IN_PROGRESS sentinel. In Java the instanceof-and-isChildOf pair binds
   * tighter than the surrounding ors.
   */
  private static boolean canOwnTx(@NotNull DataRequest.OwnerEx owner) {
    DataRequest.TxMarker marker = owner.getCurrentTx();
    DataRequest.Owner txOwner = marker.getOwner();
    return txOwner == owner
           || txOwner instanceof DataRequest.OwnerEx &&
              ((DataRequest.OwnerEx)txOwner).isChildOf(owner)
           || marker == DataRequest.IN_PROGRESS;
  }

  /**
   * If the grid refuses to finish the cell edit in progress, the edit is cancelled, so no editor
   * stays open while the transaction request runs.
   */
  private static void stopEditingIfNecessary(@NotNull AnActionEvent e) {
    DataGrid dataGrid = e.getData(DatabaseDataKeys.DATA_GRID_KEY);
    if (dataGrid != null && !dataGrid.stopEditing()) {
      dataGrid.cancelEditing();
    }
  }

  /**
   * The answer comes from the JDBC helper registered for the DBMS family.
   */
  public static boolean isTransactionsSupported(@NotNull Dbms family) {
    return DbImplUtil.getJdbcHelper(family).supportsTransactions();
  }

  @Nullable
  private static DasTable getTable(@NotNull DataRequest.OwnerEx owner) {
    // Only grid hook-ups expose a table. Consoles and sessions get null, and the Sybase check in
    // READ_UNCOMMITTED treats null as "no table restriction".
    return owner instanceof DatabaseGridDataHookUp ? ((DatabaseGridDataHookUp)owner).getDatabaseTable() : null;
  }

  /**
   * Pairs a display name with a java.sql.Connection isolation constant. DEFAULT uses -1, which
   * matches none of those constants and stands for the database's own default.
   */
  public enum TxIsolation {
    DEFAULT(DatabaseBundle.message("transaction.mode.database.default"), -1),
    /**
     * Hidden for Oracle, PostgreSQL, HSQLDB and Vertica. For Sybase it is offered only when there
     * is no table or the table has at least one unique index.
     */
    READ_UNCOMMITTED(DatabaseBundle.message("transaction.mode.read.uncommitted"), Connection.TRANSACTION_READ_UNCOMMITTED) {
      @Override
      public boolean isSupported(@NotNull Dbms id, @Nullable DasTable table) {
        return !id.isOracle() &&
               !id.isPostgres() &&
               !id.isHsqldb() &&
               !id.isVertica() &&
               availableIfSybase(id, table);
      }

      private boolean availableIfSybase(@NotNull Dbms id, @Nullable DasTable table) {
        // Example: a Sybase table with only non-unique indexes makes first() return null, so this
        // returns false and the level is not offered.
        return !id.isSybase() || table == null || table.getDasChildren(ObjectKind.INDEX).filter(DasIndex.class).filter(i -> i.isUnique()).first() != null;
      }
    },
    READ_COMMITTED(DatabaseBundle.message("transaction.mode.read.committed"), Connection.TRANSACTION_READ_COMMITTED),
    /**
     * Hidden for H2, Oracle, HSQLDB and Vertica. READ_COMMITTED and SERIALIZABLE keep the default
     * true.
     */
    REPEATABLE_READ(DatabaseBundle.message("transaction.mode.repeatable.read"), Connection.TRANSACTION_REPEATABLE_READ) {
      @Override
      public boolean isSupported(@NotNull Dbms id, @Nullable DasTable table) {
        return !id.isH2() &&
               !id.isOracle() &&
               !id.isHsqldb() &&
               !id.isVertica();
      }
    },
    SERIALIZABLE(DatabaseBundle.message("transaction.mode.serializable"), Connection.TRANSACTION_SERIALIZABLE);

    private final int myIsolation;
    private final @NlsContexts.Checkbox String myName;

    TxIsolation(@NotNull @NlsContexts.Checkbox String name, int isolation) {
      myName = name;
      myIsolation = isolation;
    }

    @NotNull
    @NlsContexts.Checkbox
    public String getName() {
      return myName;
    }

    public int getIsolation() {
      return myIsolation;
    }

    /**
     * Base rule: supported on every DBMS. Only READ_UNCOMMITTED and REPEATABLE_READ override it.
     */
    public boolean isSupported(@NotNull Dbms id, @Nullable DasTable table) {
      return true;
    }

    @NotNull
    public static TxIsolation of(int value) {
      for (TxIsolation level : values()) {
        if (level.myIsolation == value) return level;
      }
      return DEFAULT;
    }

    /**
     * Allow-list of families for which any isolation choice is shown at all. isSupported then
     * filters the individual levels within those families.
     */
    public static boolean levelsSupported(@NotNull Dbms id) {
      return ArrayUtil.contains(id, Dbms.ORACLE, Dbms.MYSQL, Dbms.MYSQL_AURORA, Dbms.MARIA, Dbms.MEMSQL, Dbms.POSTGRES,
                                Dbms.MSSQL, Dbms.AZURE, Dbms.SYBASE, Dbms.DB2_LUW, Dbms.DB2_IS, Dbms.DB2_ZOS,
                                Dbms.DB2, Dbms.HSQL, Dbms.H2, Dbms.DERBY, Dbms.VERTICA);
    }
  }

  /**
   * The name is lower-cased for the notification text. The level is applied only if the owner
   * implements TxIsolationOwner; otherwise the commit still runs but nothing is set.
   */
  private static void switchIsolationLevel(@NotNull TxIsolation isolation,
                                           @NotNull DataRequest.OwnerEx owner,
                                           AnActionEvent e) {
    String message = DatabaseBundle.message("notification.content.transaction.isolation.level.switched.to", StringUtil.toLowerCase(isolation.getName()));

    performAfterCommit(e, owner, message, () -> {
      ObjectUtils.consumeIfCast(owner, DataRequest.TxIsolationOwner.class, txOwner -> txOwner.setTxIsolation(isolation.getIsolation()));
    });
  }

  /**
   * Both the label and the notification use the lower-cased mode name, auto or manual.
   */
  private static void selectTxMode(@NotNull AnActionEvent e,
                                   @NotNull DataRequest.OwnerEx owner,
                                   boolean auto) {
    String mode = StringUtil.toLowerCase(auto ? DatabaseBundle.message("transaction.mode.auto") : DatabaseBundle.message("transaction.mode.manual"));
    String message = DatabaseBundle.message("notification.content.transaction.mode.on", mode);

    performAfterCommit(e, owner, message, () -> owner.setAutoCommit(auto));
  }

  /**
   * Ordering matters: edits are stopped first, the success handler is attached, and only then is
   * the commit sent. If the commit fails, the action never runs and no notification is printed, so
   * the mode or isolation stays unchanged.
   */
  private static void performAfterCommit(@NotNull AnActionEvent e,
                                         @NotNull DataRequest.OwnerEx owner,
                                         @NlsContexts.NotificationContent @NotNull String message,
                                         @NotNull Runnable action) {
    stopEditingIfNecessary(e);
    DataRequest request = DataRequest.newTxCommit(owner);
    request.getPromise().onSuccess(__ -> {
      action.run();

      // The notification goes through the owner's data auditor with a new context for this owner
      // and an empty text argument.
      DataBus.shortCircuit(owner.getMessageBus()).getDataAuditor().print(
        DataRequest.newContext(owner, null, ""),
        message
      );
    });
    owner.getMessageBus().getDataProducer().processRequest(request);
  }

  /**
   * Lookup precedence is grid, then console, then visible session client, then session. A grid in
   * context ends the search, and a read-only grid yields null rather than falling back to a
   * console.
   */
  @Nullable
  private static DataRequest.OwnerEx getRequestOwner(@NotNull AnActionEvent e) {
    DataGrid dataGrid = e.getData(DatabaseDataKeys.DATA_GRID_KEY);

    if (dataGrid != null) {
      return dataGrid.isEditable() ? DataGridUtil.getDataBusHookUp(dataGrid) : null;
    }
    else {
      JdbcConsole console = JdbcConsole.findConsole(e);

      if (console != null) return console;

      VisibleDatabaseSessionClient client = ObjectUtils.tryCast(e.getData(SessionClientHolder.CLIENT_KEY), VisibleDatabaseSessionClient.class);
      // An invalid client returns null immediately instead of trying the session key.
      if (client != null) return client.isValid() ? client : null;

      return ObjectUtils.tryCast(e.getData(Session.SESSION_KEY), DatabaseSession.class);
    }
  }

  @Nullable
  private static JComponent getComponent(AnActionEvent e) {
    // Set only when the action is rendered as a custom component, such as on a toolbar. Otherwise
    // it is null.
    return e.getPresentation().getClientProperty(CustomComponentAction.COMPONENT_KEY);
  }

  @Nullable
  private static DataRequest.TxIsolationOwner getTxIsolationOwner(AnActionEvent e) {
    // Null both when there is no owner and when the owner cannot change isolation.
    return ObjectUtils.tryCast(getRequestOwner(e), DataRequest.TxIsolationOwner.class);
  }

  /**
   * Popup group holding one IsolationLevelAction per enum constant. Each child hides itself when
   * its level is unsupported.
   */
  public static class ChangeIsolationLevel extends DefaultActionGroup implements DumbAware {
    public ChangeIsolationLevel() {
      setPopup(true);

      for (TxIsolation level : TxIsolation.values()) {
        add(new IsolationLevelAction(level));
      }
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      DataRequest.TxIsolationOwner owner = getTxIsolationOwner(e);
      Dbms family = getDbms(owner);

      boolean enabled = owner != null &&
                        family != null &&
                        isTransactionsSupported(family) &&
                        TxIsolation.levelsSupported(family);

      e.getPresentation().setEnabledAndVisible(enabled);

      if (enabled && ActionPlaces.isPopupPlace(e.getPlace())) {
        // In popup menus the group title shows the current level; an unrecognised isolation value
        // is displayed as DEFAULT.
        e.getPresentation().setText(DatabaseBundle.messagePointer("action.tx.isolation.text", TxIsolation.of(owner.getTxIsolation()).getName()));
      }
    }
  }

  /**
   * Transaction settings button. Clicking the toolbar component opens a TxSettingsPopup combining
   * the mode toggle with the allowed isolation levels. As a group it also holds two TxMode
   * checkboxes.
   */
  public static class TxSettings extends DefaultActionGroup implements CustomComponentAction, DumbAware {
    /**
     * Records the shown popup so a click that just closed it does not immediately reopen it.
     */
    private final PopupState<JBPopup> myPopupState = PopupState.forPopup();

    public TxSettings() {
      setPopup(true);
      add(new TxMode(DatabaseBundle.message("transaction.mode.auto"), DatabaseBundle.message("transaction.mode.auto.description"), true) {
        @Override
        protected boolean isSelected(DataRequest.OwnerEx owner) {
          return owner.getCurrentTx() == DataRequest.AUTO_COMMIT;
        }
      });

      add(new TxMode(DatabaseBundle.message("transaction.mode.manual"), DatabaseBundle.message("transaction.mode.manual.description"), false) {
        @Override
        protected boolean isSelected(DataRequest.OwnerEx owner) {
          // Any marker other than AUTO_COMMIT counts as manual, so exactly one of the two
          // checkboxes is selected.
          return owner.getCurrentTx() != DataRequest.AUTO_COMMIT;
        }
      });
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      DataRequest.OwnerEx owner = getRequestOwner(e);
      Presentation presentation = e.getPresentation();

      Dbms family = getDbms(owner);
      boolean enabled = owner != null &&
                        family != null &&
                        isTransactionsSupported(family) &&
                        canChangeTx(owner);
      // A grid showing a database table keeps the button visible, but disabled, even when the tx
      // cannot be changed. The grid's own hook-up then stands in as owner so the mode label can
      // still be computed.
      DataGrid grid = e.getData(DatabaseDataKeys.DATA_GRID_KEY);
      owner = owner != null ? owner : DataGridUtil.getDataBusHookUp(grid);
      boolean visible = enabled || DataGridUtil.getDatabaseTable(grid) != null && owner != null;
      presentation.setVisible(visible);
      if (!visible) return;

      presentation.setEnabled(enabled);

      // owner is non-null here because visible requires either enabled or a non-null hook-up.
      String mode = owner.getCurrentTx() == DataRequest.AUTO_COMMIT ? DatabaseBundle.message("transaction.mode.auto") :
                    DatabaseBundle.message("transaction.mode.manual");
      // Toolbar and menu placements use different text templates around the same mode name.
      String text =
        e.isFromActionToolbar() ? DatabaseBundle.message("action.tx.text", mode) : DatabaseBundle.message("action.tx.mode.text", mode);

      presentation.setText(text);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      if (myPopupState.isRecentlyHidden()) {
        // don't reopen a popup that has just been closed
        return;
      }

      DataRequest.OwnerEx owner = getRequestOwner(e);
      Component component = getComponent(e);
      if (owner == null) return;

      JBPopup popup = getPopup(owner, e.getDataContext());
      // Without a custom component the popup is positioned by DbUIUtil from the event. Otherwise
      // it opens under the button, and its state is recorded for the recently-hidden check.
      if (component == null) {
        DbUIUtil.showPopup(popup, null, e);
      }
      else {
        myPopupState.prepareToShow(popup);
        popup.showUnderneathOf(component);
      }
    }

    @Override
    public @NotNull JComponent createCustomComponent(@NotNull Presentation presentation, @NotNull String place) {
      return AlignedIconWithTextAction.createCustomComponentImpl(this, presentation, place);
    }

    @NotNull
    private static JBPopup getPopup(@NotNull DataRequest.OwnerEx owner, @NotNull DataContext context) {
      DasTable table = getTable(owner);
      Dbms family = getDbms(owner);
      DataRequest.TxIsolationOwner txOwner = ObjectUtils.tryCast(owner, DataRequest.TxIsolationOwner.class);

      // When txOwner is null, getAvailableLevels returns an empty list.
      return new DescriptionPopup.TxSettingsPopup(getAvailableLevels(txOwner, family, table), new DescriptionPopup.TxPopup.TxIsolationSelector() {
        @Override
        public boolean isSelected(@NotNull TxIsolation isolation) {
          return Objects.requireNonNull(txOwner).getTxIsolation() == isolation.getIsolation();
        }

        @Override
        public void select(@NotNull TxIsolation isolation, AnActionEvent e) {
          switchIsolationLevel(isolation, Objects.requireNonNull(txOwner), e);
        }

        @Override
        public void toggle(@Nullable AnActionEvent e, boolean auto) {
          // A non-null event is required because selectTxMode stops grid editing using the event's
          // data.
          selectTxMode(Objects.requireNonNull(e), owner, auto);
        }

        @Override
        public boolean isAuto() {
          return owner.getCurrentTx() == DataRequest.AUTO_COMMIT;
        }
      }).build(context);
    }

    @NotNull
    private static List<TxIsolation> getAvailableLevels(@Nullable DataRequest.TxIsolationOwner owner, @Nullable Dbms id, @Nullable DasTable table) {
      return id != null && owner != null && TxIsolation.levelsSupported(id) ?
                  ContainerUtil.filter(TxIsolation.values(), isolation -> isolation.isSupported(id, table)) :
                  ContainerUtil.emptyList();
    }
  }

  /**
   * Mode button driven by a TxSelector that subclasses supply instead of a request owner. It is
   * always enabled, shows the selector's current mode and opens the subclass's popup under its
   * wrapped component.
   */
  public abstract static class PreferencesTxModeAction extends AlignedIconWithTextAction.Group implements DumbAware {
    @NotNull public abstract DescriptionPopup.TxPopup.TxSelector getSelector();

    @NotNull
    protected abstract PreferencesUserActivityWrapper createActivityWrapper(@NotNull JComponent innerComponent);

    @Nullable
    protected abstract DescriptionPopup.TxPopup createPopup(@NotNull PreferencesUserActivityWrapper wrapper);

    @Override
    public void update(@NotNull AnActionEvent e) {
      Presentation presentation = e.getPresentation();

      String text = getSelector().isAuto() ? DatabaseBundle.message("transaction.mode.auto") : DatabaseBundle.message("transaction.mode.manual");
      presentation.setEnabledAndVisible(true);
      presentation.setText(text);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      // Does nothing unless the custom component is the wrapper that createCustomComponent builds;
      // a null popup from the subclass also ends the action.
      PreferencesUserActivityWrapper wrapper = ObjectUtils.tryCast(getComponent(e), PreferencesUserActivityWrapper.class);
      if (wrapper == null) {
        return;
      }
      DescriptionPopup.TxPopup popup = createPopup(wrapper);
      if (popup == null) {
        return;
      }
      popup.build(e.getDataContext()).showUnderneathOf(wrapper);
    }

    @Override
    public @NotNull JComponent createCustomComponent(@NotNull Presentation presentation, @NotNull String place) {
      JComponent component = super.createCustomComponent(presentation, place);
      return createActivityWrapper(component);
    }
  }

  /**
   * Panel around the button component that forwards TxSelector calls to getSelector and tells
   * change listeners after every toggle, so a host watching user activity notices the change.
   */
  public abstract static class PreferencesUserActivityWrapper extends JPanel implements UserActivityProviderComponent, DescriptionPopup.TxPopup.TxSelector {
    private final List<ChangeListener> myListeners = new ArrayList<>();

    public PreferencesUserActivityWrapper(@NotNull JComponent component) {
      super(new BorderLayout());
      add(component, BorderLayout.CENTER);
      // The inner component's border is cleared and it fills the panel's centre.
      component.setBorder(JBUI.Borders.empty());
    }

    @NotNull
    protected abstract DescriptionPopup.TxPopup.TxSelector getSelector();

    @Override
    public void addChangeListener(@NotNull ChangeListener changeListener) {
      myListeners.add(changeListener);
    }

    @Override
    public void removeChangeListener(@NotNull ChangeListener changeListener) {
      myListeners.remove(changeListener);
    }

    @Override
    public void toggle(@Nullable AnActionEvent e, boolean auto) {
      // The toggle is applied before notifying, so the toolbar refresh and the listeners already
      // see the new mode.
      getSelector().toggle(e, auto);
      fireUpdate();
    }

    @Override
    public boolean isAuto() {
      return getSelector().isAuto();
    }

    private void fireStateChanged() {
      ChangeEvent event = new ChangeEvent(this);
      myListeners.forEach(l -> l.stateChanged(event));
    }

    protected void fireUpdate() {
      // Refreshes the enclosing toolbar so the button text shows the new mode at once. Outside a
      // toolbar only the listeners are told.
      Container toolbar = SwingUtilities.getAncestorOfClass(ActionToolbar.class, this);
      if (toolbar != null) {
        ((ActionToolbar)toolbar).updateActionsImmediately();
      }

      fireStateChanged();
    }
  }

  /**
   * Checkbox for one commit mode. Checking it commits and then switches to that mode.
   */
  private abstract static class TxMode extends CheckboxAction implements DumbAware {
    private final boolean myAuto;

    private TxMode(@NotNull @NlsActions.ActionText String text, @NotNull @NlsActions.ActionDescription String description, boolean auto) {
        super(text, description, null);
      myAuto = auto;
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      DataRequest.OwnerEx owner = getRequestOwner(e);
      // Shown and enabled only when the owner may change the transaction. super.update then fills
      // in the checked state.
      e.getPresentation().setEnabledAndVisible(owner != null && canChangeTx(owner));

      super.update(e);
    }

    @Override
    public boolean isSelected(@NotNull AnActionEvent e) {
      DataRequest.OwnerEx owner = getRequestOwner(e);
      return owner != null && isSelected(owner);
    }

    protected abstract boolean isSelected(DataRequest.OwnerEx owner);

    @Override
    public void setSelected(@NotNull AnActionEvent e, boolean state) {
      DataRequest.OwnerEx owner = getRequestOwner(e);
      // Unchecking is ignored; leaving a mode happens by checking the other checkbox.
      if (state && owner != null) selectTxMode(e, owner, myAuto);
    }
  }

  /**
   * The tooltip reuses the popup's description for this level with HTML tags removed.
   */
  private static final class IsolationLevelAction extends CheckboxAction implements DumbAware {
    private final TxIsolation myIsolation;

    private IsolationLevelAction(@NotNull TxIsolation isolation) {
      super(isolation.getName(), StringUtil.removeHtmlTags(DescriptionPopup.TxSettingsPopup.DESCRIPTIONS.get(isolation)), null);
      myIsolation = isolation;
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      DataRequest.TxIsolationOwner owner = getTxIsolationOwner(e);
      Dbms family = getDbms(owner);
      // Shown only for owners that support isolation and only when this level suits the DBMS and,
      // for grids, the table.
      e.getPresentation().setEnabledAndVisible(
        owner != null &&
        family != null &&
        myIsolation.isSupported(family, getTable(owner))
      );

      super.update(e);
    }

    @Override
    public boolean isSelected(@NotNull AnActionEvent e) {
      DataRequest.TxIsolationOwner owner = getTxIsolationOwner(e);
      // Checked when the owner's current isolation value equals this level's JDBC constant.
      return owner != null && owner.getTxIsolation() == myIsolation.getIsolation();
    }

    @Override
    public void setSelected(@NotNull AnActionEvent e, boolean state) {
      DataRequest.TxIsolationOwner owner = getTxIsolationOwner(e);
      // Checking commits the current transaction, then applies this level.
      if (state && owner != null) switchIsolationLevel(myIsolation, owner, e);
    }
  }


  /**
   * Console or session commit. Grid editing is stopped before the request so an open edit is not
   * left behind.
   */
  public static class Commit extends NonGridTxAction {
    @Override
    protected void actionPerformed(@NotNull DataRequest.OwnerEx owner, @NotNull AnActionEvent e) {
      stopEditingIfNecessary(e);
      DataRequest request = DataRequest.newTxCommit(owner);
      owner.getMessageBus().getDataProducer().processRequest(request);
    }
  }

  /**
   * Rollback sends its request without stopping grid editing.
   */
  public static class Rollback extends NonGridTxAction {
    @Override
    protected void actionPerformed(@NotNull DataRequest.OwnerEx owner, @NotNull AnActionEvent e) {
      DataRequest request = DataRequest.newTxRollback(owner);
      owner.getMessageBus().getDataProducer().processRequest(request);
    }
  }

  /**
   * Grid variant that submits pending changes and commits once that callback reports done.
   */
  public static class SubmitAndCommit extends GridTransactionAction {
    @Override
    @NotNull
    ActionCallback prepareGrid(@NotNull AnActionEvent e, @NotNull DataGrid grid) {
      return SubmitMutations.submitChangesIfExists(e);
    }

    @Override
    boolean isEnabledWithoutTx(@NotNull AnActionEvent e, @NotNull DataRequest.OwnerEx owner) {
      // Also enabled when no transaction is held yet (START_NEW) as long as there are changes to
      // submit.
      return owner.getCurrentTx() == DataRequest.START_NEW && SubmitMutations.hasChangesToSubmit(e);
    }

    @Override
    protected void performTxAction(@NotNull DataRequest.OwnerEx owner) {
      DataRequest request = DataRequest.newTxCommit(owner);
      owner.getMessageBus().getDataProducer().processRequest(request);
    }
  }

  /**
   * Grid variant that discards pending changes, then rolls back.
   */
  public static class RevertAndRollback extends GridTransactionAction {
    @Override
    @NotNull
    ActionCallback prepareGrid(@NotNull AnActionEvent e, @NotNull DataGrid grid) {
      GridDataSupport support = grid.getDataSupport();
      // Nothing pending means there is nothing to revert, and rollback follows at once.
      if (!support.hasPendingChanges()) return ActionCallback.DONE;
      GridModel<DataConsumer.Row, DataConsumer.Column> model = grid.getDataModel(DataAccessType.DATABASE_DATA);
      ModelIndexSet<DataConsumer.Row> rows = model.getRowIndices();
      ModelIndexSet<DataConsumer.Column> columns = model.getColumnIndices();
      // Reverts every row and column of the database model, so all pending edits are dropped, not
      // just the selection.
      support.revert(rows, columns);
      return ActionCallback.DONE;
    }

    @Override
    boolean isEnabledWithoutTx(@NotNull AnActionEvent e, @NotNull DataRequest.OwnerEx owner) {
      // Rollback is offered only when the owner holds the transaction.
      return false;
    }

    @Override
    protected void performTxAction(@NotNull DataRequest.OwnerEx owner) {
      DataRequest request = DataRequest.newTxRollback(owner);
      owner.getMessageBus().getDataProducer().processRequest(request);
    }
  }

  /**
   * Hidden whenever a data grid is in context, leaving grids to the grid variants. Enabled only
   * when the owner holds the transaction.
   */
  private abstract static class NonGridTxAction extends TransactionAction {
    @Override
    protected void update(@NotNull DataRequest.OwnerEx owner, AnActionEvent e) {
      boolean isGrid = DataGridUtil.getDataGrid(e.getDataContext()) != null;
      e.getPresentation().setEnabled(!isGrid && canOwnTx(owner));
      e.getPresentation().setVisible(!isGrid);
    }
  }

  /**
   * Template: stop editing, let the subclass prepare the grid, and run the transaction request
   * only when the returned callback completes. A rejected callback means the request is never
   * sent.
   */
  private abstract static class GridTransactionAction extends TransactionAction {
    @Override
    protected void actionPerformed(@NotNull DataRequest.OwnerEx owner, @NotNull AnActionEvent e) {
      stopEditingIfNecessary(e);

      DataGrid grid = DataGridUtil.getDataGrid(e.getDataContext());
      if (grid == null) return;

      prepareGrid(e, grid).doWhenDone(() -> performTxAction(owner));
    }

    @Override
    protected void update(@NotNull DataRequest.OwnerEx owner, AnActionEvent e) {
      DataGrid grid = DataGridUtil.getDataGrid(e.getDataContext());
      // Requires both a grid hook-up owner and a grid in the data context; otherwise the action is
      // hidden.
      boolean isGrid = owner instanceof DatabaseGridDataHookUp && grid != null;
      boolean enabled = isGrid && (canOwnTx(owner) || isEnabledWithoutTx(e, owner));

      Presentation presentation = e.getPresentation();
      presentation.setEnabled(enabled);
      presentation.setVisible(isGrid);
    }

    @NotNull
    abstract ActionCallback prepareGrid(@NotNull AnActionEvent e, @NotNull DataGrid grid);

    abstract boolean isEnabledWithoutTx(@NotNull AnActionEvent e, @NotNull DataRequest.OwnerEx owner);

    protected abstract void performTxAction(@NotNull DataRequest.OwnerEx owner);
  }
}
