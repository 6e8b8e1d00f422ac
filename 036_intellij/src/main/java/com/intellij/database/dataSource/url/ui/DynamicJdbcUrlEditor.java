/*
 * Builds the connection editor of a data source form: a header with connection type and driver
 * links, a property panel per connection type with the auth panel, a JDBC URL field, and the test
 * connection panel. The URL field, the property panels and the auth panel all feed one
 * UrlEditorModel. The model's state notifications come back through stateChanged, which rewrites
 * the URL text, the active panel's properties, the auth widget and the field highlights.
 * myUpdating is raised during that write-back so the field, auth and panel listeners drop the
 * echoed events instead of committing again. setDriver, also reached through reset, replaces the
 * model when the driver configuration changes and rebuilds one property panel per model group.
 * saveSettings writes the driver, the extra JDBC properties, the credentials and the anonymized
 * URL back to a data source.
 */
package com.intellij.database.dataSource.url.ui;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.dataSource.DataSourceConfigurable;
import com.intellij.database.dataSource.DataSourceTestConnectionPanel;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.DatabaseAuthProvider;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DatabaseDriverImpl;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.url.DataInterchange;
import com.intellij.database.dataSource.url.JdbcUrlParser;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.database.dataSource.url.template.StatelessParametersHolder;
import com.intellij.database.dataSource.url.template.UrlEditorModel;
import com.intellij.database.dataSource.url.template.UrlEditorModelBase;
import com.intellij.icons.AllIcons;
import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.actionSystem.ex.ActionUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.editor.actions.BasePasteHandler;
import com.intellij.openapi.editor.actions.TextComponentEditorAction;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.editor.markup.EffectType;
import com.intellij.openapi.editor.markup.HighlighterTargetArea;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.fileTypes.FileTypes;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NlsActions;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.JBColor;
import com.intellij.ui.UserActivityProviderComponent;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.labels.LinkLabel;
import com.intellij.ui.components.labels.SwingActionLink;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.Consumer;
import com.intellij.util.EventDispatcher;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.TextTransferable;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.classpath.SimpleClasspathElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DynamicJdbcUrlEditor implements UrlEditorModelBase.StateChangeListener {
  private final JComponent myPanel;
  private final DataSourceTestConnectionPanel myTestConnectionPanel;
  /**
   * Driver as chosen for the data source; passed to inspectors and used for navigation and saving
   * when not saving the actual target.
   */
  private DatabaseDriver myDriver;
  /**
   * The controller's temp target or target for myDriver; its parsers build the model and its name
   * and classpath feed the driver link and generated names.
   */
  private DatabaseDriver myActualDriver;
  private final List<UrlPropertiesPanel> myUrlPropertiesPanels = new ArrayList<>();
  private final EditorTextField myUrlField;
  private final Runnable myChangedCallback;
  private final MyLink myPanelsSwitcher;
  private final DataSourceConfigurable myConfigurable;
  private final MyInspectionConsumer myInspectionsPane;
  private final DatabaseAuthPanel myAuthPanel;
  private final MyLink myDriverLink;
  /**
   * Extra JDBC properties in insertion order: seeded by reset, rebuilt by storeProperties from the
   * current panel, and written out by saveSettings.
   */
  final private Map<String, String> myInterchangeProperties = new LinkedHashMap<>();
  /**
   * Property names that storeProperties copies even when the current panel does not report them as
   * persistent: names loaded by reset plus those given to setExtraProperty.
   */
  final private Set<String> myPersistentProperties = new LinkedHashSet<>();
  /**
   * Index into myUrlPropertiesPanels of the panel on screen; createPanels sets it to -1 so the
   * next setCurrentTag never returns early.
   */
  private int myCurrentPropPanel;
  /**
   * Set by panel property events and cleared when the outermost grouped change is flushed through
   * panelPropertiesChanged.
   */
  private boolean myPersistentPropertyChanged;
  private final JComponent myConstructorPanel;
  private UrlEditorModel myModel;
  /**
   * True while this editor writes model state into its own widgets; every listener here checks it
   * to avoid committing its own updates back into the model.
   */
  private boolean myUpdating;
  /**
   * Inspectors for myDriver, filled lazily by getInspectors and reset to null by setDriver.
   */
  private Collection<UrlEditorInspector> myInspectors;
  private final JBLabel myUnderLabel;

  public DynamicJdbcUrlEditor(@NotNull DataSourceConfigurable configurable, @NotNull Runnable changedCallback) {
    myConfigurable = configurable;
    myTestConnectionPanel = new DataSourceTestConnectionPanel(myConfigurable);
    GridLayoutManager tcLayout = (GridLayoutManager)myTestConnectionPanel.getComponent().getLayout();
    // Rows 0 to 2 hold the header, the type-specific constructor panel and the URL panel; the test
    // connection panel takes as many rows as its own grid has, starting at row 3.
    myPanel = new JPanel(new GridLayoutManager(3 + tcLayout.getRowCount(), 6));
    myChangedCallback = changedCallback;
    myDriver = null;
    myActualDriver = null;
    // Starts with a model that has no parsers, so the URL cannot be parsed until setDriver
    // supplies a driver.
    myModel = createModelForDriver(null);

    myAuthPanel = new DatabaseAuthPanel(myConfigurable.getProject(), myConfigurable.getDataSource(), myConfigurable.getSecretService());
    // The auth listener is delayed, so it runs after the current event; it then strips credentials
    // from the URL through the auth widget and commits, which brings stateChanged back.
    myAuthPanel.addListeners(delayed(new DocumentAdapter() {
      @Override
      protected void textChanged(@NotNull DocumentEvent e) {
        if (myUpdating) return;
        removeCredentialsFromActiveParser();
        myModel.commit(true);
      }
    }), this);

    myDriverLink = new MyLink(this::onDriverLinkClicked);

    // Shows the model's groups by index in a popup labelled with group names; choosing one selects
    // and commits that group, and stateChanged then switches the constructor panel.
    myPanelsSwitcher = new MyLink(() -> {
      UrlEditorModel model = myModel;
      List<Integer> items = JBIterable.generate(0, i -> i + 1).take(model.getGroupsCount()).toList();
      JBPopupFactory.getInstance().createListPopup(new BaseListPopupStep<>(null, items) {
        @Override
        public @NotNull @NlsSafe String getTextFor(Integer value) {
          return model.getGroupName(value);
        }

        @Override
        public boolean isSpeedSearchEnabled() {
          return true;
        }

        @Override
        public @Nullable PopupStep onChosen(Integer selectedValue, boolean finalChoice) {
          if (selectedValue != null) {
            // Math.max keeps the index non-negative even though the list only offers 0 to count-1.
            model.selectGroup(Math.max(0, selectedValue));
            model.commit(true);
          }
          return FINAL_CHOICE;
        }
      }).showUnderneathOf(getPanelSwitcher());
    });

    myConstructorPanel = new JPanel();
    myConstructorPanel.setBorder(JBUI.Borders.emptyBottom(getVSpacing()));
    myPanel.add(createConstructorPreface(), UrlPropertiesPanel.createSimpleConstraints(0, 0, 6));
    myPanel.add(myConstructorPanel, UrlPropertiesPanel.createRowConstraints(1));

    myUrlField = new EditorTextField("", myConfigurable.getProject(), FileTypes.PLAIN_TEXT);
    myUrlField.addSettingsProvider(new UniformLookSettingsProvider());
    // User edits to the URL text go straight into the model; edits made by stateChanged while
    // myUpdating is set are skipped, so the text is not parsed twice.
    myUrlField.getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void documentChanged(@NotNull com.intellij.openapi.editor.event.DocumentEvent e) {
        if (myUpdating) return;
        myModel.setUrl(myUrlField.getText());
        myModel.commit(true);
      }
    });

    // Paste action that trims surrounding whitespace only when the selection covers the whole
    // field, e.g. pasting "  jdbc:x:db  " over all text yields "jdbc:x:db"; an empty field counts
    // too, since 0 to 0 covers its length.
    AnAction trimPaster = new TextComponentEditorAction(new BasePasteHandler() {
      @Override
      protected Transferable getContentsToPaste(Editor editor, DataContext dataContext) {
        Transferable contents = super.getContentsToPaste(editor, dataContext);
        SelectionModel sel = editor.getSelectionModel();
        if (sel.getSelectionStart() != 0 || sel.getSelectionEnd() != editor.getDocument().getTextLength()) return contents;
        // Non-text clipboard contents, or a failure reading them as a string, fall back to the
        // untrimmed contents.
        if (contents == null || !contents.isDataFlavorSupported(DataFlavor.stringFlavor)) return contents;
        try {
          String data = (String)contents.getTransferData(DataFlavor.stringFlavor);
          return new TextTransferable(data.trim());
        }
        catch (Exception ignored) {
          return contents;
        }
      }
    }) {
    };
    // Takes the shortcuts of the standard editor paste action, then binds them on both the text
    // field and its inner component so the trimming paste wins wherever focus sits.
    ActionUtil.copyFrom(trimPaster, "EditorPaste");
    trimPaster.registerCustomShortcutSet(myUrlField, null);
    trimPaster.registerCustomShortcutSet(myUrlField.getComponent(), null);

    myInspectionsPane = new MyInspectionConsumer();
    myTestConnectionPanel.setWidget(myInspectionsPane);

    GridLayoutManager urlLayout = new GridLayoutManager(2, 6);
    urlLayout.setVGap(0);
    JComponent urlPanel = new JPanel(urlLayout);
    JBLabel urlLabel = new JBLabel(DatabaseBundle.message("data.source.editor.url.label"));
    urlPanel.add(urlLabel, UrlPropertiesPanel.createLabelConstraints(0, 0, urlLabel.getPreferredSize().getWidth()));
    urlPanel.add(myUrlField, UrlPropertiesPanel.createSimpleConstraints(0, 1, 5));

    // The hint label sits under the URL field in the same grid column span; updatePanelSwitcher
    // hides it in URL-only mode.
    JComponent underUrl = new Box(BoxLayout.Y_AXIS);
    myUnderLabel = new JBLabel(" " + DatabaseBundle.message("data.source.editor.url.ad"), UIUtil.ComponentStyle.MINI);
    underUrl.add(myUnderLabel);
    underUrl.add(Box.createVerticalStrut(4));
    myUnderLabel.setAlignmentX(0);

    urlPanel.add(underUrl, UrlPropertiesPanel.createConstraints(1, 1, 5, 9, 1, -1, false));

    myPanel.add(urlPanel, UrlPropertiesPanel.createRowConstraints(2));

    // The test connection panel gets vertical rubber and fills both ways, so it takes the leftover
    // height below the URL.
    GridConstraints c = UrlPropertiesPanel.vRubber(UrlPropertiesPanel.createRowConstraints(3), true);
    c.setRowSpan(tcLayout.getRowCount());
    c.setFill(GridConstraints.FILL_BOTH);
    myPanel.add(myTestConnectionPanel.getComponent(), c);

    // At construction there are no panels yet, so this yields null and the inspection pane is
    // hidden because it has no warnings.
    UrlPropertiesPanel panel = getPropertyPanel(myCurrentPropPanel);
    myInspectionsPane.updateVisibility(panel == null ? null : panel.getDataInterchange());
  }

  @NotNull
  public DataSourceTestConnectionPanel getTestConnectionPanel() {
    return myTestConnectionPanel;
  }

  @NotNull
  public JComponent createConstructorPreface() {
    JBLabel typeLbl = new JBLabel(DatabaseBundle.message("data.source.editor.connection.type.label"));
    JBLabel driverLbl = new JBLabel(DatabaseBundle.message("data.source.editor.driver.label"));
    Box box = new Box(BoxLayout.X_AXIS);
    Font small = UIUtil.getLabelFont(UIUtil.FontSize.SMALL);
    // The two captions and both links use the small label font so the header row reads as one
    // line.
    Arrays.asList(typeLbl, myPanelsSwitcher, driverLbl, myDriverLink).forEach(c -> c.setFont(small));
    box.setBorder(JBUI.Borders.empty(4, 0, getVSpacing(), 0));
    box.add(typeLbl);
    box.add(Box.createHorizontalStrut(5));
    box.add(myPanelsSwitcher);
    box.add(Box.createHorizontalStrut(20));
    box.add(driverLbl);
    box.add(Box.createHorizontalStrut(5));
    box.add(myDriverLink);
    return box;
  }

  private JComponent getPanelSwitcher() {
    return myPanelsSwitcher;
  }

  /**
   * A null driver gives a model with an empty parser list. The editor registers as the model's
   * state listener, with the configurable passed along to addListener.
   */
  private @NotNull UrlEditorModel createModelForDriver(@Nullable DatabaseDriver driver) {
    UrlEditorModel model = new UrlEditorModel(driver == null ? Collections.emptyList() : driver.getJDBCUrlParsers());
    model.addListener(this, myConfigurable);
    return model;
  }

  @Override
  public void stateChanged(@Nullable Object arg) {
    // A Boolean.FALSE argument is ignored; setDriver calls this with true after building its
    // panels.
    if (arg == Boolean.FALSE) return;
    myUpdating = true;
    try {

      // The text is replaced only when it differs, so a model commit caused by typing does not
      // reset the caret while the user edits.
      if (!myUrlField.getText().equals(myModel.getUrl())) {
        myUrlField.setText(myModel.getUrl());
        myUrlField.setCaretPosition(0);
      }

      // Switches the constructor panel first, so the properties below go to the panel of the
      // active group.
      setCurrentTag(myModel.getActiveGroupId());
      UrlPropertiesPanel panel = getPropertyPanel(myCurrentPropPanel);
      if (panel != null) {
        panel.getDataInterchange().putProperties(consumer -> {
          for (String param : myModel.getParameters()) {
            // Empty parameter values are passed as null through nullize.
            consumer.consume(param, StringUtil.nullize(myModel.getParameter(param)));
          }
        });
      }
      DatabaseAuthProvider.AuthWidget widget = myAuthPanel.getAuthWidget();
      if (widget != null) {
        widget.updateFromUrl(myModel);
      }
      updateUrlFieldState();

      myChangedCallback.run();
    }
    finally {
      myUpdating = false;
    }
    // Runs after myUpdating is cleared and after the change callback, so inspectors see the
    // committed model.
    inspect();
  }

  private void inspect() {
    // Skips while the inspection pane is rebuilding its display, since clear would empty the
    // warning list that updateVisibility is walking.
    if (myDriver != null && !myInspectionsPane.isUpdating()) {
      myInspectionsPane.clear();
      for (UrlEditorInspector inspector : getInspectors()) {
        inspector.runInspection(myDriver, myModel, myInspectionsPane);
      }
      UrlPropertiesPanel panel = getPropertyPanel(myCurrentPropPanel);
      // Shows the first new warning, with fixes bound to the current panel's interchange.
      myInspectionsPane.updateVisibility(panel == null ? null : panel.getDataInterchange());
    }
  }

  private @NotNull Collection<UrlEditorInspector> getInspectors() {
    if (myInspectors == null) {
      myInspectors = UrlEditorInspector.inspectorsFor(myDriver);
    }
    return myInspectors;
  }

  public void onActivity() {
    UrlPropertiesPanel panel = getPropertyPanel(myCurrentPropPanel);
    // Tells listeners on the current panel's interchange that the user was active; with no current
    // panel nothing happens.
    if (panel != null) {
      panel.getDataInterchange().fireUserDataChanged(DataInterchange.ACTIVITY);
    }
  }

  public @NotNull DatabaseAuthPanel getAuthPanel() {
    return myAuthPanel;
  }

  private static int getVSpacing() {
    return 12;
  }

  public boolean isUrlOnly() {
    return myModel.isUrlOnly();
  }

  public void requestUrlFocus() {
    // Focus is requested only after pending focus changes settle, so it is not overridden by a
    // later transfer.
    IdeFocusManager.getGlobalInstance().doWhenFocusSettlesDown(() -> {
      IdeFocusManager.getGlobalInstance().requestFocus(myUrlField, true);
    });
  }

  /**
   * Returns the URL with user and password cleared when the current parser is valid and either
   * value is set. The URL is reparsed by a fresh stateful parser, so the model itself keeps its
   * values; in every other case the raw field text comes back.
   */
  public String getAnonymizedUrl() {
    if (myModel.isParserValid()) {
      if (!StringUtil.isEmpty(myModel.getParameter("user")) || !StringUtil.isEmpty(myModel.getParameter("password"))) {
        JdbcUrlParser parser = JdbcUrlParserUtil.stateful(myModel.getCurrentParser());
        if (parser != null) {
          parser.setUrlText(getUrl());
          if (parser.isValid()) {
            parser.setParameter("user", "");
            parser.setParameter("password", "");
            return parser.getUrlText();
          }
        }
      }
    }
    return getUrl();
  }

  public String getUrl() {
    return myUrlField.getText();
  }

  /**
   * Builds a short display name from the parsed URL. A remote URL with database "/data/sales" and
   * host "db1" gives "sales@db1", since File.getName keeps the last path segment. File and
   * directory URLs give the last segment of file or path. Any other location kind gives the first
   * non-null of database, path and file. When no parser is found or the URL does not parse, the
   * whole URL text is returned.
   */
  public @NotNull String getIdentifier() {
    StatelessJdbcUrlParser sparser = myModel.getMeaningfulParser();
    // A fallback parser is chosen from the URL only when the model has none and no driver is set.
    if (sparser == null && myDriver == null) sparser = JdbcUrlParserUtil.select(myConfigurable.getDataSource(), getUrl());
    JdbcUrlParser parser = sparser == null ? null : sparser.createStateful();
    if (parser != null) {
      parser.setUrlText(getUrl());
    }
    if (parser != null && parser.isValid()) {
      EnumSet<StatelessJdbcUrlParser.LocationType> locations = sparser.getPossibleLocations();
      StringBuilder identifier = new StringBuilder();
      if (locations.contains(StatelessJdbcUrlParser.LocationType.REMOTE)) {
        String databaseName = parser.getParameter("database");
        String hostName = parser.getParameter("host");
        if (!StringUtil.isEmpty(databaseName)) {
          identifier.append(new File(databaseName).getName());
        }
        if (!StringUtil.isEmpty(hostName)) {
          identifier.append("@").append(hostName);
        }
      }
      else if (locations.contains(StatelessJdbcUrlParser.LocationType.FILE)) {
        String file = StringUtil.notNullize(parser.getParameter("file"));
        identifier.append(new File(file).getName());
      }
      else if (locations.contains(StatelessJdbcUrlParser.LocationType.DIRECTORY)) {
        String path = StringUtil.notNullize(parser.getParameter("path"));
        identifier.append(new File(path).getName());
      }
      else {
        String parameter = parser.getParameter("database");
        if (parameter == null) parameter = parser.getParameter("path");
        if (parameter == null) parameter = parser.getParameter("file");
        identifier.append(StringUtil.notNullize(parameter));
      }
      return identifier.toString();
    }
    return getUrl();
  }

  public @NotNull String generateNameFromParameters() {
    String identifier = getIdentifier();
    // The identifier alone is used with no actual driver, or with a predefined driver and a
    // non-empty identifier. Otherwise the driver name is prefixed, e.g. driver "X Driver" and
    // identifier "sales@db1" give "X Data Source - sales@db1".
    if (myActualDriver == null || myActualDriver.isPredefined() && StringUtil.isNotEmpty(identifier)) {
      return identifier;
    }
    return myActualDriver.getName().replaceAll("Driver", "Data Source") + " - " + identifier;
  }

  @NotNull
  public JComponent getComponent() {
    return myPanel;
  }

  public void updateDriverLink() {
    List<SimpleClasspathElement> cp = myConfigurable.getDataSource().getClasspathElements();
    // Custom jars count only when the data source classpath differs in content from the driver's,
    // so equals is used here, not a reference comparison.
    boolean noJars = cp.isEmpty() || myActualDriver == null || cp.equals(myActualDriver.getClasspathElements());
    @NlsSafe String driverName = myActualDriver == null ? DatabaseBundle.message("no.driver") : myActualDriver.getName();
    myDriverLink.setText(DatabaseBundle.message("0.1.choice.0.1.and.custom.jars", driverName, noJars ? 0 : 1));
  }

  /**
   * With fewer than two driver variants, or no variants provider, the click navigates straight to
   * the driver settings.
   */
  private void onDriverLinkClicked() {
    Function<LocalDataSource, Collection<DatabaseDriver>> driverProvider =
      myConfigurable.getController().getUserData(DataSourceConfigurable.DRIVER_VARIANTS_PROVIDER);
    Collection<DatabaseDriver> drivers = driverProvider == null ? null : driverProvider.fun(myConfigurable.getTempDataSource());
    if (drivers == null || drivers.size() < 2) {
      myConfigurable.getController().navigateTo(myDriver, false);
      return;
    }

    DumbAwareAction goToDriver =
      new DumbAwareAction(DatabaseBundle.message("data.source.editor.go.to.driver"), null, AllIcons.General.Settings) {
        @Override
        public void actionPerformed(@NotNull AnActionEvent e) {
          myConfigurable.getController().navigateTo(myDriver, false);
        }
      };

    List<AnAction> actions = JBIterable.<AnAction>of(goToDriver).append(Separator.getInstance()).append(
      JBIterable.from(drivers)
        .filterMap(d -> myConfigurable.getController().getTempTargetOrTarget(d).get())
        .map(driver -> new DumbAwareAction(driver.getName(), null, driver.getIcon(0)) {
          @Override
          public void actionPerformed(@NotNull AnActionEvent e) {
            // Switching the driver goes through the configurable, and the link's change event
            // tells activity listeners that the form was modified.
            myConfigurable.setDriver(driver);
            myDriverLink.fireStateChanged();
          }
        }))
      .toList();
    ListPopup popup = JBPopupFactory.getInstance().createActionGroupPopup(
      "", new DefaultActionGroup(actions), DataManager.getInstance().getDataContext(myPanel),
      JBPopupFactory.ActionSelectionAid.SPEEDSEARCH, false, null);
    popup.showUnderneathOf(myDriverLink);
  }

  /**
   * Runs the change callback only when the panel is the current one and its properties were
   * stored.
   */
  private void panelPropertiesChanged(@Nullable UrlPropertiesPanel panel) {
    if (!storeProperties(panel)) return;
    myChangedCallback.run();
  }

  /**
   * Sets a property on the current panel and in the saved map, and records it as persistent so
   * later storeProperties rebuilds keep it; the modified cache is cleared so the form state is
   * recomputed.
   */
  public void setExtraProperty(String name, String value) {
    UrlPropertiesPanel panel = getPropertyPanel(myCurrentPropPanel);
    if (panel != null) {
      panel.getDataInterchange().putProperty(name, value);
    }
    DataSourceUiUtil.putOrRemove(myInterchangeProperties, name, value);
    myPersistentProperties.add(name);
    myConfigurable.getController().clearModifiedCache();
  }

  /**
   * Rebuilds myInterchangeProperties from the current panel only, using the panel's persistent
   * properties plus myPersistentProperties; names whose value is null are left out. Returns false
   * for a null or non-current panel and leaves the map untouched.
   */
  private boolean storeProperties(@Nullable UrlPropertiesPanel panel) {
    if (panel != getPropertyPanel(myCurrentPropPanel) || panel == null) return false;
    myInterchangeProperties.clear();
    for (String prop : JBIterable.from(panel.getDataInterchange().getPersistentProperties()).append(myPersistentProperties)) {
      String val = panel.getDataInterchange().getProperty(prop);
      if (val != null) myInterchangeProperties.put(prop, val);
    }
    return true;
  }

  public void saveSettings(@NotNull LocalDataSource dataSource, boolean copyCredentials, boolean actual) {
    // With actual set and a driver present, the controller's temp target or target is stored
    // instead of myDriver.
    dataSource.setDatabaseDriver(!actual || myDriver == null ? myDriver : myConfigurable.getController().getTempTargetOrTarget(myDriver).get());
    dataSource.setAdditionalJdbcProperties(myInterchangeProperties);
    myAuthPanel.save(dataSource, copyCredentials);
    // The URL saved on the data source has user and password blanked when the parser allows it,
    // since credentials are saved separately by the auth panel.
    dataSource.setUrl(getAnonymizedUrl());
    dataSource.setConfiguredByUrl(isUrlOnly());
  }

  public void reset(@NotNull LocalDataSource dataSource, boolean resetCredentials) {
    myInterchangeProperties.clear();
    myInterchangeProperties.putAll(dataSource.getAdditionalJdbcProperties());
    myPersistentProperties.clear();
    // Every loaded property name becomes persistent, so the values survive storeProperties even if
    // the new panel does not list them.
    myPersistentProperties.addAll(dataSource.getAdditionalJdbcProperties().keySet());
    String url = StringUtil.notNullize(dataSource.getUrl());
    // myUpdating guards the auth reset so the auth document listeners do not strip credentials
    // from the URL or commit the model while values are loaded.
    myUpdating = true;
    try {
      myAuthPanel.reset(dataSource, resetCredentials);
    }
    finally {
      myUpdating = false;
    }
    // setDriver rebuilds the model and panels, which also recreates each panel's interchange from
    // the properties loaded above.
    setDriver(dataSource.getDatabaseDriver(), url, dataSource.isConfiguredByUrl());
    updateDriverLink();
  }

  public void setUrl(@NotNull String url, boolean isUrlOnly) {
    myModel.setUrl(url);
    myModel.setUrlOnly(isUrlOnly);
    myModel.commit(true);
  }

  /**
   * Any index outside the list, including -1, gives null.
   */
  private @Nullable UrlPropertiesPanel getPropertyPanel(int idx) {
    return (idx < 0 || idx >= myUrlPropertiesPanels.size()) ? null : myUrlPropertiesPanels.get(idx);
  }

  /**
   * Rebuilds the constructor panel for group idx. A panel with no head and no tail shows the auth
   * panel alone; otherwise it shows head, then auth only if needed, then tail, and each row after
   * the first gets a top gap.
   */
  private void setCurrentTag(int idx) {
    if (idx == myCurrentPropPanel) return;
    UrlPropertiesPanel curPanel = getPropertyPanel(idx);
    // The index is updated before storeProperties, because storeProperties only accepts the panel
    // at myCurrentPropPanel.
    myCurrentPropPanel = idx;
    myConstructorPanel.removeAll();
    JComponent head = curPanel == null ? null : curPanel.getHeadComponent();
    JComponent tail = curPanel == null ? null : curPanel.getTailComponent();
    List<JComponent> panels = new ArrayList<>(5);
    if (head == null && tail == null) {
      panels.add(myAuthPanel.getComponent());
    }
    else {
      if (head != null) panels.add(head);
      if (myAuthPanel.isNeeded()) {
        panels.add(myAuthPanel.getComponent());
      }
      if (tail != null) panels.add(tail);
    }
    GridLayoutManager layout = new GridLayoutManager(panels.size(), 6);
    myConstructorPanel.setLayout(layout);
    for (int i = 0; i < panels.size(); i++) {
      panels.get(i).setBorder(JBUI.Borders.emptyTop(i == 0 ? 0 : getVSpacing()));
      myConstructorPanel.add(panels.get(i), UrlPropertiesPanel.createRowConstraints(i));
    }
    myConstructorPanel.repaint();
    updatePanelSwitcher();

    storeProperties(getPropertyPanel(myCurrentPropPanel));

    myAuthPanel.getComponent().revalidate();
    myUrlField.getParent().revalidate();
  }

  private static @NotNull TextAttributes getErrorAttributes(boolean insert) {
    // Red wavy underline for a range, or a red box when insert is true; the box is used for
    // zero-length ranges, so a missing piece of the URL still shows at its insertion point.
    return new TextAttributes(null, null, JBColor.RED, insert ? EffectType.BOXED : EffectType.WAVE_UNDERSCORE, 0);
  }

  private static TextAttributes getCurrentParamAttributes(@NotNull Color fg) {
    return new TextAttributes(null, null, fg, EffectType.LINE_UNDERSCORE, 0);
  }

  /**
   * Repaints the field's markup from the model: invalid ranges on layer 100, every parameter range
   * on layer 101, and the current panel's active parameter underlined in the field's foreground
   * color. With no current panel all highlighters are only removed.
   */
  private void updateUrlFieldState() {
    UrlPropertiesPanel panel = getPropertyPanel(myCurrentPropPanel);
    Editor editor = myUrlField.getEditor();
    if (panel != null && editor != null) {
      TextAttributes errorAttributes = getErrorAttributes(false);
      TextAttributes insertErrorAttributes = getErrorAttributes(true);
      // Old highlighters are removed first so ranges from earlier text do not remain.
      editor.getMarkupModel().removeAllHighlighters();
      for (TextRange range : myModel.getInvalidRanges()) {
        int s = range.getStartOffset();
        int e = range.getEndOffset();
        editor.getMarkupModel().addRangeHighlighter(s, e, 100,
                                                    s == e ? insertErrorAttributes : errorAttributes,
                                                    HighlighterTargetArea.EXACT_RANGE);
      }
      String activeParam = panel.getActiveParameter();
      TextAttributes currentParamAttributes = getCurrentParamAttributes(myUrlField.getForeground());
      for (String param : myModel.getParameters()) {
        TextRange range = myModel.getParameterRange(param);
        if (range != null) {
          editor.getMarkupModel().addRangeHighlighter(range.getStartOffset(), range.getEndOffset(),
                                                      101, null,
                                                      HighlighterTargetArea.EXACT_RANGE);
          if (param.equals(activeParam)) {
            editor.getMarkupModel().addRangeHighlighter(range.getStartOffset(), range.getEndOffset(),
                                                        101, currentParamAttributes,
                                                        HighlighterTargetArea.EXACT_RANGE);
          }
        }
      }
    }
    else if (editor != null) {
      editor.getMarkupModel().removeAllHighlighters();
    }
  }

  /**
   * Lets the auth widget take credentials out of the model URL, only when a panel is active and
   * the parser is valid.
   */
  private void removeCredentialsFromActiveParser() {
    UrlPropertiesPanel panel = getPropertyPanel(myCurrentPropPanel);
    if (panel != null && myModel.isParserValid()) {
      DatabaseAuthProvider.AuthWidget widget = myAuthPanel.getAuthWidget();
      if (widget != null) {
        widget.updateUrl(myModel);
      }
    }
  }

  /**
   * Sets the driver, keeping the model when the new actual driver has the same configuration as
   * the previous one and only loading the URL into it. Otherwise a model is built from the new
   * driver's parsers, copying the old model when the URL is unchanged.
   */
  public void setDriver(@Nullable DatabaseDriver driver, @NotNull String url, boolean isUrlOnly) {
    // Cleared so getInspectors reloads the list for the new driver.
    myInspectors = null;
    myDriver = driver;
    DatabaseDriver prevDriver = myActualDriver;
    myActualDriver = myDriver == null ? null : myConfigurable.getController().getTempTargetOrTarget(myDriver).get();
    if (prevDriver != null && ((DatabaseDriverImpl)prevDriver).equalConfiguration((DatabaseDriverImpl)myActualDriver)) {
      myModel.setUrl(url);
      myModel.setUrlOnly(isUrlOnly);
      // Commits with false, so the UI is brought up to date by the explicit stateChanged(true)
      // below, after the panels exist.
      myModel.commit(false);
    }
    else {
      UrlEditorModel newModel = createModelForDriver(myActualDriver);
      if (myModel.getUrl().equals(url)) {
        newModel.assign(myModel);
      }
      else {
        newModel.setUrl(url);
      }
      newModel.setUrlOnly(isUrlOnly);
      myModel = newModel;
      newModel.commit(false);
    }
    // Panels must be rebuilt before stateChanged, since that call selects a panel by the active
    // group index.
    createPanels();
    updateDriverLink();
    myConfigurable.getController().clearModifiedCache();
    myAuthPanel.validateAuthTypes(myConfigurable.getTempDataSource());
    stateChanged(true);
  }

  /**
   * Disposes the old panels and builds one per model group, each with a fresh interchange seeded
   * from myInterchangeProperties. Each panel's listeners act only while it is the current panel
   * and no write-back is running. Property events update the model parameter and the saved
   * properties; outermost grouped changes commit the model.
   */
  private void createPanels() {
    for (UrlPropertiesPanel panel : myUrlPropertiesPanels) {
      Disposer.dispose(panel);
    }
    myUrlPropertiesPanels.clear();

    Runnable focusCallback = this::updateUrlFieldState;
    for (int i = 0; i < myModel.getGroupsCount(); i++) {
      DataInterchange interchange = new DataInterchange(myConfigurable);
      for (Map.Entry<String, String> entry : myInterchangeProperties.entrySet()) {
        interchange.putProperty(entry.getKey(), entry.getValue());
      }
      StatelessParametersHolder group = myModel.getGroup(i);
      UrlPropertiesPanel panel = new UrlPropertiesPanel(group, interchange, focusCallback);
      // Each panel is also registered under the configurable, so it is disposed with the form even
      // if createPanels never runs again.
      Disposer.register(myConfigurable, panel);
      panel.getDataInterchange().addPropertyChangeListener(new PropertyChangeListener() {
        @Override
        public void propertyChange(@NotNull PropertyChangeEvent evt) {
          if (panel != getPropertyPanel(myCurrentPropPanel) || myUpdating) return;
          // Records whether the changed property is persistent, either for the current panel's
          // interchange or through setExtraProperty and reset, so the grouped-change handler knows
          // to flush it.
          myPersistentPropertyChanged |=
            panel == getPropertyPanel(myCurrentPropPanel) &&
            panel.getDataInterchange().getPersistentProperties().contains(evt.getPropertyName()) ||
            myPersistentProperties.contains(evt.getPropertyName());
          // Only properties that are URL parameters of this group change the model, with a
          // non-string or null value becoming "".
          if (group.getParameters().contains(evt.getPropertyName())) {
            myModel.setParameter(evt.getPropertyName(), StringUtil.notNullize(ObjectUtils.tryCast(evt.getNewValue(), String.class)));
          }
          panelPropertiesChanged(panel);
        }
      }, panel);
      panel.getDataInterchange().addUserDataListener(new DataInterchange.UserDataListener() {
        @Override
        public void userDataChanged(@NotNull Key changed) {
          if (panel != getPropertyPanel(myCurrentPropPanel) || myUpdating) return;
          inspect();
        }
      }, panel);
      // Grouped changes are delayed and handled only at depth 0, so the model commits once after
      // the outermost change ends instead of once per nested property.
      panel.getDataInterchange().addGroupedChangeListener(delayed(new DataInterchange.NestedChangeListener() {
        @Override
        public void nestedChange(int depth) {
          if (myUpdating || depth != 0) return;
          if (myPersistentPropertyChanged) {
            panelPropertiesChanged(getPropertyPanel(myCurrentPropPanel));
            myPersistentPropertyChanged = false;
          }
          // Credentials are moved out of the URL only when the model state is not VALID.
          if (myModel.getState() != UrlEditorModelBase.State.VALID) {
            removeCredentialsFromActiveParser();
          }
          myModel.commit(true);
        }
      }), panel);
      myUrlPropertiesPanels.add(panel);
    }
    updatePanelSwitcher();
    // Forces the next setCurrentTag to rebuild the constructor panel even if the active group
    // index matches the old one.
    myCurrentPropPanel = -1;
  }

  private void updatePanelSwitcher() {
    int id = myModel.getActiveGroupId();
    myPanelsSwitcher.setText(id >= 0 && id < myModel.getGroupsCount() ? myModel.getGroupName(id) : "<none>");
    myUnderLabel.setVisible(!myModel.isUrlOnly());
  }

  public @Nullable DatabaseDriver getActualDriver() {
    return myActualDriver;
  }

  public @Nullable DatabaseDriver getDriver() {
    return myDriver;
  }

  public @NotNull UrlEditorModel getEditorModel() {
    return myModel;
  }

  /**
   * Shows the first collected warning as a small label, with a "more" link and one link per fix of
   * that warning; it is hidden when there are no warnings. Warnings pile up between clear and
   * updateVisibility.
   */
  private static class MyInspectionConsumer extends JPanel implements UrlEditorInspector.InspectionConsumer {

    private final List<Trinity<@NlsContexts.NotificationTitle String,
      @NlsContexts.NotificationContent String,
      Pair<@NlsActions.ActionText String, Consumer<DataInterchange>>[]>> myWarnings = new ArrayList<>();
    private final JBLabel myLabel = new JBLabel();
    private final LinkLabel<?> myMore = LinkLabel.create(DatabaseBundle.message("link.label.more"), this::onMore);
    private final JComponent myFixesPanel = new Box(BoxLayout.X_AXIS);
    private boolean myUpdating = false;

    MyInspectionConsumer() {
      super(new BorderLayout(10, 0));
      Font font = UIUtil.getLabelFont(UIUtil.FontSize.SMALL);
      myLabel.setFont(font);
      myMore.setFont(font);
      add(myLabel, BorderLayout.WEST);
      add(myFixesPanel, BorderLayout.EAST);
    }

    private void onMore() {
      @NlsContexts.NotificationContent StringBuilder sb = new StringBuilder();
      for (Trinity<String, @NlsContexts.NotificationContent String, Pair<String, Consumer<DataInterchange>>[]> warning : myWarnings) {
        // Each warning's title and details are joined with blank lines into one info dialog; null
        // details become empty text.
        sb.append(warning.first).append("\n").append(StringUtil.notNullize(warning.second)).append("\n\n");
      }
      Messages.showInfoMessage(sb.toString(), DatabaseBundle.message("dialog.title.warnings"));
    }

    @Override
    public void warning(@NlsContexts.NotificationTitle @NotNull String title,
                        @NlsContexts.NotificationContent @Nullable String more,
                        Pair<@NlsActions.ActionText String, Consumer<DataInterchange>> @NotNull ... fixes) {
      myWarnings.add(Trinity.create(title, more, fixes));
    }

    public void clear() {
      myWarnings.clear();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void updateVisibility(@Nullable DataInterchange active) {
      myUpdating = true;
      try {
        if (myWarnings.isEmpty()) {
          setVisible(false);
        }
        else {
          setVisible(true);
          // The "more" link appears when there are several warnings or any warning has detail
          // text.
          boolean hasMore = myWarnings.size() > 1;
          for (Trinity<String, String, Pair<String, Consumer<DataInterchange>>[]> warning : myWarnings) {
            hasMore |= warning.second != null;
          }
          Trinity<@NlsContexts.NotificationTitle String,
            String,
            Pair<@NlsActions.ActionText String, Consumer<DataInterchange>>[]> warning = myWarnings.get(0);
          // The title is XML-escaped before being wrapped in html, so markup in it is shown as
          // plain text.
          myLabel.setText("<html>" + StringUtil.escapeXmlEntities(warning.first) + "</html>");
          myFixesPanel.removeAll();
          if (hasMore) myFixesPanel.add(myMore);
          for (int i = 0; i < warning.third.length; i++) {
            Pair<@NlsActions.ActionText String, Consumer<DataInterchange>> fix = warning.third[i];
            // Fixes act on the interchange passed at display time; with null they do nothing.
            LinkLabel<Void> label = new LinkLabel(fix.first, null, (link, unused) -> {
              if (active != null) {
                fix.second.consume(active);
              }
            });
            UIUtil.applyStyle(UIUtil.ComponentStyle.SMALL, label);
            myFixesPanel.add(Box.createHorizontalStrut(10));
            myFixesPanel.add(label);
          }
        }
      }
      finally {
        myUpdating = false;
      }
    }

    public boolean isUpdating() {
      return myUpdating;
    }
  }

  /**
   * Link that runs the given callback when clicked and reports changes to activity listeners
   * through fireStateChanged.
   */
  static class MyLink extends SwingActionLink implements UserActivityProviderComponent {
    private final EventDispatcher<ChangeListener> myDispatcher = EventDispatcher.create(ChangeListener.class);

    MyLink(Runnable callback) {
      super(new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
          callback.run();
        }
      });
    }

    @Override
    public void addChangeListener(@NotNull ChangeListener changeListener) {
      myDispatcher.addListener(changeListener);
    }

    @Override
    public void removeChangeListener(@NotNull ChangeListener changeListener) {
      myDispatcher.removeListener(changeListener);
    }

    private void fireStateChanged() {
      ChangeEvent event = new ChangeEvent(this);
      myDispatcher.getMulticaster().stateChanged(event);
    }
  }

  /**
   * Wraps a Swing document listener so events raised during a write-back are dropped and the rest
   * are replayed later through invokeLater, after the current event finishes.
   */
  private javax.swing.event.DocumentListener delayed(@NotNull javax.swing.event.DocumentListener l) {
    return new javax.swing.event.DocumentListener() {
      @Override
      public void insertUpdate(DocumentEvent e) {
        if (myUpdating) return;
        ApplicationManager.getApplication().invokeLater(() -> l.insertUpdate(e));
      }

      @Override
      public void removeUpdate(DocumentEvent e) {
        if (myUpdating) return;
        ApplicationManager.getApplication().invokeLater(() -> l.removeUpdate(e));
      }

      @Override
      public void changedUpdate(DocumentEvent e) {
        if (myUpdating) return;
        ApplicationManager.getApplication().invokeLater(() -> l.changedUpdate(e));
      }
    };
  }

  /**
   * Same deferral for grouped changes: only depth 0 events outside a write-back are passed on, and
   * they run later through invokeLater.
   */
  private DataInterchange.NestedChangeListener delayed(@NotNull DataInterchange.NestedChangeListener l) {
    return new DataInterchange.NestedChangeListener() {
      @Override
      public void nestedChange(int depth) {
        if (myUpdating || depth != 0) return;
        ApplicationManager.getApplication().invokeLater(() -> l.nestedChange(depth));
      }
    };
  }
}
