/*
 * Backs the data-source settings dialog. The left side is a list of data sources grouped by scope,
 * then drivers, then an errors entry; the right side shows the editor of the selected entry. Each
 * listed object is wrapped in a SidePanelItem, kept in an identity map keyed by that object, and
 * each item creates its configurable lazily. Edits stay in those configurables, in the settings'
 * new-object lists and in the removed-object list until applyEditorTo applies them, deletes
 * removed objects and runs the queued tasks in the background. Selection goes through navigateTo,
 * which swaps the right panel and records history, and every editor change re-runs validation and
 * repaints the list. The toolbar and popup actions all edit this shared state, then refill the
 * side panel and restore the selection.
 */
package com.intellij.database.view.ui;

import com.intellij.CommonBundle;
import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.actions.AddDataSourceFromPath;
import com.intellij.database.actions.AddDataSourceFromUrl;
import com.intellij.database.actions.DdlActions;
import com.intellij.database.console.JdbcEngine;
import com.intellij.database.dataSource.AbstractDataSourceConfigurable;
import com.intellij.database.dataSource.AbstractDatabaseConfigurable;
import com.intellij.database.dataSource.DataSourceConfigurable;
import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.DatabaseArtifactManager;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DatabaseDriverImpl;
import com.intellij.database.dataSource.DatabaseDriverManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.LocalDataSourceManager;
import com.intellij.database.dataSource.validation.DataSourceProblem;
import com.intellij.database.dataSource.validation.DataSourceProblemsCollector;
import com.intellij.database.dataSource.validation.DataSourceProblemsProvider;
import com.intellij.database.dataSource.validation.NamedProgressive;
import com.intellij.database.dialects.DatabaseErrorHandler;
import com.intellij.database.introspection.DBIntrospectionOptions;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.psi.DataSourceManager;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbDataSourceImpl;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPresentation;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbPsiFacadeImpl;
import com.intellij.database.util.DbUIUtil;
import com.intellij.database.util.DbUtil;
import com.intellij.database.util.SqlDialects;
import com.intellij.database.view.ui.SidePanelItem.DataSourceItem;
import com.intellij.database.view.ui.SidePanelItem.DriverItem;
import com.intellij.database.view.ui.SidePanelItem.ErrorsItem;
import com.intellij.database.view.ui.SidePanelItem.ItemsVisitor;
import com.intellij.icons.AllIcons;
import com.intellij.ide.DataManager;
import com.intellij.ide.IdeTooltipManager;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AlwaysVisibleActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonShortcuts;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.actionSystem.impl.ActionButton;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Progressive;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.roots.ui.configuration.SidePanelCountLabel;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.OnePixelDivider;
import com.intellij.openapi.ui.Splitter;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Getter;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.NlsActions;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.sql.database.SqlDataSource;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.ui.AnActionButton;
import com.intellij.ui.AnActionButtonRunnable;
import com.intellij.ui.AnActionButtonUpdater;
import com.intellij.ui.ComponentUtil;
import com.intellij.ui.HintHint;
import com.intellij.ui.JBColor;
import com.intellij.ui.OnePixelSplitter;
import com.intellij.ui.PopupHandler;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.UserActivityWatcher;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.ui.components.labels.LinkLabel;
import com.intellij.ui.components.panels.NonOpaquePanel;
import com.intellij.ui.navigation.BackAction;
import com.intellij.ui.navigation.ForwardAction;
import com.intellij.ui.navigation.History;
import com.intellij.ui.navigation.Place;
import com.intellij.ui.scale.JBUIScale;
import com.intellij.ui.speedSearch.SpeedSearchUtil;
import com.intellij.util.Function;
import com.intellij.util.IconUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PlatformIcons;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.messages.MessageBusConnection;
import com.intellij.util.text.CaseInsensitiveStringHashingStrategy;
import com.intellij.util.ui.EmptyIcon;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StartupUiUtil;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.update.UiNotifyConnector;

import gnu.trove.THashSet;
import gnu.trove.TIntArrayList;

import icons.DatabaseIcons;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.event.HyperlinkEvent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.DatabaseBundle.message;
import static com.intellij.util.ObjectUtils.tryCast;

/**
 * 配置容器类 对标页面 Database Source Configuration
 *
 */
class DatabaseConfigEditorImpl extends SettingsEditor<DatabaseConfigEditorImpl.DataSourceSettings>
  implements DatabaseConfigEditor, Place.Navigator {
  private static final Logger LOG = Logger.getInstance(DatabaseConfigEditorImpl.class);
  /**
   * Either the credentials passed in with the settings or a fresh UI instance; getSecretService
   * returns it, and copies of data sources use it as the credential source.
   */
  private final DatabaseCredentials myDatabaseCredentials;
  // 修改记录
  private final SimpleModificationTracker myModificationTracker = new SimpleModificationTracker();

  private final DataSourceSettings mySettings; // 数据源配置设置
  private final JPanel myRootPanel; // 根面板
  private final JPanel myRightPanel; // 右边面板配置
  // <内部配置组件，侧面板项>
  private final Map<Object, SidePanelItem<?, ?>> mySidePanelItems = new IdentityHashMap<Object, SidePanelItem<?, ?>>();
  private final JPanel myInfoPanel; // 信息面板
  private SidePanelItem<?, ?> mySelectedItem; //选择的配置项
  private DataSourceErrorsConfigurable myErrorsConfigurable; //对应 Database Errors
  private final ValidationComponent myValidationComponent;  //校验组件
  private final ValidationComponent myErrorInfoComponent;   //错误信息组件
  private final DataSourceProblemsCollector<SidePanelItem<?, ?>> myErrorsCollector;  //错误收集器
  /**
   * Objects the user removed but not yet applied; getAllDataSources and getAllDrivers leave them
   * out, applyEditorTo deletes them for real and then empties the list, and resurrectDriver can
   * take a driver back out of it.
   */
  private final List<Object> myRemovedObjects = new ArrayList<Object>(); // 存储移除的对象
  private final UserDataHolderBase myUserDataHolder = new UserDataHolderBase(); //持有用户数据
  /**
   * While true, stateChangedAsyncInner returns at once, so the rebuild done by refillSidePanel is
   * not treated as a user edit that clears caches or updates driver dependants.
   */
  private boolean myFilling = false; //填充侧面板的标记
  private History myHistory = new History(this); // 历史记录
  private DataSourceSidePanel mySidePanel; //数据源侧面板
  private AddAction myAddAction; //添加动作
  /**
   * Non-null only while applyEditorTo runs; onChangesApplied adds to it and throws
   * IllegalStateException when it is null.
   */
  private List<Progressive> myOnApplyTasks; // 当应用改变时需要执行的任务

  // 构造方法，初始化配置内容
  DatabaseConfigEditorImpl(@NotNull DataSourceSettings settings) {
    //1.设置数据源配置设置
    int newDsAmount = settings.newDataSources.size();
    // Sizes are read only to log them, and only when either list holds more than 10 entries (11
    // data sources logs, 10 does not).
    int newDrAmount = settings.newDrivers.size();
    if (newDsAmount > 10 || newDrAmount > 10) {
      LOG.info("Data Sources: " + newDsAmount + ", Drivers: " + newDrAmount);
    }
    mySettings = settings;
    // A null credentials argument falls back to a new UI credentials instance, so
    // myDatabaseCredentials is never left null.
    myDatabaseCredentials = mySettings.newCredentials == null ? DatabaseCredentials.newUIInstance() : mySettings.newCredentials;
    //2.初始化根面板、右面板、校验组件与信息面板
    myRootPanel = new MyRootPanel(new BorderLayout());
    myRightPanel = new NonOpaquePanel(new BorderLayout(0, 5));
    // The boolean is the closeable flag: the bottom validation strip has no close link, while the
    // error info strip above it gets one that clears the notification.
    myValidationComponent = new ValidationComponent(false); //校验组件
    myErrorInfoComponent = new ValidationComponent(true);   //错误信息组件
    myInfoPanel = new JPanel(new BorderLayout()); // 信息面板
    myInfoPanel.add(myErrorInfoComponent, BorderLayout.NORTH);
    myInfoPanel.add(myValidationComponent, BorderLayout.SOUTH);
    // 3.错误信息配置
    myErrorsConfigurable = new DataSourceErrorsConfigurable(this, () -> {
      // This callback runs after construction, when myErrorsConfigurable and mySidePanel are both
      // set; it repaints the list and widens the side panel to fit the errors row, whose text
      // depends on the error count.
      Place place = getPlace(myErrorsConfigurable);
      mySidePanel.getList().revalidate(); // 列表重新验证
      mySidePanel.getList().repaint(); // 列表重新绘制
      mySidePanel.setMinimumWidth(mySidePanel.getItemWidth(place)); //设置侧面板最小宽度
    });
    // 新建错误收集器，将内部错误配置类作为错误提供者
    myErrorsCollector = new DataSourceProblemsCollector<SidePanelItem<?, ?>>(myErrorsConfigurable);
    // 4.分割线的左右面板，右边是 myRightPanel
    Splitter mySplitter = new OnePixelSplitter(false, 0.3f);
    // 左边核心面板，右边是容器
    mySplitter.setFirstComponent(createLeftPanel());
    mySplitter.setSecondComponent(myRightPanel);
    myRootPanel.add(mySplitter, BorderLayout.CENTER);
    // 5.设置面板尺寸
    Dimension d = myRootPanel.getPreferredSize();
    // Keeps the dialog at least 800 by 600 while still honouring a larger preferred size; for
    // example a 700 by 900 preferred size becomes 800 by 900.
    d.width = Math.max(d.width, 800);
    d.height = Math.max(d.height, 600);
    myRootPanel.setPreferredSize(d);
    // 6.设置用户数据，提供驱动变体
    putUserData(DataSourceConfigurable.DRIVER_VARIANTS_PROVIDER,
                dataSource -> getDrivers(JBIterable.of(dataSource)).toList());
    // 7.默认选中项为null，重置树模型
    setSelectedEditor(null);
    // setSelectedEditor(null) runs first, so with no selected item and an empty right panel it
    // builds the placeholder; resetTreeModel then fills the list and navigates to the initial
    // selection.
    resetTreeModel(settings);
    // 8.checkForUpdates
    DatabaseArtifactManager.getInstance().checkForUpdates();
    // The connection is created with this editor as its disposable parent, so the subscription
    // below ends when the editor is disposed.
    MessageBusConnection connection = ApplicationManager.getApplication().getMessageBus().connect(this);
    // 9.驱动构件更新时，重置相关驱动配置
    connection.subscribe(DatabaseArtifactManager.TOPIC, (DatabaseArtifactManager.ArtifactListener)version -> {
      // On a driver artifact update, each driver item whose edited driver has artifacts is
      // reloaded from its temp copy, its data sources are refreshed and its cached modified flag
      // is dropped; returning true keeps the visitor going over every item.
      ContainerUtil.process(mySidePanelItems.values(), new ItemsVisitor() {
        @Override
        boolean visit(@NotNull DriverItem item) {
          DatabaseDriverConfigurable configurable = item.getConfigurable();
          DatabaseDriver driver = configurable == null ? null : configurable.getTempDriver();
          List<DatabaseDriver.ArtifactRef> artifacts = driver == null ? Collections.<DatabaseDriver.ArtifactRef>emptyList() : driver.getArtifacts();
          // A null version means the update is not tied to one artifact, so any driver with
          // artifacts is reloaded; otherwise at least one of its artifacts must match the version.
          if (!artifacts.isEmpty() && (
            version == null || ContainerUtil.exists(artifacts, artifact -> DatabaseDriverImpl.matches(artifact, version)))) {
            configurable.resetFromTemp();
            updateDriverDependants(driver);
            item.resetModifiedCache();
          }
          return true;
        }
      });
    });
    // 10.添加设置编辑器监听器
    addSettingsEditorListener(e -> {
      // State handling runs before the side-panel update so that caches are cleared and driver
      // dependants refreshed before validation reads them and the list is repainted.
      stateChangedAsyncInner();
      updateSidePanelImpl();
    });
  }

  // 更新依赖该驱动的数据源
  void updateDriverDependants(DatabaseDriver driver) {
    // 1.获取driver
    DatabaseDriver actualDriver = getTempTargetOrTarget(driver).get();
    // 2.侧面板的处理器 更新 driver相关属性
    ContainerUtil.process(mySidePanelItems.values(), new ItemsVisitor() {
      // Both the data source's driver and the changed driver go through getTempTargetOrTarget, so
      // a data source matches whether it points at the saved driver or at its edited copy.
      @Override
      boolean visit(@NotNull DataSourceItem item) {
        // 2.1 定义数据源
        LocalDataSource dataSource = item.extractActualLocalDataSource();
        // 2.2 获取数据源driver
        DatabaseDriver dataSourceDriver = dataSource == null ? null : dataSource.getDatabaseDriver();
        // 2.3 driver不为空，并且actualDriver等于dataSourceDriver
        if (dataSourceDriver != null && actualDriver == getTempTargetOrTarget(dataSourceDriver).get()) {
          // 2.3.1 定义ds配置区
          AbstractDataSourceConfigurable<?, ?> configurable = (AbstractDataSourceConfigurable<?, ?>)item.getConfigurable();
          // 2.3.2 配置区配置不为空，进行配置 否则 创建新的配置区 onUserActivity
          if (configurable != null) configurable.onUserActivity(); else createEditorIfNeeded(item);
          // 2.3.3 错误收集器更新当前项
          myErrorsCollector.update(item);
        }
        // Returning true lets the visitor reach every data source rather than stopping at the
        // first match.
        return true;
      }
    });
  }

  // 更新侧面板及对应配置
  private void updateSidePanelImpl() {
    // Read once into a local so the anonymous visitor below compares against the same item even if
    // navigation changes mySelectedItem.
    SidePanelItem<?, ?> item = mySelectedItem;
    // 若选中项为空，不操作
    if (item == null) return;
    // 更新错误集合项
    myErrorsCollector.update(mySelectedItem);
    // 更新验证问题
    updateValidationProblem(mySelectedItem);
    // 列表 重新 验证与绘制
    mySidePanel.getList().revalidate();
    mySidePanel.getList().repaint();
    // 若对象是DatabaseDriver，更新侧面板项
    if (item.getObject() instanceof DatabaseDriver) {
      // Only when a driver is selected: every data source whose driver is that exact driver object
      // gets a configurable, created if missing, and is told to actualize its driver.
      ContainerUtil.process(mySidePanelItems.values(), new ItemsVisitor() {
        @Override
        boolean visit(@NotNull DataSourceItem dsItem) {
          LocalDataSource source = dsItem.extractActualLocalDataSource();
          if (source != null && source.getDatabaseDriver() == item.getObject()) {
            DataSourceConfigurable conf = tryCast(createEditorIfNeeded(dsItem), DataSourceConfigurable.class);
            // 更新驱动
            if (conf != null) conf.actualizeDriver();
            // Both branches return true, so all data sources are visited whether or not they
            // matched.
            return true;
          }
          return true;
        }
      });
    }
  }

  // 改变 异步 内部方法
  private void stateChangedAsyncInner() {
    // Events fired while refillSidePanel rebuilds the list are ignored here.
    if (myFilling) return;
    // 1.清除修改缓存
    clearModifiedCache();
    // 2.获取选中项配置
    Configurable configurable = mySelectedItem == null ? null : mySelectedItem.getConfigurable();
    // 3.若为AbstractDatabaseConfigurable，配置改变活动
    if (configurable instanceof AbstractDatabaseConfigurable) {
      ((AbstractDatabaseConfigurable)configurable).onUserActivity();
    }
    // 4.若为DatabaseDriverConfigurable ，要更新相关项驱动
    if (configurable instanceof DatabaseDriverConfigurable) {
      // A driver edit also refreshes every data source that uses the driver, through its temp
      // copy.
      updateDriverDependants(((DatabaseDriverConfigurable)configurable).getTempDriver());
    }
  }

  // 获取位置
  @Nullable
  private Place getPlace(@Nullable Object object) {
    // The map is an IdentityHashMap, so the lookup finds an item only for the very instance it was
    // registered with; an equal but different object gives null.
    SidePanelItem<?, ?> item = mySidePanelItems.get(object);
    return item == null ? null : item.getPlace();
  }

  // 获取项，通过位置
  @Nullable
  private SidePanelItem<?, ?> getItem(@Nullable Place place) {
    // A place may hold an item from an older fill of the list; looking it up again by its object
    // returns the item registered now, or null if that object is no longer listed.
    SidePanelItem<?, ?> item = SidePanelItem.getItem(place);
    if (item != null) item = mySidePanelItems.get(item.getObject());
    return item;
  }

  // 清除修改缓存
  @Override
  public void clearModifiedCache() {
    // Bumping the counter lets anyone holding getModificationTracker see that cached state is
    // stale; each item then recomputes its modified flag on the next request.
    myModificationTracker.incModificationCount();
    for (SidePanelItem<?, ?> item : mySidePanelItems.values()) {
      item.resetModifiedCache();
    }
  }

  @Override
  public void refresh() {
    updateSidePanelImpl();
  }

  // 将侧面板项，减少移除
  private void removeSidePanelItem(@NotNull SidePanelItem<?, ?> item) {
    // Unregisters the item, drops its configurable and its problem provider; the assert checks the
    // invariant that the map held exactly this item for its object.
    SidePanelItem<?, ?> old = mySidePanelItems.remove(item.getObject());
    item.removeConfigurable();
    myErrorsCollector.remove(item);
    //noinspection ConstantConditions
    assert old == item;
  }

  // 获取用户数据
  @Nullable
  @Override
  public <T> T getUserData(@NotNull Key<T> key) {
    return myUserDataHolder.getUserData(key);
  }

  // 设置用户数据
  @Override
  public <T> void putUserData(@NotNull Key<T> key, @Nullable T value) {
    myUserDataHolder.putUserData(key, value);
  }

  public void setHistory(History history) {
    myHistory = history;
  }

  /**
   * Does nothing when the place resolves to the item already selected; otherwise it swaps the
   * right panel, records history, optionally focuses the editor, and selects the row. It always
   * returns an already-done callback, so doWhenDone callers run at once.
   */
  @NotNull
  public ActionCallback navigateTo(@Nullable Place place, boolean requestFocus) {
    SidePanelItem<?, ?> item = getItem(place);
    if (item != mySelectedItem) {
      setSelectedEditor(item);
      // 获取当前项，为选中项，
      // 1.记录查询位置
      // 2.聚焦组件
      if (mySelectedItem != null) {
        // History asks queryPlace for the current place, which stores the newly selected item in
        // it.
        myHistory.pushQueryPlace();
        if (requestFocus) {
          Configurable configurable = mySelectedItem.getConfigurable();
          JComponent toFocus = configurable == null ? null : configurable.getPreferredFocusedComponent();
          if (toFocus != null) {
            // Focus is requested only after the component is first shown, since a component not
            // yet displayed cannot take focus.
            UiNotifyConnector
              .doWhenFirstShown(toFocus, () -> IdeFocusManager.getInstance(mySettings.facade.getProject()).requestFocus(toFocus, false));
          }
        }
      }
      // 3.选择位置，更新侧面板项
      mySidePanel.select(place);
      updateSidePanelImpl();
    }
    // A null or unknown place clears the selection and shows the placeholder editor, and still
    // returns DONE.
    return ActionCallback.DONE;
  }

  public void queryPlace(@NotNull Place place) {
    // Stores the selected item into the place so back and forward navigation can restore it.
    SidePanelItem.setItem(place, mySelectedItem);
  }

  // 返回设置中此首选聚焦组件
  public JComponent getPreferredFocusedComponent() {
    // The list gets focus unless the selected item is the one the settings asked to open with, in
    // which case that editor's preferred component is used when it has one.
    if (mySettings.selection == null || mySelectedItem == null || mySelectedItem.getObject() != mySettings.selection) return mySidePanel.getList();
    Configurable configurable = mySelectedItem.getConfigurable();
    JComponent toFocus = configurable == null ? null : configurable.getPreferredFocusedComponent();
    return toFocus != null ? toFocus : mySidePanel.getList();
  }

  // 释放编辑器：移除所有侧面板项，并丢弃失效的新数据源
  @Override
  protected void disposeEditor() {
    super.disposeEditor();
    // Iterates a copy because removeSidePanelItem removes entries from the map being walked.
    for (SidePanelItem<?, ?> item : new ArrayList<SidePanelItem<?, ?>>(mySidePanelItems.values())) {
      removeSidePanelItem(item);
    }
    myErrorsConfigurable.disposeUIResources();
    // New data sources that are no longer valid are dropped from the settings when the editor goes
    // away.
    mySettings.newDataSources.removeIf(o -> !o.isValid());
  }

  // 返回选中项配置的帮助主题
  public String getHelpTopic() {
    Configurable configurable = mySelectedItem == null ? null : mySelectedItem.getConfigurable();
    return configurable == null ? null : configurable.getHelpTopic();
  }

  // 是否有移除、新建或修改过的项
  public boolean isAnyEditorModified() {
    // Any pending removal counts as a modification even when no item reports a change.
    if (!myRemovedObjects.isEmpty()) return true;
    for (SidePanelItem<?, ?> item : mySidePanelItems.values()) {
      if (isObjectModified(item)) return true;
    }
    return false;
  }

  // 从设置重置编辑器，并重置所有已修改项的配置
  @Override
  protected void resetEditorFrom(@NotNull DataSourceSettings settings) {
    resetTreeModel(settings);
    for (SidePanelItem<?, ?> item : mySidePanelItems.values()) {
      // Only items that report a change are reset; an item that reports a change is expected to
      // have a configurable, which requireNonNull enforces.
      if (item.isModified()) Objects.requireNonNull(item.getConfigurable()).reset();
    }
    clearModifiedCache();
  }

  // 将编辑器中的修改应用到设置，删除已移除的对象，并在后台执行应用任务
  @Override
  protected void applyEditorTo(@NotNull DataSourceSettings settings) throws ConfigurationException {
    // The task list must exist before items are applied, because configurables may call
    // onChangesApplied while applying.
    myOnApplyTasks = new ArrayList<>();

    for (SidePanelItem<?, ?> item : new ArrayList<SidePanelItem<?, ?>>(mySidePanelItems.values())) {
      // Newly created objects are applied even when unmodified, since they do not exist outside
      // the dialog until now.
      boolean created = isObjectCreated(item);
      if (!(item.isModified() || created)) continue;
      item.apply();
      // Once applied, a created object is taken off the new lists, so a later apply does not treat
      // it as new again.
      if (created) ensureNewObjectDropped(item.getObject());
    }

    // 关闭所有文件（在数据源移除之前）
    DdlActions.closeAllFilesBeforeDataSourceRemoval(mySettings.facade.getProject(),
                                                    JBIterable.from(myRemovedObjects).filter(DbDataSourceImpl.class).addAllTo(new LinkedHashSet<DbDataSource>()));
    // remove objects
    for (Iterator<Object> it = myRemovedObjects.iterator(); it.hasNext(); ) {
      // Each removed object is deleted and then dropped from the pending list, which ends up
      // empty.
      removeObject(it.next());
      it.remove();
    }

    // 清除修改缓存
    clearModifiedCache();
    // 获取已选中的侧面板项;将配置容器的设置填充到侧面板项
    Set<SidePanelItem<?, ?>> selection = getSelectedItems().toSet();
    // Selection is captured as items before the refill and restored by identity afterwards;
    // createItem reuses items for objects still listed, so the same rows become selected again.
    refillSidePanel(mySettings);
    restoreSelection(selection);

    // The queue is detached and the field reset, so any onChangesApplied call from here on throws
    // instead of adding to a list that will not run.
    List<Progressive> queue = myOnApplyTasks;
    myOnApplyTasks = null;

    // 以后台任务模式执行 queue
    new Task.Backgroundable(mySettings.facade.getProject(), message("progress.title.DatabaseConfigEditor.applying.changes.to.data.sources"), false) {
      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        // Progress is set before each task as its index over the count; with 4 tasks the fractions
        // are 0, 0.25, 0.5 and 0.75.
        indicator.setIndeterminate(false);
        for (int i = 0; i < queue.size(); i++) {
          Progressive task = queue.get(i);
          // The background task was created with cancellation disabled, so every queued task is
          // attempted.
          indicator.setFraction((double)i / queue.size());
          // A RuntimeException from one task is logged as a warning and the rest still run.
          try {
            task.run(indicator);
          }
          catch (RuntimeException e) {
            LOG.warn(e);
          }
        }
      }
    }.queue();
    // 清除psi缓存
    ((DbPsiFacadeImpl)mySettings.facade).clearCaches();
  }

  // 重置树结构模型
  private void resetTreeModel(DataSourceSettings settings) {
    // 填充侧面板
    refillSidePanel(settings);
    // 导航选中 项
    navigateTo(mySettings.selection, false);
  }

  @NotNull
  Project getProject() {
    return mySettings.facade.getProject();
  }

  // 创建组件 设置编辑区组件JPanel
  @NotNull
  @Override
  protected JComponent createEditor() {
    // The whole UI is built in the constructor, so this only hands back the root panel.
    return myRootPanel;
  }

  // 注册项
  private <I extends SidePanelItem<?, ?>> I createItem(@NotNull I item) {
    // 侧面板项 允许覆盖旧的项目项
    mySidePanelItems.put(item.getObject(), item);
    // 错误收集 提供者
    ensureErrorProviderExistence(item);
    // Registering replaces any entry for the same object, and a problems provider is added only if
    // none is registered yet.
    return item;
  }

  @NotNull
  private DataSourceItem createItem(@NotNull DbDataSource obj) {
    // Reusing the registered item keeps its configurable, edits and selection across refills; an
    // entry for a data source is expected to be a DataSourceItem.
    DataSourceItem item = (DataSourceItem)mySidePanelItems.get(obj);
    // New items need the implementation type DbDataSourceImpl, so the data source is cast to it.
    if (item == null) item = new DataSourceItem(this, (DbDataSourceImpl)obj);
    return createItem(item);
  }

  // 创建驱动项
  @NotNull
  private DriverItem createItem(@NotNull DatabaseDriver obj) {
    // 1.尝试从侧面板项中获取
    DriverItem item = (DriverItem)mySidePanelItems.get(obj);
    // 2.获取空，使用对象驱动新建面板项
    if (item == null) item = new DriverItem(this, obj);
    // 3.创建项
    return createItem(item);
  }

  @NotNull
  private ErrorsItem createItem(@NotNull DataSourceErrorsConfigurable obj) {
    // 1.尝试获取项 没有新建
    ErrorsItem item = (ErrorsItem)mySidePanelItems.get(obj);
    if (item == null) item = new ErrorsItem(this, obj);
    // 2.创建项
    return createItem(item);
  }
  // 添加侧面项 至 侧面板，返回侧面板项
  @NotNull
  private SidePanelItem<?, ?> addToSidePanel(@NotNull SidePanelItem<?, ?> item) {
    // A new place is made for each fill of the list; the item stays the same across fills.
    Place place = item.createPlace();
    mySidePanel.addPlace(place);
    return item;
  }

  // 确认错误存在性 根据返回的问题对象，加入错误收集器
  private void ensureErrorProviderExistence(@NotNull SidePanelItem<?, ?> item) {
    // Only items that are themselves problem providers are added to the collector, and each one
    // only once.
    DataSourceProblemsProvider provider = tryCast(item, DataSourceProblemsProvider.class);
    if (provider != null && !myErrorsCollector.contains(item)) {
      myErrorsCollector.add(item, provider);
    }
  }

  // 填充侧面板 元素
  private void refillSidePanel(@NotNull DataSourceSettings settings) {
    // The flag is raised and list selection set to adjusting before clearing, so neither change
    // listeners nor the selection listener react to the rebuild.
    myFilling = true;
    try {
      // 1.获取侧面板列表，设置为adjusting 选择模式
      mySidePanel.getList().getSelectionModel().setValueIsAdjusting(true);
      // 2.清除侧面板
      mySidePanel.clear();
      // 3.定义分割线部分
      List<String> sections = Arrays.asList("Global Data Sources", "Project Data Sources", "DDL Data Sources", "Imported Data Sources");
      // 4.<> 节数据映射到整数
      Function<DataSourceItem, Integer> sectionMapper = item -> item.isGlobal() ? 0 :
                                                                item.isImported() ? 3 :
                                                                item.getObject().getDelegate() instanceof SqlDataSource ? 2 : 1;
      //5.部分  数据源项列表
      List<List<DataSourceItem>> items = new ArrayList<List<DataSourceItem>>(sections.size());
      // List index i holds the data sources of section i; the mapper picks global (0) before
      // imported (3) before SQL-file backed (2), with everything else project (1), so a global
      // imported source lands in section 0.
      for (int i = 0; i < sections.size(); i++) items.add(new ArrayList<DataSourceItem>());
      // 6. 获取全部数据源，创建数据源项并添加至items[i] 索引中,创建的新元素
      for (DbDataSource element : getAllDataSources()) {
        // Reuses the existing item for a data source already listed.
        DataSourceItem item = createItem(element);
        items.get(sectionMapper.fun(item)).add(item);
      }
      Set<SidePanelItem<?, ?>> addedItems = new HashSet<SidePanelItem<?, ?>>();
      // 7.排序每个分片的数据源项
      for (int i = 0; i < sections.size(); i++) {
        // A separator is added for every section even when the section has no data sources.
        mySidePanel.addSeparator(sections.get(i));
        List<DataSourceItem> list = items.get(i);
        // Within a section, rows are ordered by name with the shared names comparator.
        list.sort(Comparator.comparing(DataSourceItem::getName, DbPresentation.NAMES_COMPARATOR));
        for (SidePanelItem<?, ?> item : list) addedItems.add(addToSidePanel(item));
      }
      // 8.驱动分割区部分
      mySidePanel.addSeparator("--");
      mySidePanel.addSeparator("Drivers");
      // A hash set of new drivers makes the membership test below cheap.
      HashSet<DatabaseDriver> newDrivers = new HashSet<DatabaseDriver>(mySettings.newDrivers);
      // 9.所有驱动循环
      for (DatabaseDriver driver : getAllDrivers(settings)) {
        // 9.1 创建驱动项
        SidePanelItem<?, ?> item = createItem(driver);
        // 9.2 创建驱动项中的配置组件
        if (newDrivers.contains(driver)) {
          // Drivers that are new in this dialog get their configurable at once, unlike existing
          // drivers, which get one when first opened.
          createEditorIfNeeded(item);
        }
        // 9.3 添加新的侧面板项
        addedItems.add(addToSidePanel(item));
      }
      // 10. 错误信息区部分
      mySidePanel.addSeparator("---");
      ErrorsItem errorsItem = createItem(myErrorsConfigurable);
      addedItems.add(addToSidePanel(errorsItem));
      // 11. 对于侧面板中没有映射的项，将其移除
      for (SidePanelItem<?, ?> item : new ArrayList<SidePanelItem<?, ?>>(mySidePanelItems.values())) {
        // Items not re-added in this pass, such as removed or vanished objects, are unregistered
        // along with their configurables and problem providers.
        if (!addedItems.contains(item)) {
          removeSidePanelItem(item);
        }
      }
      // 12. 设置侧面板宽度
      mySidePanel.setMinimumWidth(mySidePanel.getItemWidth(getPlace(myErrorsConfigurable)));
    }
    finally {
      // 13. 重新设置选择模式
      myFilling = false;
      // Runs in finally so the flag and the adjusting state are restored even if the rebuild
      // throws.
      mySidePanel.getList().getSelectionModel().setValueIsAdjusting(false);
    }
  }

  // 获取数据源组
  public int getDataSourceGroup(@Nullable Object object) {
    // Maps a data source to 2, a driver to 1 and anything else, including null, to 0.
    switch (Kind.kindOf(object)) {
      case DATABASE:
        return 2;
      case DRIVER:
        return 1;
      default:
        return 0;
    }
  }

  // 创建工具栏组件
  @NotNull
  private JComponent createToolbarComponent(@NotNull AnAction ... actions) {
    // 1.创建组
    DefaultActionGroup toolbarGroup = new DefaultActionGroup();
    toolbarGroup.addAll(actions);
    // 2.行动管理器创建工具行动，ProjectViewToolbar
    ActionToolbar toolbar = ActionManager.getInstance().createActionToolbar("ProjectViewToolbar", toolbarGroup, true);
    // No space is kept for an overflow popup icon.
    toolbar.setReservePlaceAutoPopupIcon(false);
    // Targeting the root panel makes toolbar actions take their data context from MyRootPanel,
    // which supplies the history and the facade.
    toolbar.setTargetComponent(myRootPanel);
    // 3.创建工具栏通用组件，设置背景 侧面板的背景颜色
    JComponent component = toolbar.getComponent();
    component.setBackground(UIUtil.SIDE_PANEL_BACKGROUND);
    return component;
  }

  // 创建左面板
  private JComponent createLeftPanel() {
    mySidePanel = new DataSourceSidePanel(
      new MyComponentConfigurator(),
      place -> {
        SidePanelItem<?, ?> item = SidePanelItem.getItem(place);
        return item == null ? null : item.getName();
      });
    // 侧面板列表项，增加选择监听器，选择变化时导航到对应项
    mySidePanel.getList().addListSelectionListener(e -> {
      // Selection events marked as adjusting, including those made during refillSidePanel, are
      // skipped.
      if (e.getValueIsAdjusting()) return;
      Object o = ((JList)e.getSource()).getSelectedValue();
      // The selected place is turned back into its object, so navigation goes through the current
      // item map rather than a possibly old place.
      Object object = SidePanelItem.getObject(SidePanelItem.getItem(tryCast(o, Place.class)));
      navigateTo(object, false);
    });
    // 行动管理器
    ActionManager actionManager = ActionManager.getInstance();
    // 增删改查 etc.
    JList<?> target = mySidePanel.getList();
    myAddAction = new AddAction();
    // Each shortcut is registered on the list only, so it acts only while the list has focus.
    myAddAction.registerCustomShortcutSet(CommonShortcuts.getNewForDialogs(), target);
    AnAction removeAction = new RemoveAction();
    removeAction.registerCustomShortcutSet(CommonShortcuts.getDelete(), target);
    AnAction copyAction = new CopyAction();
    copyAction.registerCustomShortcutSet(CommonShortcuts.getDuplicate(), target);
    AnAction editDefaultsAction = new GoToDriverAction();
    // Go to driver, show usages and revert reuse the shortcuts of the matching global IDE actions.
    editDefaultsAction.registerCustomShortcutSet(actionManager.getAction("GotoDeclaration").getShortcutSet(), target);
    AnAction forwardAction = new ForwardAction(myRootPanel, this);
    AnAction backAction = new BackAction(myRootPanel, this);
    AnAction showUsagesAction = new ShowDriverUsagesAction();
    AnAction resetToPredefAction = new ResetToPredefinedAction();
    AnAction scopeAction = new DataSourceScopeAction();

    showUsagesAction.registerCustomShortcutSet(actionManager.getAction("FindUsages").getShortcutSet(), target);
    AnAction revertAction = new ResetAction();
    revertAction.registerCustomShortcutSet(actionManager.getAction("ChangesView.Revert").getShortcutSet(), target);
    // 加载源动作
    AnAction sourceLoading = new SourceLoadingAction();
    // 工具栏面板
    JPanel toolbarsPanel = new JPanel(new BorderLayout());
    // 增加工具栏
    toolbarsPanel.add(createToolbarComponent(myAddAction, removeAction, copyAction, editDefaultsAction, scopeAction), BorderLayout.CENTER);
    // Back and forward sit at the right end of the toolbar row, the editing actions fill the rest.
    toolbarsPanel.add(createToolbarComponent(backAction, forwardAction), BorderLayout.EAST);
    JPanel result = new JPanel(new BorderLayout());
    result.add(toolbarsPanel, BorderLayout.NORTH);
    // 增加侧面版
    result.add(mySidePanel.getComponent(), BorderLayout.CENTER);
    // 4.组添加增删改查 etc
    DefaultActionGroup group = new DefaultActionGroup();
    group.add(myAddAction);
    group.add(removeAction);
    group.add(copyAction);
    group.add(scopeAction);
    group.addSeparator();
    group.add(editDefaultsAction);
    group.add(new ChooseDriverGroup());
    group.add(showUsagesAction);
    group.addSeparator();
    group.add(revertAction);
    group.add(resetToPredefAction);
    group.add(sourceLoading);
    // The context menu of the list holds the same actions plus the driver-change group and source
    // loading.
    PopupHandler.installPopupHandler(target, group, "unknown", actionManager);
    return result;
  }

  // 显示用途popup
  private void showUsagesPopup(@Nullable DriverItem item) {
    // 1.使用工厂模式创建List pop对象
    JBPopupFactory popupFactory = JBPopupFactory.getInstance();
    // One navigation action is collected for each data source that uses the driver.
    List<AnAction> actions = new ArrayList<AnAction>();
    // 2.若驱动不为空，遍历侧面板项values处理
    if (item != null) {
      ContainerUtil.process(mySidePanelItems.values(), new ItemsVisitor() {
        @Override
        boolean visit(@NotNull DataSourceItem element) {
          // 2.1 获取本地数据源
          LocalDataSource dataSource = element.extractActualLocalDataSource();
          // 2.2 获取数据源驱动
          DatabaseDriver driver = dataSource == null ? null : dataSource.getDatabaseDriver();
          // 2.3 为空继续
          if (driver == null)
            return true;
          // 2.4 若 驱动 等于 项目中的驱动 或者 等于其临时驱动
          if (driver == item.getObject() || driver == getTempTargetOrTarget(item.getObject()).get()) {
            // A data source is listed if its driver is the driver object itself or that driver's
            // edited temp copy.
            actions.add(new DumbAwareAction(element.getName(), null, element.getObject().getIcon()) {
              @Override
              public void actionPerformed(@NotNull AnActionEvent e) {
                navigateTo(element.getObject(), false);
              }
            });
          }
          return true;
        }
      });
    }
    // 3.无动作时弹窗提示
    if (actions.isEmpty()) {
      // With no item or no matching data source, an info dialog is shown instead of a popup.
      Messages.showInfoMessage(mySidePanel.getComponent(),
                               message("dialog.message.DatabaseConfigEditor.no.usages.found"),
                               message("dialog.title.DatabaseConfigEditor.driver.usages"));
    }
    // 4.弹出action组
    else {
      // 4.1 获取侧面板的 list项
      JList<Place> list = mySidePanel.getList();
      // 4.2 获取已选中的索引
      int selectedRow = list.getSelectedIndex();
      // 4.3 索引获取已选中的bound
      Rectangle rowBounds = list.getCellBounds(selectedRow, selectedRow);
      // The popup is anchored at the selected row and moved right by the row width, capped at the
      // width of the list's parent, so it opens at the visible right edge.
      Point location = rowBounds.getLocation();
      // 4.4 更新坐标位置
      location.x += Math.min(rowBounds.width, list.getParent().getWidth());
      // 4.5 计算数目
      int count = actions.size();
      // 4.5 创建消息
      ListPopup popup = popupFactory.createActionGroupPopup(
        message("popup.title.DatabaseConfigEditor.used.by.choice.data.source.data.sources", count, count == 0 ? 0 : 1),
        new DefaultActionGroup(actions),
        DataManager.getInstance().getDataContext(list),
        null,
        true);
      // 4.6 展示在相对位置
      popup.show(new RelativePoint(list, location));
    }
  }
 // 获取对象的名称
  @Nullable
  public String getObjectName(@Nullable Object object) {
    // Null for objects that have no registered item.
    SidePanelItem<?, ?> item = mySidePanelItems.get(object);
    return item == null ? null : item.getName();
  }
 // 对象是否为新创建的
  private boolean isObjectCreated(@Nullable SidePanelItem<?, ?> item) {
    // Errors items and unknown item kinds stay false; only data sources and drivers in the
    // settings' new lists count as created.
    if (item == null) return false;
    Ref<Boolean> result = Ref.create(false);
    item.accept(new ItemsVisitor() {
      @Override
      boolean visit(@NotNull DataSourceItem item) {
        result.set(mySettings.newDataSources.contains(item.getObject()));
        return true;
      }

      @Override
      boolean visit(@NotNull DriverItem item) {
        result.set(mySettings.newDrivers.contains(item.getObject()));
        return true;
      }
    });
    return result.get();
  }
 // 对象是否被修改
  private boolean isObjectModified(@Nullable SidePanelItem<?, ?> item) {
    // A created object is always reported as modified, whatever its configurable says.
    return isObjectCreated(item) || item != null && item.isModified();
  }

  // 若需要创建组件编辑器
  @Nullable
  private static Configurable createEditorIfNeeded(@Nullable SidePanelItem<?, ?> item) {
    // Creates the configurable only once per item; a null item gives null.
    if (item != null && item.getConfigurable() == null) {
      item.createConfigurable();
    }
    return (item == null ? null : item.getConfigurable());
  }

  // 设置选中项的编辑面板
  // 面板加载在此处
  private void setSelectedEditor(@Nullable SidePanelItem<?, ?> item) {
    // 1.非空判空，防止重复加载
    if (item == mySelectedItem && myRightPanel.getComponentCount() != 0)
      return;
    // 2.右边面板移除全部
    myRightPanel.removeAll();
    // 3.更新选中项
    mySelectedItem = item;
    // 4.创建编辑组件
    createEditorIfNeeded(item);
    // 5.项不为空且配置也不为空，将其组件加入右面板
    if (item != null && item.getConfigurable() != null) {
      // Database configurables are notified before their component is added to the right panel.
      if (item.getConfigurable() instanceof AbstractDatabaseConfigurable) {
        ((AbstractDatabaseConfigurable)item.getConfigurable()).beforeShowNotify();
      }
      // 5.1 公共组件添加至 右面板 center
      myRightPanel.add(Objects.requireNonNull(item.getComponent()), BorderLayout.CENTER);
      // The info panel with the validation strips is shown only when an editor is shown.
      myRightPanel.add(myInfoPanel, BorderLayout.SOUTH);
    }
    // 6.否则显示创建数据源的提示
    else {
      JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
      panel.setBorder(JBUI.Borders.empty(10));
      // The marker is passed as the message argument, then the text before and after it becomes
      // two labels with the add button between them, so the button sits where the localized text
      // places it.
      String placeholder = "/*placeholder*/";
      String message = message("DatabaseConfigEditor.press.the.0.button.to.create.a.new.data.source", placeholder);
      panel.add(new JLabel(StringUtil.substringBefore(message, placeholder)));
      // The button reuses the add action, so clicking it opens the same add popup.
      ActionButton addIcon = new ActionButton(myAddAction, myAddAction.getTemplatePresentation(), "MainToolbar", ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE);
      addIcon.setBorder(JBUI.Borders.empty(0, 4));
      panel.add(addIcon);
      panel.add(new JLabel(StringUtil.substringAfter(message, placeholder)));
      JScrollPane scrollPane = ScrollPaneFactory.createScrollPane(panel, true);
      myRightPanel.add(scrollPane, BorderLayout.CENTER);
    }
    // 7.为对话框设置边界
    UIUtil.setupEnclosingDialogBounds(myRootPanel);
  }
 // 检查对象名称是否唯一
  @Override
  public boolean isObjectNameUnique(@Nullable Object source, String name) {
    // Objects of kind OTHER are always unique; otherwise the name is compared only with items of
    // the same kind, skipping the source itself and any wrapper whose delegate is the source.
    Kind kind = Kind.kindOf(source);
    if (kind == Kind.OTHER) return true;
    for (SidePanelItem<?, ?> item : mySidePanelItems.values()) {
      Object o = item.getObject();
      if (Kind.kindOf(o) != kind) continue;
      if (o == source) continue;
      // Skips the wrapper of the source, so renaming a data source to its current name is not a
      // clash.
      if (o instanceof DbElement && ((DbElement)o).getDelegate() == source) continue;
      if (Objects.equals(item.getName(), name)) return false;
    }
    return true;
  }
 // 生成数据源名字
  @NotNull
  @Override
  public String generateObjectName(@Nullable Object source, String baseName) {
    // Only data source names are collected; a driver named the same as the base name does not
    // force a new name.
    Set<String> existingNames = new HashSet<String>();
    ContainerUtil.process(mySidePanelItems.values(), new ItemsVisitor() {
      @Override
      boolean visit(@NotNull DataSourceItem item) {
        // The source's own name is left out, so regenerating a name for it can keep its current
        // name.
        if (item.getObject().getDelegate() != source) existingNames.add(item.getName());
        return true;
      }
    });
    return DbUtil.generateUniqueName(baseName, existingNames);
  }
 // 数据源被创建，加入新数据源集合
  private void onDataSourceCreated(@NotNull DbPsiFacade facade, @NotNull DataSourceManager<?> manager, @NotNull DasDataSource dataSource) {
    // Wraps the new data source, records it as new, and creates its item and editor before the
    // refill, so the refill reuses that item and the editor is ready when navigated to.
    DbDataSource element = ((DbPsiFacadeImpl)facade).createDataSourceWrapperElement(dataSource, manager);
    mySettings.newDataSources.add(element);
    // Clears the remembered editor tab kept in this editor's user data.
    putUserData(SELECTED_TAB_KEY, null);
    createEditorIfNeeded(createItem(element));
    refillSidePanel(mySettings);
    navigateTo(element, true);
  }

  // 创建一个默认驱动
  private DatabaseDriver createDatabaseDriver() {
    return DataSourceUiUtil.createDefaultDatabaseDriver(getAllDrivers(mySettings));
  }

  // 新增新驱动并导航
  private void addNewDriverAndNavigate(@NotNull DatabaseDriver newDriver) {
    // 增加新添驱动项，重新填充侧面板元素，选中即需添加的item项
    mySettings.newDrivers.add(newDriver);
    // The refill must run before navigating, because only then does the new driver have a place in
    // the list.
    refillSidePanel(mySettings);
    navigateTo(newDriver, true);
  }
 // 移除对象，数据源的真正移除操作
  private void removeObject(Object object) {
    // A data source is deleted only if the facade still has one with the same delegate; an object
    // that was never applied is skipped.
    if (object instanceof DbDataSource) {
      DbDataSource element = (DbDataSource)object;
      for (DbDataSource existingDS : mySettings.facade.getDataSources()) {
        if (existingDS.getDelegate() != element.getDelegate()) continue;
        mySettings.facade.getDataSourceManager(element).removeDataSource(element.getDelegate());
        return;
      }
    }
    else if (object instanceof DatabaseDriver) {
      DatabaseDriver driver = (DatabaseDriver)object;
      // A driver is deleted only if the manager still holds that exact instance.
      for (DatabaseDriver existingDriver : DatabaseDriverManager.getInstance().getDrivers()) {
        if (existingDriver != driver) continue;
        DatabaseDriverManager.getInstance().removeDriver(driver);
        return;
      }
    }
  }

  // 获取已选中的侧可变面板项
  @NotNull
  private JBIterable<SidePanelItem<?, ?>> getSelectedItems() {
    // Places that carry no item are dropped.
    return JBIterable.from(mySidePanel.getList().getSelectedValuesList())
      .filterMap(place -> SidePanelItem.getItem(place));
  }

  @NotNull
  private JBIterable<DataSourceItem> getSelectedDataSources() {
    return getSelectedItems().filter(DataSourceItem.class);
  }

  @NotNull
  private JBIterable<DataSourceItem> getSelectedLocalDataSources() {
    return getSelectedDataSources().filter(item -> item.extractActualLocalDataSource() != null);
  }

  @NotNull
  private JBIterable<DriverItem> getSelectedDrivers() {
    return getSelectedItems().filter(DriverItem.class);
  }

  // 恢复选中 根据待选中的项目集合，获取已排序的元素的数组的重新设定已选择的项
  void restoreSelection(@NotNull Set<SidePanelItem<?, ?>> sel) {
    // Builds the new selection from indices of rows whose item is in the given set; for example,
    // if items A and C were selected and they now sit at rows 2 and 5, indices 2 and 5 are
    // selected.
    TIntArrayList newSelection = new TIntArrayList(sel.size());
    int count = mySidePanel.getList().getModel().getSize();
    for (int i = 0; i < count; i++) {
      SidePanelItem<?, ?> item = getItem(tryCast(mySidePanel.getList().getModel().getElementAt(i), Place.class));
      // Items are compared by identity, which holds because createItem reuses items across
      // refills.
      if (sel.contains(item)) newSelection.add(i);
    }
    mySidePanel.getList().setSelectedIndices(newSelection.toNativeArray());
  }

  // 数据设置的geters，获配置容器的设置
  @NotNull
  public DataSourceSettings getSettings() {
    return mySettings;
  }

  /**
   * 构建"添加"菜单中的动作
   * @return 添加数据源与驱动的动作列表
   */
  private List<AnAction> getAddActions() {
    List<AnAction> actions = new ArrayList<AnAction>();
    LocalDataSourceManager defaultManager = LocalDataSourceManager.getInstance(mySettings.facade.getProject());
    // Removed drivers map to null and are dropped by filterMap; others are replaced by their
    // edited copy, so menu entries reflect unsaved driver edits.
    Function<DatabaseDriver, DatabaseDriver> toTemp = driver -> myRemovedObjects.contains(driver) ? null : getTempTargetOrTarget(driver).get();
    // 新添加驱动
    JBIterable<DatabaseDriver> newDrivers = JBIterable.from(mySettings.newDrivers).filterMap(toTemp);
    // 本地已创建的驱动
    JBIterable<DatabaseDriver> existingDrivers = JBIterable.from(DatabaseDriverManager.getInstance().getDrivers()).filterMap(toTemp);
    // 创建数据源的动作，监听器：数据源被创建
    actions.addAll(defaultManager.getCreateDataSourceActions(newDrivers.toList(), dataSource -> {
      // Every create action ends in onDataSourceCreated, which registers the data source, refills
      // and selects it.
      onDataSourceCreated(mySettings.facade, defaultManager, dataSource);
    }));
    actions.add(Separator.getInstance());
    // 已存在的驱动，创建数据源并加入配置
    actions.addAll(defaultManager.getCreateDataSourceActions(existingDrivers.toList(), dataSource -> {
      onDataSourceCreated(mySettings.facade, defaultManager, dataSource);
    }));
    actions.add(Separator.getInstance());
    // 其它数据源管理器的创建数据源动作
    for (DataSourceManager<?> manager : DataSourceManager.getManagers(mySettings.facade.getProject())) {
      // The default manager already contributed its actions above.
      if (manager == defaultManager) continue;
      ContainerUtil.addIfNotNull(actions, manager.getCreateDataSourceAction(dasDataSource -> {
        onDataSourceCreated(mySettings.facade, manager, dasDataSource);
      }));
    }
    // 从url 中添加数据源动作
    actions.add(new AddDataSourceFromUrl(this::onDataSourceCreated));
    // 从路径添加数据源动作
    actions.add(new AddDataSourceFromPath.FromDialog(this::onDataSourceCreated));
    // 添加驱动源 动作
    actions.add(Separator.getInstance());
    // Creates a user driver and a data source using it in one step.
    actions.add(new DumbAwareAction(message("action.driver.data.source.text"), null, DatabaseIcons.UserDriver) {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        DatabaseDriver driver = createDatabaseDriver();
        // The driver must be added to the new list before the data source is created, so the
        // refill inside onDataSourceCreated lists the driver too.
        mySettings.newDrivers.add(driver);
        // 用新驱动创建数据源
        onDataSourceCreated(mySettings.facade, defaultManager, driver.createDataSource(null));
      }
    });

    actions.add(new DumbAwareAction(message("action.driver.text"), null, DatabaseIcons.UserDriver) {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        addNewDriverAndNavigate(createDatabaseDriver());
      }
    });
    return actions;
  }

  // 从新建列表中移除对象
  private void ensureNewObjectDropped(Object object) {
    // Other object kinds are ignored.
    if (object instanceof DbDataSource) {
      mySettings.newDataSources.remove(object);
    }
    else if (object instanceof DatabaseDriver) {
      mySettings.newDrivers.remove(object);
    }
  }

  // 配置项可被移除逻辑
  private boolean canRemove(SidePanelItem<?, ?> item) {
    // Data sources are always removable, predefined drivers never, and items of any other kind
    // stay false.
    Ref<Boolean> result = Ref.create(false);
    item.accept(new ItemsVisitor() {
      @Override
      boolean visit(@NotNull DataSourceItem item) {
        result.set(true);
        return true;
      }

      @Override
      boolean visit(@NotNull DriverItem item) {
        DatabaseDriver driver = item.getObject();
        DatabaseDriverConfigurable configurable = item.getConfigurable();
        DatabaseDriver actual = configurable != null ? configurable.getTempDriver() : driver;
        // A predefined driver cannot be removed even when nothing uses it.
        if (driver.isPredefined()) return false;
        // A driver is blocked while any data source not pending removal uses it, either as the
        // saved driver or as its edited copy.
        for (DbDataSource ds : getAllDataSources()) {
          if (!myRemovedObjects.contains(ds)) {
            DataSourceItem dsItem = tryCast(mySidePanelItems.get(ds), DataSourceItem.class);
            LocalDataSource dataSource = dsItem == null ? null : dsItem.extractActualLocalDataSource();
            DatabaseDriver dsDriver = dataSource == null ? null : dataSource.getDatabaseDriver();
            if (dsDriver == driver || dsDriver == actual) {
              return false;
            }
          }
        }
        result.set(true);
        return true;
      }
    });
    return result.get();
  }

  // 所有数据源
  private Collection<DbDataSource> getAllDataSources() {
    // Facade data sources come first, then new ones; the linked set keeps that order and drops
    // duplicates before removed objects are subtracted.
    Set<DbDataSource> result = new LinkedHashSet<DbDataSource>(mySettings.facade.getDataSources());
    result.addAll(mySettings.newDataSources);
    result.removeAll(myRemovedObjects);
    return result;
  }

  // 所有驱动
  private Collection<DatabaseDriver> getAllDrivers(DataSourceSettings settings) {
    DatabaseDriverManager driverManager = DatabaseDriverManager.getInstance();
    // Registered drivers plus new ones, minus removed ones.
    List<DatabaseDriver> result = new ArrayList<DatabaseDriver>(driverManager.getDrivers());
    result.addAll(settings.newDrivers);
    result.removeAll(myRemovedObjects);
    // Sorted by name so the driver section is in a stable order.
    result.sort(Comparator.comparing(DatabaseDriver::getName, DbPresentation.NAMES_COMPARATOR));
    return result;
  }

  // 通过方言标示id获取SqlLanguageDialect，
  // 若存在方言库为postgres 返回所有库为postgres的方言
  // -Or orcale的方言
  @NotNull
  private static Set<String> getDialectEquality(@Nullable String dialect) {
    // A null id gives an empty set, and an id with no known dialect gives a set holding just that
    // id.
    Set<String> res = new HashSet<String>();
    if (dialect == null) return res;
    res.add(dialect);
    // For a postgres-family dialect every postgres-family dialect id is added, likewise for
    // oracle; any other dialect matches only itself.
    SqlLanguageDialect lang = SqlDialects.findDialectById(dialect);
    if (lang == null) return res;
    if (lang.getDbms().isPostgres()) {
      for (SqlLanguageDialect d : SqlDialects.getSqlDialects()) {
        if (d.getDbms().isPostgres()) res.add(d.getID());
      }
    }
    else if (lang.getDbms().isOracle()) {
      for (SqlLanguageDialect d : SqlDialects.getSqlDialects()) {
        if (d.getDbms().isOracle()) res.add(d.getID());
      }
    }
    return res;
  }

  @NotNull
  private JBIterable<DatabaseDriver> getDrivers(JBIterable<LocalDataSource> dataSources) {
    // A driver with no SQL dialect counts as the generic dialect.
    String defaultDialect = SqlDialects.getGenericDialect().getID();
    JBIterable<String> dialects = dataSources.filterMap(source -> {
      DatabaseDriver driver = source.getDatabaseDriver();
      // Data sources without a driver are skipped entirely.
      return driver == null ? null : StringUtil.notNullize(driver.getSqlDialect(), defaultDialect);
    });
    // Candidates exist only when all inspected data sources share exactly one dialect; no data
    // sources gives 0 distinct dialects, and one generic plus one other gives 2, both returning
    // empty.
    if (dialects.toSet().size() != 1) return JBIterable.empty();
    Set<String> equality = getDialectEquality(dialects.first());
    // Each candidate driver's dialect is read from its edited copy, so unsaved dialect changes are
    // taken into account.
    return JBIterable.from(getAllDrivers(mySettings)).filter(DatabaseDriver.class)
      .filter(driver -> equality.contains(StringUtil.notNullize(getTempTargetOrTarget(driver).get().getSqlDialect(), defaultDialect)));
  }
 // 根据当前的<数据源，配置器>复制
  DasDataSource copy(DbDataSource dataSource, final AbstractDataSourceConfigurable<?, ?> configurable) {
    // 1.定义ds dscred
    final DasDataSource dd;
    final DatabaseCredentials credentials;
    // 根据配置器取临时数据源与凭据
    if (configurable instanceof DataSourceConfigurable) {
      // With a data source editor open, the copy is taken from its unsaved connection state and
      // credentials come from this editor's secret service.
      dd = ((DataSourceConfigurable)configurable).getTempDataSourceForConnection();
      credentials = getSecretService();
    }
    else if (configurable != null) {
      dd = configurable.getTempDataSource();
      credentials = getSecretService();
    }
    else {
      // Without an editor, the saved delegate and the global credentials are used.
      dd = dataSource.getDelegate();
      credentials = DatabaseCredentials.getInstance();
    }
    // ds复制后生成唯一name
    String newName = generateObjectName(null, dd.getName());
    // 2.ds 复制唯一的ds item
    DataSourceManager<DasDataSource> dbManager = mySettings.facade.getDataSourceManager(dataSource);
    // The copy is made by the manager that owns the original, under a name unique among listed
    // data sources.
    DasDataSource databaseSystem = dbManager.copyDataSource(newName, dd);
    // 2.1 将原数据源的凭据复制给新数据源
    credentials.copyAllCredentials(dd, databaseSystem, getSecretService());
    // 触发数据源ds被创建，数据源创建逻辑内
    onDataSourceCreated(mySettings.facade, dbManager, databaseSystem);
    return databaseSystem;
  }

  // 获取修改跟踪器
  @NotNull
  @Override
  public ModificationTracker getModificationTracker() {
    return myModificationTracker;
  }

  // 导航到对象对应的项，找不到时按临时对象查找
  @NotNull
  @Override
  public ActionCallback navigateTo(@Nullable Object object, boolean requestFocus) {
    // Falls back to a temp-copy lookup when the object has no item of its own.
    Place place = getPlace(object);
    if (place == null) {
      // Needed when the caller passes an edited copy or a different instance of the same data
      // source.
      SidePanelItem<?, ?> item = findItemByTemp(object);
      if (item != null) place = item.getPlace();
    }
    return navigateTo(place, requestFocus);
  }

  // 根据临时对象获取item
  @Nullable
  protected SidePanelItem<?, ?> findItemByTemp(@Nullable final Object object) {
    // Stops at the first hit: a data source matches by unique id, a driver item matches when its
    // open editor's temp driver is this exact object.
    if (object == null) return null;
    final Ref<SidePanelItem<?, ?>> res = Ref.create();
    ContainerUtil.process(mySidePanelItems.values(), new ItemsVisitor() {
      @Override
      boolean visit(@NotNull DataSourceItem item) {
        // Only DasDataSource arguments can match here, compared by unique id rather than identity.
        if (object instanceof DasDataSource && item.getObject().getUniqueId().equals(((DasDataSource)object).getUniqueId())) {
          res.set(item);
          return false;
        }
        return true;
      }

      @Override
      boolean visit(@NotNull DriverItem item) {
        // Driver items without a configurable cannot match, because the temp driver exists only
        // inside the configurable.
        if (item.getConfigurable() != null && item.getConfigurable().getTempDriver() == object) {
          res.set(item);
          return false;
        }
        return true;
      }
    });
    return res.get();
  }
 // 根据目标获取配置器
  @Nullable
  @Override
  public <T, C extends AbstractDatabaseConfigurable<? extends T>> C getConfigurable(@Nullable T target, boolean createIfNeeded, @NotNull Class<C> clazz) {
    // 1.侧面板可变项
    JBIterable<SidePanelItem<?, ?>> items = JBIterable.from(mySidePanelItems.values());
    // 2.定义cond
    Condition<Object> isTarget = o -> o == target || o instanceof DbElement && ((DbElement)o).getDelegate() == target;
    // 3. 从项中找，
    SidePanelItem<?, ?> item = items.find(sidePanelItem -> isTarget.value(sidePanelItem.getObject()));
    // 4.按临时对象再找
    if (item == null) item = findItemByTemp(target);
    // 5.获取为空
    if (item == null) return null;
    // 6.尝试创建
    if (item.getConfigurable() == null && createIfNeeded) item.createConfigurable();
    // tryCast gives null when the item's configurable is not of the requested class, or when it
    // was never created and createIfNeeded is false.
    @SuppressWarnings("unchecked")
    C configurable = tryCast(item.getConfigurable(), clazz);
    // 6.返回cfg
    return configurable;
  }

  // 返回临时目标或目标本身
  @NotNull
  @Override
  public <T> Getter<T> getTempTargetOrTarget(@NotNull final T target) {
    // The lookup is deferred to get(), so the getter reflects a configurable created after it was
    // made; with no configurable it returns the target itself.
    return () -> {
      AbstractDatabaseConfigurable<T> configurable = getConfigurable(target, false, AbstractDatabaseConfigurable.class);
      return configurable == null ? target : configurable.getTempTarget();
    };
  }
 // 展示错误通知
  @Override
  public void showErrorNotification(@NotNull AbstractDatabaseConfigurable<?> source, @NotNull Object id, @Nullable Exception e) {
    // 1.为空，封装显示错误通知
    if (e == null) {
      // A null exception clears the notification: with no title and no message the problem becomes
      // null and matching items are reset.
      showErrorNotification(source, id, null, null);
      return;
    }
    List<DatabaseErrorHandler.Fix> fixes = new ArrayList<DatabaseErrorHandler.Fix>();
    @NlsSafe StringBuilder longText = new StringBuilder();
    LocalDataSource source1 = source instanceof DataSourceConfigurable ? ((DataSourceConfigurable)source).getDataSource() : null;
    // Fixes offered by the error handler are collected through the callback while the message text
    // is built.
    longText.append(JdbcEngine.getErrorMessage(e, source1, errorFix -> fixes.add(errorFix)));
    // An empty message shows nothing.
    if (longText.length() == 0) return;
    Object[] actions = new Object[fixes.size()];
    for (int i = 0; i < fixes.size(); i++) {
      DatabaseErrorHandler.Fix fix = fixes.get(i);
      actions[i] = (Runnable)() -> fix.apply(source.getController());
      // Fix i gets a link whose href is ACTION followed by i, matching its position in the actions
      // array.
      longText.append("&nbsp;&nbsp;&nbsp;&nbsp;<a href=\"ACTION").append(i).append("\">").append(fix.getName()).append("</a>");
    }
    // patchMessages returns null whenever actions exist, so a message with fixes is shown in full
    // with its links.
    Pair<String, Object[]> patched = patchMessages(longText.toString(), actions);
    if (patched == null) {
      showErrorNotification(source, id, message("notification.title.DatabaseConfigEditor.error"), longText.toString(), actions);
    }
    else {
      showErrorNotification(source, id, message("notification.title.DatabaseConfigEditor.error"), patched.first, patched.second);
    }
  }

  @Nullable
  private static Pair<String, Object[]> patchMessages(@Nullable String message, Object @NotNull ... linkActions) {
    // Only messages without link actions are shortened; otherwise null tells the caller to keep
    // the message as is.
    if (linkActions.length != 0 || message == null) return null;
    String shortText = message;
    // The first line is used only when the newline is past index 5; for "Error\nDetails" the
    // newline is at 5, so the whole message is kept.
    int div = message.indexOf('\n');
    if (div > 5) shortText = shortText.substring(0, div);
    for (String exName : Arrays.asList("java.lang.IllegalArgumentException", "com.intellij.execution.ExecutionException", "com.jcraft.jsch.")) {
      // A known exception prefix is stripped only from text at least 10 characters longer than the
      // prefix.
      if (shortText.length() < exName.length() + 10 || !shortText.startsWith(exName)) continue;
      int len = exName.length();
      // Prefixes ending in a dot are cut right after it; others need a following ": ". For example
      // "java.lang.IllegalArgumentException: bad port value" becomes "bad port value".
      int offset = exName.endsWith(".") ? len : shortText.startsWith(": ", len) ? len + 2 : -1;
      if (offset < 0) continue;
      shortText = shortText.substring(offset);
    }
    // The text is trimmed to 80 characters and escaped before it is embedded in HTML.
    shortText = StringUtil.escapeXmlEntities(StringUtil.trimLog(shortText, 80));
    // A view link is added only when the shown text differs from the full message; its href points
    // at the single action below.
    if (!Objects.equals(message, shortText)) shortText += " (<a href=\"$ACTION0\">view</a>)";
    // Shows the full message in a dialog; equality is by message, so two patches of the same
    // message give equal actions.
    class ViewAction implements Runnable {
      @Nullable private final String myMessage = message;

      @Override
      public void run() {
        Messages.showIdeaMessageDialog(null, myMessage, message("message.title.connection.error"), new String[]{CommonBundle.getOkButtonText()}, 0, Messages.getErrorIcon(), null);
      }

      @Override
      public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(myMessage, ((ViewAction)o).myMessage);
      }

      @Override
      public int hashCode() {
        return myMessage != null ? myMessage.hashCode() : 0;
      }
    }
    // The returned array always holds the one view action, even when no view link was added.
    return Pair.create(shortText, new Object[]{new ViewAction()});
  }
 // 展示错误通知
  @Override
  public void showErrorNotification(@NotNull AbstractDatabaseConfigurable<?> source,
                                    @NotNull Object id,
                                    @NlsContexts.NotificationTitle @Nullable String title,
                                    @NlsContexts.NotificationContent @Nullable String message,
                                    Object @NotNull ... linkActions) {
    // Plain messages without links are shortened and given a view action.
    Pair<String, Object[]> patched = patchMessages(message, linkActions);
    if (patched != null) {
      message = patched.first;
      linkActions = patched.second;
    }
    // A missing title or message means the owner's notification is cleared instead of set.
    DataSourceProblem dataSourceProblem = title == null || message == null ? null : new DataSourceProblem(
      source, id, DataSourceProblem.Level.ERROR, new DataSourceProblem.HyperText(title, message, message, linkActions), null
    );
    for (SidePanelItem<?, ?> item : mySidePanelItems.values()) {
      if (item.getConfigurable() != source) continue;
      // Only the first item owned by the source is updated; a clear request replaces the current
      // problem only when it has the same id, so clearing one id leaves another id's problem in
      // place.
      if (dataSourceProblem != null || item.getDataSourceProblem() == null || Comparing.equal(item.getDataSourceProblem().getId(), id)) {
        item.setDataSourceProblem(dataSourceProblem);
      }
      break;
    }
    // The visible strips are refreshed only when the change concerns the selected item.
    if (mySelectedItem != null && mySelectedItem.getConfigurable() == source) {
      updateValidationProblem(mySelectedItem);
    }
  }

  // 获取凭据服务
  @NotNull
  @Override
  public DatabaseCredentials getSecretService() {
    return myDatabaseCredentials;
  }
 // 创建resetAction
  @Nullable
  @Override
  public JComponent createResetAction(@Nullable Configurable configurable) {
    // Finds the item whose configurable is this exact instance and stops at the first match.
    Ref<SidePanelItem<?, ?>> itemRef = Ref.create();
    ContainerUtil.process(mySidePanelItems.values(), sidePanelItem -> {
      if (sidePanelItem.getConfigurable() == configurable) {
        itemRef.set(sidePanelItem);
        return false;
      }
      return true;
    });
    SidePanelItem<?, ?> item = itemRef.get();
    if (item == null) return null;
    JComponent component = new JPanel(new BorderLayout());
    component.add(item.getResetComponent(), BorderLayout.EAST);
    // Minimum and preferred sizes are fixed to the initial preferred size, so the reset control
    // keeps its width when its contents change.
    Dimension size = component.getPreferredSize();
    Dimension constraint = new Dimension((int)size.getWidth(), (int)size.getHeight());
    component.setMinimumSize(constraint);
    component.setPreferredSize(constraint);
    return component;
  }

  @Override
  public void onDriverDownloaded(@NotNull DatabaseDriver driver) {
    // The driver's configurable is created if needed and reloaded from its temp driver before
    // dependants are refreshed.
    DatabaseDriverConfigurable configurable = getConfigurable(driver, true, DatabaseDriverConfigurable.class);
    if (configurable != null) configurable.resetFromTemp();
    updateDriverDependants(driver);
  }

  @Override
  public void onChangesApplied(@NotNull Progressive task) {
    // Only valid while applyEditorTo is applying items.
    if (myOnApplyTasks == null) throw new IllegalStateException("Should be called when applying");
    myOnApplyTasks.add(task);
  }

 // 更新警告标识
  private void updateValidationProblem(@Nullable SidePanelItem<?, ?> item) {
    // The upper strip shows the item's own notification problem, the lower one the first problem
    // collected by the validators.
    DataSourceProblem dsProblem = item == null ? null : item.getDataSourceProblem();
    myErrorInfoComponent.updateWarning(dsProblem);
    DataSourceProblem problem = ContainerUtil.getFirstItem(myErrorsCollector.getProblems(item));
    myValidationComponent.updateWarning(problem);
  }

  // 处理操作
  void processAction(final Object action) {
    // Dispatches on the action's type; an action matching none of these types is skipped, but the
    // side panel is still refreshed.
    if (action instanceof Runnable) {
      ((Runnable)action).run();
    }
    else if (action instanceof Computable) {
      ((Computable)action).compute();
    }
    else if (action instanceof Progressive) {
      NamedProgressive named = tryCast(action, NamedProgressive.class);
      // A progressive action runs in a cancellable modal task titled with its name, or with an
      // empty title when it has none.
      new Task.Modal(null, named == null ? "" : named.getName(), true) {
        public void run(@NotNull ProgressIndicator indicator) {
          ((Progressive)action).run(indicator);
        }
      }.queue();
    }
    else if (action instanceof DataSourceProblem.Navigate) {
      navigateTo(((DataSourceProblem.Navigate)action).target, false);
    }
    else if (action instanceof DataSourceProblem.NewUrlTemplate) {
      DataSourceProblem.NewUrlTemplate newUrlTemplate = (DataSourceProblem.NewUrlTemplate)action;
      DatabaseDriverConfigurable configurable = getConfigurable(newUrlTemplate.driver, true, DatabaseDriverConfigurable.class);
      addTemplate(ObjectUtils.notNull(configurable == null ? null : configurable.getDriver(), newUrlTemplate.driver), newUrlTemplate.template);
    }
    else if (action instanceof DataSourceProblem.FocusDriverClass) {
      DataSourceProblem.FocusDriverClass focusDriverClass = (DataSourceProblem.FocusDriverClass)action;
      focusDriverClassSelector(focusDriverClass.driver);
    }
    // Refreshes validation and the list after any action, since the action may have changed state.
    updateSidePanelImpl();
  }

  // 添加模板
  private void addTemplate(@NotNull DatabaseDriver driver, @NotNull final String template) {
    // Navigation completes at once, so the template is added right away to the driver editor that
    // is then selected.
    navigateTo(driver, false).doWhenDone(() -> {
      DatabaseDriverConfigurable configurable =
        mySelectedItem == null ? null : tryCast(mySelectedItem.getConfigurable(), DatabaseDriverConfigurable.class);
      if (configurable == null) return;
      configurable.addNewUrlTemplate(template);
    });
  }

  // 聚焦驱动类选择器
  private void focusDriverClassSelector(@NotNull DatabaseDriver driver) {
    // Same pattern as addTemplate: select the driver, then focus its class selector if a driver
    // editor is shown.
    navigateTo(driver, false).doWhenDone(() -> {
      DatabaseDriverConfigurable configurable =
        mySelectedItem == null ? null : tryCast(mySelectedItem.getConfigurable(), DatabaseDriverConfigurable.class);
      if (configurable == null) return;
      configurable.focusDriverClassSelector();
    });
  }

  // 恢复已移除的驱动
  public void resurrectDriver(@Nullable DatabaseDriver driver) {
    // A driver the manager does not hold is treated as new and added to the new list once.
    boolean isNew = !DatabaseDriverManager.getInstance().getDrivers().contains(driver);
    if (isNew && !mySettings.newDrivers.contains(driver)) {
      mySettings.newDrivers.add(driver);
    }
    myRemovedObjects.remove(driver);
    // The refill is deferred to a later UI event, with the selection kept by item identity.
    DbUIUtil.invokeLater(() -> {
      Set<SidePanelItem<?, ?>> selection = getSelectedItems().toSet();
      refillSidePanel(mySettings);
      restoreSelection(selection);
    });
  }

  /**
   * Shared between the caller and the editor: new data sources and drivers live here until
   * applied, and selection names the object to open first.
   */
  static class DataSourceSettings {
    final DbPsiFacade facade;
    /**
     * The object to open first; the preferred focused component also checks against it.
     */
    @Nullable Object selection;
    final List<DbDataSource> newDataSources;
    final List<DatabaseDriver> newDrivers;
    @Nullable final DatabaseCredentials newCredentials;

    DataSourceSettings(@NotNull DbPsiFacade psiFacade, @Nullable DatabaseCredentials credentials) {
      newDataSources = new ArrayList<DbDataSource>();
      newDrivers = new ArrayList<DatabaseDriver>();
      facade = psiFacade;
      newCredentials = credentials;
      // The settings must not be handed the global credentials instance.
      assert newCredentials != DatabaseCredentials.getInstance();
    }
  }

  enum Kind {
    DATABASE,
    DRIVER,
    OTHER;

    /**
     * The data source check comes first, so an object of both types counts as DATABASE; null is
     * OTHER.
     */
    static Kind kindOf(Object o) {
      if (o instanceof DasDataSource) return DATABASE;
      if (o instanceof DatabaseDriver) return DRIVER;
      return OTHER;
    }
  }

  // aciton添加ds进侧面板
  private final class AddAction extends ActionGroup implements DumbAware, AlwaysVisibleActionGroup {
    /**
     * A popup group that is always visible and rebuilds its children on each request.
     */
    private AddAction() {
      super(message("action.DatabaseConfigEditor.add.text"), null, IconUtil.getAddIcon());
    }

    @Override
    public boolean isPopup() {
      return true;
    }

    @Override
    public boolean canBePerformed(@NotNull DataContext context) {
      // Returning true lets the toolbar button itself be clicked, which opens the popup from
      // actionPerformed.
      return true;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      // Speed search over the actions, disabled ones hidden, at most 20 rows visible.
      ListPopup popup = JBPopupFactory.getInstance().createActionGroupPopup(
        "", this, e.getDataContext(), JBPopupFactory.ActionSelectionAid.SPEEDSEARCH, false, null, 20
      );
      DbUIUtil.showPopup(popup, null, e);
    }

    @NotNull
    @Override
    public AnAction[] getChildren(@Nullable AnActionEvent e) {
      // Rebuilt every time, so the list follows the current new, removed and edited drivers.
      List<AnAction> actions = getAddActions();
      return actions.toArray(AnAction.EMPTY_ARRAY);
    }
  }
 // 移除选中项的动作
  private final class RemoveAction extends DumbAwareAction implements AnActionButtonRunnable, AnActionButtonUpdater {
    private RemoveAction() {
      super(message("action.remove.text"), null, IconUtil.getRemoveIcon());
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      run(null);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      boolean enabled = isEnabled(e);
      e.getPresentation().setEnabled(enabled);
    }

    @Override
    public boolean isEnabled(@NotNull AnActionEvent e) {
      // Enabled only with a non-empty selection in which every item can be removed.
      Set<SidePanelItem<?, ?>> selection = getSelectedItems().toSet();
      for (SidePanelItem<?, ?> item : selection) {
        if (!canRemove(item)) return false;
      }
      return !selection.isEmpty();
    }

    @Override
    public void run(AnActionButton button) {
      JList<?> list = mySidePanel.getList();
      // The lowest selected row is kept so a nearby row can be selected after removal.
      int index = list.getSelectionModel().getMinSelectionIndex();
      for (SidePanelItem<?, ?> item : getSelectedItems()) {
        if (!canRemove(item)) continue;
        // Objects are only marked; the real deletion happens in applyEditorTo, and new objects are
        // dropped from the new lists right away.
        myRemovedObjects.add(item.getObject());
        ensureNewObjectDropped(item.getObject());
      }
      refillSidePanel(mySettings);
      // The kept index is clamped between 0 and size minus 2; with 12 rows and old index 11 the
      // row becomes 10, and with no selection (-1) it becomes 0.
      index = Math.max(0, Math.min(list.getModel().getSize()-2, index));
      list.getSelectionModel().setSelectionInterval(index, index);
    }
  }

  // 展示使用该驱动的数据源 action
  private class ShowDriverUsagesAction extends DumbAwareAction {
    ShowDriverUsagesAction() {
      super(message("action.show.driver.usages.text"), null, AllIcons.Actions.Find);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      showUsagesPopup(getSelectedDrivers().first());
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      JBIterable<DriverItem> selectedDrivers = getSelectedDrivers();
      // Shown only when exactly one driver is selected.
      e.getPresentation().setEnabledAndVisible(selectedDrivers.size() == 1);
    }
  }

  // 重置为预定义的 action
  private class ResetToPredefinedAction extends DumbAwareAction {
    ResetToPredefinedAction() {
      super(message("action.reset.to.predefined.text"), null, AllIcons.Actions.Undo);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      // Only drivers whose edited state differs from the predefined one are reset, then their
      // editors reload from the temp driver.
      JBIterable<DriverItem> drivers = getSelectedDrivers().filter(isPredefinedChangedCondition());
      for (DriverItem driverItem : drivers) {
        DatabaseDriverConfigurable configurable = driverItem.createConfigurable();
        DatabaseDriverImpl driver = configurable.getTempDriver();
        DatabaseDriverManager.getInstance().resetToPredefined(driver);
        configurable.resetFromTemp();
      }
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      JBIterable<DriverItem> selectedDrivers = getSelectedDrivers().filter(isPredefinedChangedCondition());
      e.getPresentation().setEnabledAndVisible(!selectedDrivers.isEmpty());
    }

    @NotNull
    private Condition<DriverItem> isPredefinedChangedCondition() {
      // The check reads the edited copy, so unsaved changes count as differing from the predefined
      // state.
      return item -> !DatabaseDriverManager.getInstance().isInPredefinedState(getTempTargetOrTarget(item.getObject()).get());
    }
  }

  // 选择驱动组 action
  private class ChooseDriverGroup extends ActionGroup implements DumbAware {
    ChooseDriverGroup() {
      super(message("action.DatabaseConfigEditor.change.driver.text"),
            message("action.DatabaseConfigEditor.change.data.source.driver.description"),
            null);
    }

    @Override
    public boolean isPopup() {
      return true;
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      JBIterable<DataSourceItem> dataSources = getSelectedLocalDataSources();
      JBIterable<DatabaseDriver> drivers = getDrivers(dataSources.filterMap(DataSourceItem::extractActualLocalDataSource));
      e.getPresentation().setVisible(!dataSources.isEmpty());
      // take(2) stops counting after two candidates; the group is enabled only when there is a
      // driver to switch to besides one.
      e.getPresentation().setEnabled(drivers.take(2).size() > 1);
    }

    @NotNull
    @Override
    public AnAction[] getChildren(@Nullable AnActionEvent e) {
      final JBIterable<DataSourceItem> dataSources = getSelectedLocalDataSources();
      List<DatabaseDriver> drivers = getDrivers(dataSources.filterMap(DataSourceItem::extractActualLocalDataSource))
        .filterMap(candidate -> getTempTargetOrTarget(candidate).get()).toList();
      if (drivers.size() < 2) return EMPTY_ARRAY;
      final Set<SidePanelItem<?, ?>> selection = getSelectedItems().toSet();
      List<AnAction> res = new ArrayList<AnAction>();
      for (final DatabaseDriver driver : drivers) {
        res.add(new DumbAwareAction(driver.getName(), null, driver.getIcon(0)) {
          @Override
          public void actionPerformed(@NotNull AnActionEvent e) {
            for (DataSourceItem item : dataSources) {
              DataSourceConfigurable configurable = tryCast(createEditorIfNeeded(item), DataSourceConfigurable.class);
              if (configurable == null) continue;
              configurable.setDriver(driver);
            }
            // Selection is reapplied by item identity after drivers change.
            restoreSelection(selection);
          }
        });
      }
      return res.toArray(AnAction.EMPTY_ARRAY);
    }
  }

  // 切换数据源作用域（全局/项目）
  private class DataSourceScopeAction extends DumbAwareAction {
    DataSourceScopeAction() {
      super(message("action.DatabaseConfigEditor.data.source.scope.text"), null, AllIcons.ToolbarDecorator.Import);
    }

    /**
     * True only if every selected local data source is global, and also true when none is
     * selected.
     */
    boolean isIDEScopeSelected() {
      boolean isIDEScope = true;
      for (DataSourceItem item : getSelectedLocalDataSources()) {
        isIDEScope &= item.isGlobal();
      }
      return isIDEScope;
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      e.getPresentation()
        .setEnabled(!getSelectedLocalDataSources().filter(dataSourceItem -> canMoveToScope(dataSourceItem, null)).isEmpty());
      e.getPresentation().setText(message(isIDEScopeSelected() ? "action.DatabaseConfigEditor.move.to.project.text" : "action.DatabaseConfigEditor.make.global.text"));
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      Set<SidePanelItem<?, ?>> selection = getSelectedItems().toSet();
      boolean isIDEScope = isIDEScopeSelected();
      for (DataSourceItem item : getSelectedLocalDataSources()) {
        // With a mixed selection the target is project scope; items whose target storage already
        // has the same id are skipped.
        if (!canMoveToScope(item, !isIDEScope)) continue;
        DataSourceConfigurable configurable = tryCast(createEditorIfNeeded(item), DataSourceConfigurable.class);
        if (configurable != null) configurable.setGlobal(!isIDEScope);
      }
      refillSidePanel(mySettings);
      restoreSelection(selection);
    }

    /**
     * Moving is blocked when the target storage already holds a different data source with the
     * same unique id in the target scope; a non-local data source cannot move.
     */
    private boolean canMoveToScope(DataSourceItem item, Boolean global) {
      LocalDataSource ds = tryCast(item.getObject().getDelegate(), LocalDataSource.class);
      if (ds == null) return false;
      String id = ds.getUniqueId();
      // A null target means the opposite of the data source's current scope.
      if (global == null) global = !ds.isGlobal();
      DataSourceStorage storage = global ? DataSourceStorage.getStorage() : DataSourceStorage.getProjectStorage(mySettings.facade.getProject());
      for (LocalDataSource source : storage.getDataSources()) {
        // For example, moving a project data source whose id already belongs to another global one
        // returns false.
        if (source.isGlobal() == global && id.equals(source.getUniqueId()) && source != ds) return false;
      }
      return true;
    }
  }

  // 重置选中项的修改
  private class ResetAction extends DumbAwareAction {
    ResetAction() {
      super(message("action.DatabaseConfigEditor.reset.changes.text"),
            message("action.DatabaseConfigEditor.reset.modifications.to.item.description"),
            AllIcons.Actions.Rollback);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      boolean modified = false;
      for (SidePanelItem<?, ?> item : getSelectedItems()) {
        if (item.isModified()) {
          modified = true;
          break;
        }
      }
      e.getPresentation().setEnabled(modified);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      Set<SidePanelItem<?, ?>> selection = getSelectedItems().toSet();
      for (SidePanelItem<?, ?> item : getSelectedItems()) {
        // Only modified items are reset, then the list is rebuilt and the same items selected
        // again.
        if (!item.isModified()) continue;
        item.reset();
      }
      refillSidePanel(mySettings);
      restoreSelection(selection);
    }
  }

  // 加载数据源源码的动作
  private class SourceLoadingAction extends ActionGroup {
    /**
     * One action per source-loading mode, created once and returned as the group's children.
     */
    private final AnAction[] mySetActions = new AnAction[]{
      new SetValueAction(message("action.DatabaseConfigEditor.none.text"), DBIntrospectionOptions.SourceLoading.NO_SOURCES),
      new SetValueAction(message("action.DatabaseConfigEditor.except.system.schemas.text"), DBIntrospectionOptions.SourceLoading.USER_SOURCES),
      new SetValueAction(message("action.DatabaseConfigEditor.all.schemas.text"), DBIntrospectionOptions.SourceLoading.USER_AND_SYSTEM_SOURCES)
    };

    SourceLoadingAction() {
      super(message("action.DatabaseConfigEditor.load.sources.text"),
            message("action.DatabaseConfigEditor.which.sources.to.load.description"),
            AllIcons.Actions.Download);
      setPopup(true);
    }

    @NotNull
    @Override
    public AnAction[] getChildren(@Nullable AnActionEvent e) {
      return mySetActions;
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      // Visible and enabled only when a selected data source has a local data source.
      boolean enabled = !getLocalDsItems().isEmpty();
      e.getPresentation().setEnabledAndVisible(enabled);
    }

    @NotNull
    private JBIterable<DataSourceItem> getLocalDsItems() {
      return JBIterable.from(getSelectedItems())
        .filter(DataSourceItem.class).filter(item -> item.extractActualLocalDataSource() != null);
    }

    private class SetValueAction extends DumbAwareAction {
      private final DBIntrospectionOptions.SourceLoading myMode;

      SetValueAction(@NotNull @NlsActions.ActionText String text, @NotNull DBIntrospectionOptions.SourceLoading mode) {
        super(text);
        myMode = mode;
      }

      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        for (DataSourceItem item : getLocalDsItems()) {
          // Each selected local data source gets its configurable and the chosen mode.
          DataSourceConfigurable configurable = tryCast(item.createConfigurable(), DataSourceConfigurable.class);
          if (configurable != null) configurable.setSourceLoading(myMode);
        }
      }
    }
  }

  // 复制动作
  private final class CopyAction extends DumbAwareAction implements AnActionButtonUpdater {
    private CopyAction() {
      super(message("action.DatabaseConfigEditor.duplicate.text"), null, PlatformIcons.COPY_ICON);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      boolean enabled = isEnabled(e);
      e.getPresentation().setEnabled(enabled);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      DataSourceItem dataSourceItem = getSelectedDatasourceItem();
      DriverItem databaseDriverItem = getSelectedDriverItem();
      if (dataSourceItem != null) {
        DbDataSource dataSource = dataSourceItem.getObject();
        final AbstractDataSourceConfigurable<?, ?> configurable = (AbstractDataSourceConfigurable<?, ?>)dataSourceItem.getConfigurable();
        copy(dataSource, configurable);
      }
      else if (databaseDriverItem != null) {
        DatabaseDriverImpl databaseDriver = (DatabaseDriverImpl)getTempTargetOrTarget(databaseDriverItem.getObject()).get();
        // Existing driver names are compared case-insensitively, so a copy cannot differ from
        // another driver only in letter case.
        final Set<String> names = JBIterable.from(getAllDrivers(mySettings)).map(driver -> driver.getName())
          .addAllTo(new THashSet<String>(CaseInsensitiveStringHashingStrategy.INSTANCE));
        String newName = DbUtil.generateUniqueName(databaseDriver.getName(), names);
        // The copy is taken from the edited driver, so unsaved edits carry over, and it is added
        // as a new driver and selected.
        addNewDriverAndNavigate(databaseDriver.copy(newName, false));
      }
    }

    @Override
    public boolean isEnabled(@NotNull AnActionEvent e) {
      // Exclusive or: exactly one data source or exactly one driver; one of each gives false, as
      // does none.
      return getSelectedDatasourceItem() != null ^ getSelectedDriverItem() != null;
    }

    public DataSourceItem getSelectedDatasourceItem() {
      JBIterable<DataSourceItem> selection = getSelectedDataSources();
      if (selection.size() != 1) return null;
      return selection.first();
    }

    public DriverItem getSelectedDriverItem() {
      JBIterable<DriverItem> selection = getSelectedDrivers();
      return selection.size() == 1 ? selection.first() : null;
    }

  }

  // 进入驱动 act
  private class GoToDriverAction extends DumbAwareAction implements AnActionButtonUpdater {
    GoToDriverAction() {
      super(message("action.DatabaseConfigEditor.go.to.driver.text"), null, AllIcons.General.Settings);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      boolean enabled = isEnabled(e);
      e.getPresentation().setEnabled(enabled);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      JBIterable<DataSourceItem> selection = getSelectedDataSources();
      DataSourceItem dataSource = selection.first();
      LocalDataSource localDataSource = dataSource == null ? null : dataSource.extractActualLocalDataSource();
      if (localDataSource == null) return;
      navigateTo(localDataSource.getDatabaseDriver(), false);
    }

    @Override
    public boolean isEnabled(@NotNull AnActionEvent e) {
      JBIterable<DataSourceItem> selection = getSelectedDataSources();
      // Enabled only for a single selected data source whose local data source has a driver.
      if (selection.size() != 1) return false;
      LocalDataSource localDataSource = selection.first().extractActualLocalDataSource();
      return localDataSource != null && localDataSource.getDatabaseDriver() != null;
    }
  }

  // 展示警告校验信息
  public class ValidationComponent extends JPanel {
    private final JEditorPane myWarningLabel;
    private final List<Object> myActions = new ArrayList<Object>();
    private DataSourceProblem myProblem;

    public ValidationComponent(boolean closeable) {
      // Marked so UserActivityWatcher skips this panel and its updates are not taken as user
      // activity.
      ComponentUtil.putClientProperty(this, UserActivityWatcher.DO_NOT_WATCH, true);
      setLayout(new BorderLayout(5, 5));
      setBorder(new CompoundBorder(JBUI.Borders.customLine(OnePixelDivider.BACKGROUND, 1, 0, 0, 0), DsUiDefaults.DEFAULT_PANEL_BORDER));
      // Hidden until a problem is set.
      setVisible(false);
      JLabel iconLabel = new JLabel(UIUtil.getBalloonWarningIcon());
      iconLabel.setHorizontalAlignment(SwingConstants.LEFT);
      iconLabel.setVerticalAlignment(SwingConstants.TOP);
      myWarningLabel = IdeTooltipManager.initPane("", new HintHint(), null);
      myWarningLabel.setEditable(false);
      NonOpaquePanel.setTransparent(myWarningLabel);
      myWarningLabel.setBorder(null);
      myWarningLabel.addHyperlinkListener(e -> {
        // Only activated links are handled, and only while a problem is shown.
        if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED || myProblem == null) return;
        // The href is resolved against the actions collected when the text was generated.
        Object action = DataSourceProblem.extractAction(e.getDescription(), myActions);
        if (action != null) processAction(action);
      });
      add(iconLabel, BorderLayout.WEST);
      add(myWarningLabel, BorderLayout.CENTER);
      if (closeable) {
        JComponent comp = new JPanel(new BorderLayout());
        // Clicking close clears the notification by sending a null exception for the problem's
        // owner and id; problems without an id or a database-configurable owner are left alone.
        comp.add(new LinkLabel(null, AllIcons.Actions.Close, (aSource, aLinkData) -> {
          AbstractDatabaseConfigurable<?> configurable =
            myProblem.getId() == null ? null : tryCast(myProblem.getOwner(), AbstractDatabaseConfigurable.class);
          if (configurable != null) showErrorNotification(configurable, myProblem.getId(), null);
        }), BorderLayout.NORTH);
        add(comp, BorderLayout.EAST);
      }
    }

    private void updateWarning(@Nullable DataSourceProblem problem) {
      // An equal problem leaves the text and actions untouched.
      if (Comparing.equal(problem, myProblem)) return;
      if (problem != null) {
        setVisible(true);
        myProblem = problem;
        // The action list is cleared before the text is built, because formatText appends the
        // links it uses to it.
        myActions.clear();
        myWarningLabel.setText(generateWarningLabelText());
      }
      else {
        setVisible(false);
        myActions.clear();
        myProblem = null;
      }
    }

    @Nls
    private String generateWarningLabelText() {
      // The title is bold and followed by a colon only when it has visible characters; links in
      // both parts share one action list.
      @NlsSafe StringBuilder builder = new StringBuilder("<html><body>");
      String title = myProblem.getText().getTitle();
      builder.append("<font face=\"verdana\">");
      if (!StringUtil.isEmptyOrSpaces(title)) {
        builder.append("<b>");
        DataSourceProblem.formatText(builder, myActions, title, myProblem.getText().getLinkActions());
        builder.append("</b>: ");
      }
      DataSourceProblem.formatText(builder, myActions, myProblem.getText().getShortDescription(), myProblem.getText().getLinkActions());
      builder.append("</font></body></html>");
      return builder.toString();
    }
  }

  // 根面板
  private class MyRootPanel extends NonOpaquePanel implements DataProvider {
    MyRootPanel(LayoutManager layout) {
      super(layout);
    }

    @Nullable
    @Override
    public Object getData(@NotNull @NonNls String dataId) {
      // Lets history navigation and actions reach the history and the facade through the root
      // panel's data context.
      if (History.KEY.is(dataId)) {
        return myHistory;
      }
      if (DatabaseDataKeys.DB_PSI_FACADE.is(dataId)) {
        return mySettings.facade;
      }
      return null;
    }
  }

  // 侧面板项的渲染配置
  private class MyComponentConfigurator implements DataSourceSidePanel.ComponentConfigurator {
    /**
     * Desaturated driver icons are cached per original icon, so each row paint does not recompute
     * them.
     */
    private final Map<Icon, Icon> myCache = new HashMap<Icon, Icon>();

    @Nullable
    private Icon getGrayIcon(@Nullable Icon icon) {
      return icon == null ? null : myCache.computeIfAbsent(icon, IconUtil::desaturate);
    }

    @Override
    public void configure(@NotNull final SimpleColoredComponent component, @NotNull Place place, boolean isSelected) {
      SidePanelItem<?, ?> item = SidePanelItem.getItem(place);
      if (item == null) return;
      // Text colour goes by priority: selection, then created (green), then modified (blue),
      // otherwise the component's own foreground.
      boolean created = isObjectCreated(item);
      boolean modified = created || isObjectModified(item);
      JBIterable<DataSourceProblem> problems = JBIterable.from(myErrorsCollector.getProblems(item));

      boolean darcula = StartupUiUtil.isUnderDarcula();
      final Color fgColor;
      if (isSelected) {
        fgColor = UIUtil.getListSelectionForeground(true);
      }
      else if (created) {
        fgColor = darcula ? JBColor.GREEN : JBColor.GREEN.darker().darker();
      }
      else if (modified) {
        fgColor = JBColor.BLUE;
      }
      else {
        fgColor = component.getForeground();
      }
      boolean hasErrors = !problems.filter(problem -> problem.getLevel() == DataSourceProblem.Level.ERROR).isEmpty();
      boolean hasWarnings = !problems.filter(problem -> problem.getLevel() == DataSourceProblem.Level.WARNING).isEmpty();
      boolean hasHints = !problems.filter(problem -> problem.getLevel() == DataSourceProblem.Level.HINT).isEmpty();
      // Errors and warnings both get a waved underline and hints a dotted one; the line colour is
      // red for errors, the warning colour for warnings, otherwise light gray.
      int style =
        hasErrors ? SimpleTextAttributes.STYLE_WAVED :
        hasWarnings ? SimpleTextAttributes.STYLE_WAVED :
        hasHints ? SimpleTextAttributes.STYLE_BOLD_DOTTED_LINE :
        0;
      Color color = hasErrors ? JBColor.RED : hasWarnings ? DbUIUtil.WARNING : darcula ? JBColor.LIGHT_GRAY.brighter() : JBColor.LIGHT_GRAY;
      SimpleTextAttributes textAttributes = new SimpleTextAttributes(style, fgColor,color);
      String name = item.getName();
      if (name != null) {
        SpeedSearchUtil.appendColoredFragmentForMatcher(name, component, textAttributes, mySidePanel.getSpeedSearchMatcher(),
                                                        UIUtil.getTreeSelectionBackground(true), isSelected);
      }
      // An empty 16-pixel icon is set first so rows without their own icon stay aligned; data
      // source and driver rows replace it below.
      component.setIcon(JBUIScale.scaleIcon(EmptyIcon.create(16)));
      item.accept(new ItemsVisitor() {
        @Override
        boolean visit(@NotNull DataSourceItem item) {
          component.setIcon(item.getObject().getIcon(true));
          @NlsSafe String comment = item.getObject().getComment();
          if (StringUtil.isNotEmpty(comment)) {
            // A data source comment becomes the tooltip, cut to at most 2000 characters with an
            // ellipsis.
            component.setToolTipText(StringUtil.shortenTextWithEllipsis(comment, 2000, 0, true));
          }
          return true;
        }

        @Override
        boolean visit(@NotNull DriverItem item) {
          // Driver rows show their icon grayed, setting them apart from data sources.
          component.setIcon(getGrayIcon(item.getObject().getIcon(0)));
          return true;
        }
      });
    }

    @Override
    public void updateCount(@NotNull SidePanelCountLabel count, @NotNull Place place) {
      ErrorsItem item = tryCast(SidePanelItem.getItem(place), ErrorsItem.class);
      // The count badge appears only on the errors row and only when there is at least one error.
      count.setVisible(item != null && item.getObject().getErrorsCount() > 0);
      if (item != null) count.setText(String.valueOf(item.getObject().getErrorsCount()));
    }
  }
}
