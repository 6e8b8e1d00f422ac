/*
 * Shows a modal list of Node.js interpreter refs where the user can add, edit and remove entries
 * and, optionally, make one the project interpreter. The constructor builds the list and toolbar,
 * installs the context menu, then fills the model from NodeJsInterpreterRefList. Added or edited
 * interpreters are staged in myChangesMap by ref and are not applied until OK. On OK,
 * showAndGetSelected resolves each constant ref shown, preferring the staged interpreter, groups
 * them by type, pushes each group through setInterpreters and returns the selection wrapped in a
 * Ref. On cancel it returns null and restores the project interpreter captured at construction.
 * The static createAddPopup builds the same add menu for callers outside this dialog.
 */
package com.intellij.javascript.nodejs.interpreter;

import com.intellij.javascript.nodejs.NodeUIUtil;
import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreter;
import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreterType;
import com.intellij.javascript.nodejs.interpreter.remote.NodeJsRemoteInterpreterType;
import com.intellij.javascript.nodejs.interpreter.wsl.WslNodeInterpreterType;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Shortcut;
import com.intellij.openapi.actionSystem.ShortcutSet;
import com.intellij.openapi.keymap.KeymapUtil;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.AnActionButton;
import com.intellij.ui.CommonActionsPanel;
import com.intellij.ui.DoubleClickListener;
import com.intellij.ui.ListUtil;
import com.intellij.ui.PopupHandler;
import com.intellij.ui.ScrollingUtil;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.ui.components.JBList;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Consumer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.update.UiNotifyConnector;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.lang.javascript.JavaScriptBundle.message;

public class NodeJsInterpretersDialog extends DialogWrapper {
  /**
   * Returned by getDimensionServiceKey so DialogWrapper can remember the dialog's size and
   * position between openings.
   */
  private static final String DIMENSION_SERVICE_KEY = "jetbrains.nodejs.interpreters-dialog";
  private final Project myProject;
  private final DefaultListModel<NodeJsInterpreterRef> myListModel;
  private final JBList<NodeJsInterpreterRef> myList;
  private final boolean myWithRemote;
  private final boolean myWithDownload;
  private final JComponent myCenterPanelComponent;
  private final boolean myProjectDefaultField;
  /**
   * Captured before any change so a cancel can undo the set-as-default action, which writes to the
   * manager at once; it is null when projectDefaultField is true, and then nothing is restored.
   */
  private final @Nullable NodeJsInterpreterRef myPrevProjectInterpreterRef;
  /**
   * Entries are added on add and edit and never removed; a staged interpreter whose row was later
   * removed is ignored, because only refs still shown are read on OK.
   */
  private final Map<NodeJsInterpreterRef, NodeJsInterpreter> myChangesMap = new HashMap<>();

  public NodeJsInterpretersDialog(@NotNull Project project, boolean projectDefaultField, boolean withRemote, boolean withDownload) {
    super(project, true);
    myProject = project;
    myWithRemote = withRemote;
    myWithDownload = withDownload;
    myListModel = new DefaultListModel<>();
    myList = new JBList<>(myListModel);
    // Multiple selection lets remove act on several rows, while edit and set-as-default require
    // exactly one selected row.
    myList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    myList.getEmptyText().setText(getEmptyText());
    myList.addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        // A popup-trigger press first selects the row under the pointer, so context actions that
        // read the single selection act on that row; locationToIndex gives -1 for an empty list,
        // hence the check.
        if (e.isPopupTrigger()) {
          final int index = myList.locationToIndex(e.getPoint());
          if (index >= 0) {
            myList.setSelectedIndex(index);
          }
        }
      }
    });
    myProjectDefaultField = projectDefaultField;
    myPrevProjectInterpreterRef = projectDefaultField ? null : NodeJsInterpreterManager.getInstance(project).getInterpreterRef();
    myList.setCellRenderer(new NodeJsInterpreterRenderer(project, false));

    ToolbarDecorator decorator = ToolbarDecorator.createDecorator(myList)
      .setPanelBorder(JBUI.Borders.empty())
      .setAddAction(button -> performAddAction(button))
      .setRemoveAction(button -> ListUtil.removeSelectedItems(myList, item -> {
        NodeJsInterpreterRef interpreterRef = item;
        return interpreterRef != null && interpreterRef.isConstantRef();
      }))
      .setRemoveActionUpdater(e -> {
        final NodeJsInterpreterRef selectedRef = myList.getSelectedValue();
        return selectedRef != null && selectedRef.isConstantRef();
      })
      .setEditAction(button -> editSelected())
      .setEditActionUpdater(e -> isEditAvailable())
      .disableUpDownActions();

    final JPanel decoratorPanel = decorator.createPanel();
    // Double-click edits only when edit is available; returning false otherwise leaves the click
    // unhandled.
    new DoubleClickListener() {
      @Override
      protected boolean onDoubleClick(@NotNull MouseEvent event) {
        if (isEditAvailable()) {
          editSelected();
          return true;
        }
        return false;
      }
    }.installOn(myList);

    decoratorPanel.setPreferredSize(JBUI.size(550, 300));
    JScrollPane scrollPane = JBScrollPane.findScrollPane(myList);
    if (scrollPane != null) {
      // The list never scrolls sideways, so rows are laid out to the panel's width.
      scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    }

    // The field must be set before init(), because init() builds the content through
    // createCenterPanel, which returns it.
    myCenterPanelComponent = decoratorPanel;
    setTitle(message("node.js.interpreters"));
    init();
    configurePopupHandler();
    fillList();
  }

  private void configurePopupHandler() {
    List<AnAction> actionList = new ArrayList<>();
    // Set-as-default is offered only when the dialog is not serving a project default field, which
    // matches the null myPrevProjectInterpreterRef in that case.
    if (!myProjectDefaultField) {
      actionList.add(new SetAsProjectDefaultInterpreterAction());
    }
    DefaultActionGroup actionGroup = new DefaultActionGroup(actionList);
    for (AnAction action : actionList) {
      // Binds the action's own shortcut on the list so it also fires from the keyboard while the
      // list has focus.
      action.registerCustomShortcutSet(action.getShortcutSet(), myList);
    }
    PopupHandler.installPopupHandler(myList, actionGroup, "unknown", ActionManager.getInstance());
  }

  @Nullable
  private NodeJsInterpreterRef getSingleSelectedInterpreterRef() {
    // With rows 1 and 3 selected, min 1 differs from max 3 and null is returned; with nothing
    // selected, both are -1 and getSelectedValue gives null.
    if (myList.getMinSelectionIndex() != myList.getMaxSelectionIndex()) {
      return null;
    }
    return myList.getSelectedValue();
  }

  private boolean isEditAvailable() {
    NodeJsInterpreterRef interpreterRef = getSingleSelectedInterpreterRef();
    return interpreterRef != null && interpreterRef.isConstantRef();
  }

  private void editSelected() {
    // With several rows selected this is the lowest selected index.
    int selectedInd = myList.getSelectedIndex();
    if (selectedInd < 0) {
      return;
    }
    NodeJsInterpreterRef interpreterRef = myListModel.getElementAt(selectedInd);
    if (interpreterRef == null || !interpreterRef.isConstantRef()) {
      return;
    }

    // Edits apply to the resolved interpreter. A ref that no longer resolves is reported to the user as an error balloon.
    NodeJsInterpreter interpreter = interpreterRef.resolve(myProject);
    if (interpreter == null) {
      NodeUIUtil.balloonInfo(myProject,
                             message("popup.content.cannot.edit.selected.node.js.interpreter"),
                             myList.getLocationOnScreen(),
                             MessageType.ERROR);
      return;
    }
    // The unchecked cast lets the type's edit method take the interpreter it resolved to.
    NodeJsInterpreterType<NodeJsInterpreter> interpreterType = (NodeJsInterpreterType<NodeJsInterpreter>)interpreter.getType();
    // The old interpreter is not changed here; the edited result replaces it in the row and in
    // myChangesMap.
    NodeJsInterpreter newInterpreter = interpreterType.edit(myProject, interpreter);
    // A null result from edit() means the edit was cancelled.
    if (newInterpreter == null) {
      return;
    }

    NodeJsInterpreterRef newInterpreterRef = newInterpreter.toRef();
    // If the edited interpreter's ref already exists in another row, the edited row is removed and
    // that row is overwritten and selected instead of adding a duplicate entry.
    int index = myListModel.indexOf(newInterpreterRef);
    // Removing the edited row shifts later rows, so the match is looked up again; for example, a
    // match at row 4 with row 2 edited ends up at row 3 once row 2 is removed.
    if (index != -1 && index != selectedInd) {
      myListModel.remove(selectedInd);
      selectedInd = myListModel.indexOf(newInterpreterRef);
      myList.setSelectedIndex(selectedInd);
    }
    // Overwrites either the original row or the matching row with the new ref, so each ref appears
    // once.
    myListModel.set(selectedInd, newInterpreterRef);
    // Staged so that OK applies the edited interpreter rather than whatever the ref resolves to at
    // that time.
    myChangesMap.put(newInterpreterRef, newInterpreter);
  }

  private void fillList() {
    NodeJsInterpreterRefList list = NodeJsInterpreterRefList.create(myWithRemote, myWithDownload);
    // The flag passed is true exactly when the dialog is not serving a project default field.
    List<NodeJsInterpreterRef> refs = list.getAllAvailableAsRefs(!myProjectDefaultField);
    for (NodeJsInterpreterRef ref : refs) {
      myListModel.addElement(ref);
    }
  }

  @NotNull
  private static @NlsContexts.StatusText String getEmptyText() {
    // When the Add button has a shortcut, the empty-list text names it; otherwise a plain "no
    // interpreters" message is shown.
    ShortcutSet shortcutSet = CommonActionsPanel.getCommonShortcut(CommonActionsPanel.Buttons.ADD);
    Shortcut shortcut = ArrayUtil.getFirstElement(shortcutSet.getShortcuts());
    if (shortcut != null) {
      return message("status.text.add.interpreter.with", KeymapUtil.getShortcutText(shortcut));
    }
    return message("status.text.no.interpreters.added");
  }

  @Override
  @NotNull
  protected DialogStyle getStyle() {
    return DialogStyle.COMPACT;
  }

  @Nullable
  @Override
  protected String getDimensionServiceKey() {
    return DIMENSION_SERVICE_KEY;
  }

  @Nullable
  @Override
  protected JComponent createCenterPanel() {
    return myCenterPanelComponent;
  }

  @Nullable
  @Override
  public JComponent getPreferredFocusedComponent() {
    return myList;
  }

  @Nullable
  @Override
  protected String getHelpId() {
    return "jetbrains.nodejs.interpreters-dialog.helpId";
  }

  @NotNull
  private List<NodeJsInterpreterType> getTypes() {
    // Uses the same remote and download flags as fillList, so the grouping on OK covers the types
    // the list was filled from.
    return NodeJsInterpreterRefList.getTypes(myWithRemote, myWithDownload);
  }

  @NotNull
  private List<NodeJsInterpreterRef> getInterpreterRefs() {
    List<NodeJsInterpreterRef> interpreterRefs = new ArrayList<>();
    for (int i = 0; i < myListModel.size(); ++i) {
      final NodeJsInterpreterRef interpreterRef = myListModel.elementAt(i);
      // Null model entries are skipped, so callers get only real refs.
      if (interpreterRef != null) {
        interpreterRefs.add(interpreterRef);
      }
    }
    return interpreterRefs;
  }

  private void performAddAction(@NotNull AnActionButton button) {
    // The callback stages the new interpreter, then shows and selects its ref; if that ref is
    // already listed, its row is only selected and the staged interpreter replaces any earlier
    // one.
    JBPopup popup = createAddPopup(myProject, myWithRemote, button.getDataContext(), interpreter -> {
      NodeJsInterpreterRef interpreterRef = interpreter.toRef();
      myChangesMap.put(interpreterRef, interpreter);
      addIfNeededAndSelect(interpreterRef);
    });

    // The popup opens at the button's preferred point, or at the best position for its data
    // context when there is none.
    RelativePoint point = button.getPreferredPopupPoint();
    if (point != null) {
      popup.show(point);
    } else {
      popup.showInBestPositionFor(button.getDataContext());
    }
  }

  @NotNull
  public static JBPopup createAddPopup(@NotNull Project project,
                                       boolean withRemote,
                                       @NotNull DataContext dataContext,
                                       @NotNull Consumer<? super NodeJsInterpreter> callback) {
    // Local always comes first, remote only when withRemote is set, and WSL only when that type
    // reports itself available; the download flag plays no part here.
    List<NodeJsInterpreterType> types = ContainerUtil.newArrayList(NodeJsLocalInterpreterType.getInstance());
    if (withRemote) {
      types.add(NodeJsRemoteInterpreterType.getInstance());
    }
    if (WslNodeInterpreterType.getInstance().isAvailable()) {
      types.add(WslNodeInterpreterType.getInstance());
    }
    DefaultActionGroup group = new DefaultActionGroup();
    for (NodeJsInterpreterType type : types) {
      group.add(new AddInterpreterTypeAction(project, type, callback));
    }
    return JBPopupFactory.getInstance().createActionGroupPopup(null, group, dataContext, false, true, true, null, -1, null);
  }

  @Nullable
  public Ref<NodeJsInterpreterRef> showAndGetSelected(@Nullable NodeJsInterpreterRef interpreterToAddAndSelect) {
    // Null or NO_INTERPRETER_REF opens the dialog with nothing selected; any other ref is added if
    // missing and selected.
    if (interpreterToAddAndSelect != null && !interpreterToAddAndSelect.equals(NodeJsInterpreterField.NO_INTERPRETER_REF)) {
      addIfNeededAndSelect(interpreterToAddAndSelect);
    }
    else {
      myList.clearSelection();
    }
    if (showAndGet()) {
      // Each listed type is seeded with an empty list, so a type whose rows were all removed still
      // gets setInterpreters with an empty list instead of keeping its old interpreters.
      MultiMap<NodeJsInterpreterType, NodeJsInterpreter> group = MultiMap.create();
      for (NodeJsInterpreterType type : getTypes()) {
        group.put(type, new ArrayList<>());
      }
      List<NodeJsInterpreterRef> shownInterpreterRefs = getInterpreterRefs();
      for (NodeJsInterpreterRef interpreterRef : shownInterpreterRefs) {
        // Only constant refs are written back by type; other refs in the list are left out of the
        // grouping.
        if (interpreterRef.isConstantRef()) {
          // A staged interpreter wins over resolving; a ref that neither is staged nor resolves is
          // dropped from its type's list.
          NodeJsInterpreter interpreter = myChangesMap.get(interpreterRef);
          if (interpreter == null) {
            interpreter = interpreterRef.resolve(myProject);
          }
          if (interpreter != null) {
            group.putValue(interpreter.getType(), interpreter);
          }
        }
      }
      for (Map.Entry<NodeJsInterpreterType, Collection<NodeJsInterpreter>> entry : group.entrySet()) {
        NodeJsInterpreterType type = entry.getKey();
        type.setInterpreters(ContainerUtil.newArrayList(entry.getValue()));
      }
      // Wrapping in a Ref separates OK with no selection, a Ref holding null, from cancel, which
      // returns null itself.
      return Ref.create(myList.getSelectedValue());
    }
    // Cancel undoes any project interpreter change made by the set-as-default action during this
    // session.
    if (myPrevProjectInterpreterRef != null) {
      NodeJsInterpreterManager.getInstance(myProject).setInterpreterRef(myPrevProjectInterpreterRef);
    }
    return null;
  }

  private void addIfNeededAndSelect(@NotNull NodeJsInterpreterRef interpreterRef) {
    // An existing equal ref is reused, so adding an already listed interpreter only moves the
    // selection to it.
    int index = myListModel.indexOf(interpreterRef);
    if (index == -1) {
      myListModel.addElement(interpreterRef);
      index = myListModel.size() - 1;
    }
    myList.setSelectedIndex(index);
    final int finalIndex = index;
    // Scrolling waits until the list is first shown, because this runs before showAndGet when the
    // list has no on-screen size yet.
    UiNotifyConnector.doWhenFirstShown(myList, () -> ScrollingUtil.ensureIndexIsVisible(myList, finalIndex, 1));
  }

  /**
   * One add-menu entry per interpreter type; it opens that type's add dialog and passes a non-null
   * result to the callback.
   */
  private static class AddInterpreterTypeAction extends DumbAwareAction {
    private final Project myProject;
    private final NodeJsInterpreterType myType;
    private final Consumer<? super NodeJsInterpreter> myCallback;

    AddInterpreterTypeAction(@NotNull Project project,
                             @NotNull NodeJsInterpreterType type,
                             @NotNull Consumer<? super NodeJsInterpreter> callback) {
      super(message("node.js.add.interpreter.action", StringUtil.capitalize(type.getName())));
      myProject = project;
      myType = type;
      myCallback = callback;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      NodeJsInterpreter addedInterpreter = myType.showAddDialog(myProject);
      // A null result from showAddDialog is treated as cancel, so the callback is not invoked.
      if (addedInterpreter != null) {
        myCallback.consume(addedInterpreter);
      }
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      boolean available = myType.isAvailable();
      // An unavailable type's entry is hidden as well as disabled.
      e.getPresentation().setEnabledAndVisible(available);
    }
  }

  /**
   * An inner class, so it reads the dialog's list and project and changes the manager's project
   * interpreter directly.
   */
  private class SetAsProjectDefaultInterpreterAction extends DumbAwareAction {

    protected SetAsProjectDefaultInterpreterAction() {
      super(message("node.js.set.project.interpreter.action"));
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      NodeJsInterpreterRef interpreterRef = getSingleSelectedInterpreterRef();
      e.getPresentation().setEnabledAndVisible(canUseAsProjectDefaultInterpreterRef(interpreterRef));
    }

    @Contract("null -> false")
    private boolean canUseAsProjectDefaultInterpreterRef(@Nullable NodeJsInterpreterRef interpreterRef) {
      // A project ref never qualifies, and among the rest only refs that resolve to a local
      // interpreter do; remote and WSL interpreters are excluded by the instanceof check.
      if (interpreterRef == null || interpreterRef.isProjectRef()) {
        return false;
      }
      final NodeJsInterpreter interpreter = interpreterRef.resolve(myProject);
      return interpreter instanceof NodeJsLocalInterpreter;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      // The selection is checked again here because it may have changed since update ran.
      NodeJsInterpreterRef interpreterRef = getSingleSelectedInterpreterRef();
      if (canUseAsProjectDefaultInterpreterRef(interpreterRef)) {
        // Applied to the manager at once and not staged; showAndGetSelected restores
        // myPrevProjectInterpreterRef if the dialog is cancelled.
        NodeJsInterpreterManager.getInstance(myProject).setInterpreterRef(interpreterRef);
        // Repainted so the rows render again against the new project setting.
        myList.repaint();
      }
    }
  }
}
