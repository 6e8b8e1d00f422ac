/*
 * Swing editor for the list of application servers: a list with add and remove toolbar buttons on
 * the left of a splitter, and on the right a CardLayout panel showing the settings component of
 * the selected server. Edits go into a modifiable model from ApplicationServersManager. reset
 * rebuilds the model and the list, and isModified compares against a snapshot taken when the model
 * was created. apply validates names, applies each server's configurable and commits the model.
 * mySKDToConfigurableMap ties each listed server to its configurable and to the card name under
 * which its component was added.
 */
package com.intellij.j2ee.appServerIntegrations;

import com.intellij.CommonBundle;
import com.intellij.ide.DataManager;
import com.intellij.j2ee.appServerIntegrations.impl.ApplicationServerImpl;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.openapi.ex.AppServerIntegrationsManager;
import com.intellij.javaee.serverInstances.ApplicationServersManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.ui.Splitter;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.AnActionButton;
import com.intellij.ui.AnActionButtonRunnable;
import com.intellij.ui.JBSplitter;
import com.intellij.ui.SimpleListCellRenderer;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.UserActivityListener;
import com.intellij.ui.UserActivityWatcher;
import com.intellij.ui.components.JBList;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AppServerDKsEditor implements ApplicationServersModelProvider {

  /**
   * Card name of the placeholder panel. It cannot clash with server cards, whose names are digit
   * strings from createUniqueId.
   */
  @NonNls
  protected static final String EMPTY_PANEL_PLACE = "empty";
  /**
   * Server to select on reset; when null, the first list item is selected.
   */
  private final ApplicationServer mySelected;

  private final JBList<ApplicationServer> myServerDKs = new JBList<>();
  private final CardLayout myCardLayout = new CardLayout();
  private final JPanel myConfigurablePanel = new JPanel(myCardLayout);
  /**
   * The key set of this map is what isModified compares with myInitialServers.
   */
  private final Map<ApplicationServer, Pair<ApplicationServerConfigurable, String>> mySKDToConfigurableMap
    = new HashMap<>();
  /**
   * Snapshot of the model's server list, retaken whenever a new modifiable model is created, that
   * is, on reset and after apply.
   */
  private final Set<ApplicationServer> myInitialServers = new HashSet<>();
  private ApplicationServersManager.ApplicationServersManagerModifiableModel myModifiableModel;
  /**
   * Counter for card names. It only grows, so names handed out by an earlier refreshList are never
   * reused.
   */
  private int myNextId = 0;
  private final List<AppServerIntegration> myIntegrations;
  private final Splitter mySplitter = new JBSplitter("AppServerDKsEditor.splitterProportion", 0.3f);
  /**
   * Set by the selection listener; null when no valid row is selected.
   */
  private ApplicationServer myCurrentSelection;
  private final UserActivityWatcher myUserActivityWatcher = new UserActivityWatcher();

  public AppServerDKsEditor(List<AppServerIntegration> integrations, ApplicationServer selected) {
    myIntegrations = integrations;
    mySelected = selected;
    myServerDKs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    myServerDKs.getSelectionModel().addListSelectionListener(new MyListSelectionListener());
    myServerDKs.getEmptyText().setText(J2EEBundle.message("not.configured"));

    JPanel listPanel = createWestPanel();

    mySplitter.setHonorComponentsMinimumSize(true);
    mySplitter.setFirstComponent(listPanel);
    mySplitter.setSecondComponent(myConfigurablePanel);
    mySplitter.setPreferredSize(JBUI.size(400, 200));

    // Returns at once while the list is empty; the real initial selection happens in reset.
    trySelectElementAt(0);
    // Any user edit inside a registered configurable component repaints the list, so the renderer
    // shows the name as it is being typed.
    myUserActivityWatcher.addUserActivityListener(new UserActivityListener() {
      public void stateChanged() {
        myServerDKs.repaint();
      }
    });
  }

  private JPanel createWestPanel() {
    ToolbarDecorator listDecorator = ToolbarDecorator.createDecorator(myServerDKs);
    listDecorator.disableUpDownActions();
    listDecorator.setAsUsualTopToolbar();

    listDecorator.setAddActionName(J2EEBundle.message("action.description.add.application.server"));
    listDecorator.setAddAction(createAddAction());

    listDecorator.setRemoveActionName(J2EEBundle.message("action.description.remove.application.server"));
    listDecorator.setRemoveAction(new MyRemoveAction());

    JPanel listPanel = listDecorator.createPanel();
    listPanel.setMinimumSize(JBUI.size(50, 70));
    // This renderer is used only until refreshList installs one that reads names from the
    // configurables. It needs myModifiableModel, which is first set in reset.
    myServerDKs.setCellRenderer(SimpleListCellRenderer.create("", item -> myModifiableModel.getLibrary(item).getName()));
    return listPanel;
  }

  private AnActionButtonRunnable createAddAction() {
    List<AddAction> addActions = createAllAddActions();
    // With one integration the add button creates that server directly; with several it opens a
    // popup to choose from.
    return addActions.size() == 1 ? new ActionWrapper(addActions.get(0)) : new MultipleAddAction(addActions);
  }

  private List<AddAction> createAllAddActions() {
    ArrayList<AddAction> result = new ArrayList<>();
    for (AppServerIntegration integration : myIntegrations) {
      result.add(new AddAction(integration));
    }
    // Sorted case-insensitively by presentable name, which is the order the popup shows.
    Collections.sort(result, (o1, o2) -> o1.myIntegration.getPresentableName().compareToIgnoreCase(o2.myIntegration.getPresentableName()));
    return result;
  }
  
  public void reset() {
    // Disposes the old model and configurables before new ones are built, so the list and cards
    // show the stored servers again and the snapshot matches the list.
    disposeUIResources();
    myModifiableModel = createNewModifiableModel();
    refreshList();
    if (myServerDKs.getModel().getSize() > 0) {
      if (mySelected != null) {
        // Selects mySelected by its position in the freshly built model.
        selectElementInList(((DefaultListModel<ApplicationServer>)myServerDKs.getModel()).indexOf(mySelected));
      } else {
        selectElementInList(0);
      }
    }
  }

  private void refreshList() {
    // Every card is removed and rebuilt, including the placeholder shown when nothing is selected.
    myConfigurablePanel.removeAll();
    JLabel label = new JLabel(J2EEBundle.message("label.text.no.application.server.selected"));
    label.setHorizontalAlignment(SwingConstants.CENTER);
    JPanel panel = new JPanel(new GridBagLayout());
    panel.add(label, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                            JBUI.emptyInsets(), 0, 0));
    myConfigurablePanel.add(panel, EMPTY_PANEL_PLACE);
    DefaultListModel<ApplicationServer> model = new DefaultListModel<>();
    myServerDKs.setModel(model);
    // Names come from the configurable's current text, so unsaved renames show. A server with no
    // configurable falls back to its toString.
    myServerDKs.setCellRenderer(SimpleListCellRenderer.create("", item -> {
      final Pair<ApplicationServerConfigurable, String> pair = mySKDToConfigurableMap.get(item);
      return pair != null ? pair.getFirst().getCurrentServerName() : String.valueOf(item);
    }));

    List<ApplicationServer> allDKs = new ArrayList<>(myModifiableModel.getCurrentList(myIntegrations));
    ApplicationServersUtil.sortByName(allDKs);
    for (ApplicationServer allDK : allDKs) {
      ApplicationServerImpl applicationServer = (ApplicationServerImpl)allDK;
      ApplicationServerConfigurable configurable = applicationServer.createConfigurable(this);
      String uniqueId = createUniqueId();
      // When an entry is replaced, the old configurable's UI is disposed, since its component was
      // already removed from the panel above.
      Pair<ApplicationServerConfigurable, String> oldPair = mySKDToConfigurableMap.put(applicationServer, Pair.create(configurable, uniqueId));
      if (oldPair != null) {
        oldPair.getFirst().disposeUIResources();
      }
      JComponent component = configurable.createComponent();
      myConfigurablePanel.add(component, uniqueId);
      // Registered so that edits in this component trigger the repaint set up in the constructor.
      myUserActivityWatcher.register(component);
      configurable.reset();
      model.addElement(applicationServer);
    }
  }

  private String createUniqueId() {
    // Example: two servers on the first refresh get cards "0" and "1"; the next refresh gives "2"
    // and "3".
    return String.valueOf(myNextId++);
  }

  private ApplicationServersManager.ApplicationServersManagerModifiableModel createNewModifiableModel() {
    ApplicationServersManager.ApplicationServersManagerModifiableModel modifiableModel = ApplicationServersManager.getInstance().createModifiableModel();
    // Taking the snapshot here keeps myInitialServers in step with each new model, so isModified
    // compares against the state that model started from.
    myInitialServers.clear();
    myInitialServers.addAll(modifiableModel.getCurrentList(myIntegrations));
    return modifiableModel;
  }

  public void disposeUIResources() {
    // Null before the first reset.
    if (myModifiableModel != null) {
      myModifiableModel.dispose();
    }
    for (ApplicationServer applicationServer : mySKDToConfigurableMap.keySet()) {
      mySKDToConfigurableMap.get(applicationServer).getFirst().disposeUIResources();
    }
    mySKDToConfigurableMap.clear();
  }

  public JComponent getComponent() {
    return mySplitter;
  }

  @Nullable
  private ApplicationServer getCurrentSelection() {
    // Because of single selection mode, the minimum index is the selected row, or -1 when there is
    // none.
    int selectionIndex = myServerDKs.getSelectionModel().getMinSelectionIndex();
    if (selectionIndex == -1) return null;
    return myServerDKs.getModel().getElementAt(selectionIndex);
  }

  private void selectElementAt(int selectedIndex) {
    myCurrentSelection = myServerDKs.getModel().getElementAt(selectedIndex);
    Pair<ApplicationServerConfigurable, String> pair = mySKDToConfigurableMap.get(myCurrentSelection);
    if (pair != null) {
      // Without a configurable for the server, the previously shown card stays visible.
      myCardLayout.show(myConfigurablePanel, pair.getSecond());
    }
    UIUtil.setupEnclosingDialogBounds(mySplitter);
  }

  private List<ApplicationServer> collectNewServerDKs() {
    // Servers in list order, as currently displayed, which are passed to
    // createNewApplicationServer.
    List<ApplicationServer> newServerDKs = new ArrayList<>();
    ListModel model = myServerDKs.getModel();
    for(int i = 0; i < model.getSize(); i++){
      newServerDKs.add((ApplicationServer) model.getElementAt(i));
    }
    return newServerDKs;
  }

  private void selectServerElement(ApplicationServerImpl newServer) {
    ListModel model = myServerDKs.getModel();
    for (int i = 0; i < model.getSize(); i++) {
      if (newServer.equals(model.getElementAt(i))) {
        selectElementInList(i);
        return;
      }
    }
    // If the new server is not found in the rebuilt list, the last item is selected instead.
    trySelectElementAt(model.getSize() - 1);
  }

  public ApplicationServer getSelectedAppliactionServer() {
    return myCurrentSelection;
  }

  public boolean isModified() {
    // Adding or removing a server changes the key set compared with the snapshot. Otherwise the
    // editor counts as modified only if some configurable reports changes. The diagnostics are
    // printed only in unit-test mode.
    if (!myInitialServers.equals(mySKDToConfigurableMap.keySet())) {
      if (ApplicationManager.getApplication().isUnitTestMode()) {
        System.out.println("myInitialServers: " + myInitialServers);
        System.out.println("mySKDToConfigurableMap: " + mySKDToConfigurableMap);
      }
      return true;
    }
    for (Pair<ApplicationServerConfigurable, String> pair : mySKDToConfigurableMap.values()) {
      if (pair.getFirst().isModified()) {
        if (ApplicationManager.getApplication().isUnitTestMode()) {
          System.out.println("Modified: " + pair);
        }
        return true;
      }
    }
    return false;
  }

  public void apply() throws ConfigurationException {
    // Names are checked first, so a blank or duplicate name throws before any configurable is
    // applied or the model is committed.
    checkServersNames();

    try{
      for (ApplicationServer applicationServer : mySKDToConfigurableMap.keySet()) {
        final Pair<ApplicationServerConfigurable, String> pair = mySKDToConfigurableMap.get(applicationServer);
        pair.getFirst().apply();
      }
      // The model commit runs inside a write action.
      ApplicationManager.getApplication().runWriteAction(() -> myModifiableModel.commit());
    }
    finally {
      // Runs even if apply or commit throws, which gives the editor a fresh model and a new server
      // snapshot.
      myModifiableModel = createNewModifiableModel();
    }
  }

  private void checkServersNames() throws ConfigurationException {
    final AppServerIntegrationsManager appServerIntegrationsManager = AppServerIntegrationsManager.getInstance();
    // Checks the servers of all integrations, not only those this editor lists, so names must be
    // unique across all of them.
    final List<ApplicationServer> servers = myModifiableModel.getCurrentList(appServerIntegrationsManager.getAllIntegrations());
    final Set<String> names = new HashSet<>();
    for (ApplicationServer server : servers) {
      final Pair<ApplicationServerConfigurable, String> pair = mySKDToConfigurableMap.get(server);
      String name;
      // Servers with a configurable are checked by the name currently typed, which must not be
      // blank. Others use their stored name and skip the blank check.
      if (pair != null) {
        name = pair.getFirst().getCurrentServerName();
        if (StringUtil.isEmptyOrSpaces(name)) {
          throw new ConfigurationException(J2EEBundle.message("message.text.application.server.name.cannot.be.empty"), CommonBundle.getErrorTitle());
        }
      }
      else {
        name = server.getName();
      }
      // Example: for two servers both named Local, the second reaches this check with Local
      // already in names and throws with that name.
      if (names.contains(name)) {
        throw new ConfigurationException(J2EEBundle.message("message.text.application.server.already.exists", name), CommonBundle.getErrorTitle());
      }

      names.add(name);
    }
  }



  private void trySelectElementAt(int prevSelection) {
    final int size = myServerDKs.getModel().getSize();
    if (size == 0) return;
    // Clamps a past-the-end index to the last item. Example: with 3 items and prevSelection 3,
    // index 2 is selected.
    if (prevSelection > size - 1) {
      int selectedElement = size - 1;
      selectElementInList(selectedElement);
    } else {
      selectElementInList(prevSelection);
    }
  }

  private void selectElementInList(int selectedElement) {
    // Setting the selection fires MyListSelectionListener, which updates myCurrentSelection and
    // the visible card.
    myServerDKs.getSelectionModel().setSelectionInterval(selectedElement, selectedElement);
  }


  public ApplicationServersManager.ApplicationServersManagerModifiableModel getApplicationServersModel() {
    return myModifiableModel;
  }

  private class MyRemoveAction implements AnActionButtonRunnable {
    public void run(AnActionButton button) {
      // The index is taken before removal so the same position, clamped, can be reselected.
      // Example: removing row 2 of 3 leaves 2 rows and selects row 1.
      final int prevSelection = myServerDKs.getSelectionModel().getMinSelectionIndex();
      final ApplicationServer currentSelection = getCurrentSelection();
      if (currentSelection != null) {
        // The server is removed from the model and the map, and its UI is disposed, before
        // refreshList rebuilds the cards from the model.
        myModifiableModel.deleteApplicationServer(currentSelection);
        final Pair<ApplicationServerConfigurable, String> pair = mySKDToConfigurableMap.remove(currentSelection);
        if (pair != null) {
          final ApplicationServerConfigurable configurable = pair.getFirst();
          configurable.disposeUIResources();
        }
        refreshList();
        trySelectElementAt(prevSelection);
      }
    }
  }

  private static class ActionWrapper implements AnActionButtonRunnable {

    private final AddAction myAction;

    ActionWrapper(AddAction action) {
      myAction = action;
    }

    public void run(final AnActionButton button) {
      myAction.perform();
    }
  }

  private static class MultipleAddAction implements AnActionButtonRunnable {

    private final List<AddAction> myActions;

    MultipleAddAction(List<AddAction> actions) {
      myActions = actions;
    }

    public void run(final AnActionButton button) {
      // Each AddAction is also an AnAction, so the popup shows one item per integration, with that
      // integration's name and icon.
      DefaultActionGroup group = new DefaultActionGroup();
      for (AnAction action : myActions) {
        group.add(action);
      }
      final JBPopupFactory popupFactory = JBPopupFactory.getInstance();
      final ListPopup popup = popupFactory.createActionGroupPopup(
        J2EEBundle.message("action.description.add.application.server"),
        group,
        DataManager.getInstance().getDataContext(button.getContextComponent()),
        false, false, false, null, -1,
        Conditions.<AnAction>alwaysTrue()
      );
      // Shown at the point the toolbar button suggests.
      popup.show(button.getPreferredPopupPoint());
    }

  }

  private class AddAction extends AnAction implements DumbAware {

    private final AppServerIntegration myIntegration;

    AddAction(AppServerIntegration integration) {
      // The action's text and icon come from the integration.
      super(integration.getPresentableName(), null, integration.getIcon());
      myIntegration = integration;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      perform();
    }

    void perform() {
      ApplicationServerImpl newServer = ApplicationServersUtil.createNewApplicationServer(myIntegration, myModifiableModel, collectNewServerDKs(), mySplitter);
      // A null result means no server was created, and the list is left as it was.
      if (newServer != null) {
        final ApplicationServerConfigurable configurable = newServer.createConfigurable(AppServerDKsEditor.this);
        Pair<ApplicationServerConfigurable, String> pair = Pair.create(configurable, createUniqueId());
        mySKDToConfigurableMap.put(newServer, pair);
        myConfigurablePanel.add(configurable.createComponent(), pair.getSecond());
        // refreshList rebuilds every card from the model, and only then is the new server looked
        // up and selected.
        refreshList();
        selectServerElement(newServer);
      }
    }
  }

  private class MyListSelectionListener implements ListSelectionListener {
    public void valueChanged(ListSelectionEvent e) {
      int  selectedIndex = myServerDKs.getSelectionModel().getMinSelectionIndex();
      // The selection may point past the end of the model when it changes during a refresh
      if (selectedIndex == -1 || myServerDKs.getModel().getSize() <= selectedIndex) {
        // Clearing it keeps getSelectedAppliactionServer from returning a server that is no longer
        // selected.
        myCurrentSelection = null;
        return;
      }

      // Shows the card of the server at this index and records it as the current selection.
      selectElementAt(selectedIndex);
    }
  }
}
