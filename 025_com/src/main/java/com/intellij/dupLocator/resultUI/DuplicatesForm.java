/*
 * Builds the duplicate-results panel: a splitter whose left side is a tree of duplicate groups and
 * code fragments, and whose right side is a comparison view chosen by the left fragment's
 * presentation. create stores the DupInfo in a static field, commits documents, builds the form
 * and installs a DuplicatesModel. setModel shares the tree's model and selection with that model
 * and registers a listener that, 200 ms after selection changes stop, fills the view with the left
 * and right code nodes. Clicks on the per-row send buttons and the send actions both call setDiff
 * with index 0 or 1, while double-clicks open and highlight a fragment, tracked per editor so
 * dispose can remove the highlights.
 */
package com.intellij.dupLocator.resultUI;

import com.intellij.codeInsight.highlighting.HighlightManager;
import com.intellij.dupLocator.DupInfo;
import com.intellij.dupLocator.DupLocatorBundle;
import com.intellij.dupLocator.DuplicatesPresentation;
import com.intellij.dupLocator.util.PsiFragment;
import com.intellij.icons.AllIcons;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.UpdateInBackground;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.colors.EditorColors;
import com.intellij.openapi.editor.markup.RangeHighlighter;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.keymap.KeymapUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.AbstractPainter;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.NlsActions;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.wm.IdeGlassPaneUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.ui.AutoScrollToSourceHandler;
import com.intellij.ui.DoubleClickListener;
import com.intellij.ui.JBSplitter;
import com.intellij.ui.PopupHandler;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.treeStructure.Tree;
import com.intellij.usageView.UsageInfo;
import com.intellij.usageView.impl.SelectInEditorHandler;
import com.intellij.util.Alarm;
import com.intellij.util.EditSourceOnDoubleClickHandler;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DuplicatesForm implements Disposable {
  /**
   * These labels sit in myButtonsPanel, which the renderer places on each code row; the bounds
   * they get from that layout are reused as hit areas by the press and hover listeners.
   */
  private final JLabel mySendToLeftButton = new JLabel(AllIcons.Duplicates.SendToTheLeft);
  private final JLabel mySendToRightButton = new JLabel(AllIcons.Duplicates.SendToTheRight);
  private final JPanel myButtonsPanel = new JPanel(new BorderLayout());

  /**
   * Action IDs used to fetch the registered send actions for the popup and to read their active
   * keymap shortcuts.
   */
  private static final @NonNls String SEND_TO_LEFT_ID = "DuplicatesForm.SendToLeft";
  private static final @NonNls String SEND_TO_RIGHT_ID = "DuplicatesForm.SendToRight";
  private static final @NonNls String ourHelpID = "find.locateDuplicates.result";

  private final JBSplitter myPanel;
  private final Tree myDuplicatesTree = new Tree(new DefaultTreeModel(new DefaultMutableTreeNode()));

  private final MyDuplicatesModelListener myDupModelListener = new MyDuplicatesModelListener();
  /**
   * One view per presentation, created lazily in refreshSecondComponent and disposed with this
   * form, so moving between fragments of the same presentation reuses the existing view.
   */
  private final Map<DuplicatesPresentation, DuplicatesView> myViews = new HashMap<>();

  /**
   * Highlighters added by double-click, grouped by editor so a later double-click in the same
   * editor can replace them and dispose can remove them.
   */
  private final Map<Editor, List<RangeHighlighter>> myInEditorHighlighters = new HashMap<>();
  private final HighlightManager myHighlightManager;

  private DuplicatesModel myModel;
  private final Project myProject;

  /**
   * Key through which the send actions find the current model in the panel's data context.
   */
  private static final DataKey<DuplicatesModel> MODEL = DataKey.create("DUPLICATES_MODEL");

  /**
   * Splitter that forwards every data request to the form's provider, so actions invoked inside
   * the panel see the selection, model, help ID and navigatable.
   */
  private static final class MySplitter extends JBSplitter implements DataProvider {
    private final DataProvider myDataProvider;

    MySplitter(DataProvider dataProvider) {
      // The string keys the stored splitter proportion; 0.3f gives the tree 30% of the width
      // initially.
      super("DuplicatesForm.settings", 0.3f);
      myDataProvider = dataProvider;
    }

    @Override
    public Object getData(@NotNull @NonNls String dataId) {
      return myDataProvider.getData(dataId);
    }
  }

  /**
   * Only builds the UI; myModel stays null until setModel runs, and several mouse handlers
   * dereference it without a check, so create always calls setModel right after.
   */
  private DuplicatesForm(Project project) {
    myProject = project;
    myHighlightManager = HighlightManager.getInstance(myProject);
    // SELECTED_ITEM and HELP_ID are answered before the model null check, and MODEL returns the
    // field even when it is null.
    final DataProvider provider = dataId -> {
      if (PlatformCoreDataKeys.SELECTED_ITEM.is(dataId)) {
        return findSelectedCodeNode();
      }
      if (PlatformCoreDataKeys.HELP_ID.is(dataId)) {
        return ourHelpID;
      }
      if (MODEL.is(dataId)) {
        return myModel;
      }
      if (myModel == null) {
        return null;
      }
      // Navigation uses only the model's selected code node, so a selected group yields none,
      // whereas SELECTED_ITEM falls back to the group's first child.
      if (CommonDataKeys.NAVIGATABLE.is(dataId)) {
        final CodeNode selectedCodeNode = myModel.getSelectedCodeNode();
        return selectedCodeNode != null ? selectedCodeNode.getOpenFileDescriptorIfValid() : null;
      }
      return null;
    };
    myPanel = new MySplitter(provider);
    myPanel.setFirstComponent(ScrollPaneFactory.createScrollPane(myDuplicatesTree));
    ToolTipManager.sharedInstance().registerComponent(myDuplicatesTree);
    SelectInEditorHandler.installKeyListener(myDuplicatesTree);
    installDoubleClickListener();

    myDuplicatesTree.setShowsRootHandles(true);
    myDuplicatesTree.setRootVisible(false);

    final MyColoredTreeCellRenderer cellRenderer = new MyColoredTreeCellRenderer();
    myDuplicatesTree.setCellRenderer(cellRenderer);

    // getComponent returns myPanel, assigned above, so the send shortcuts are registered on the
    // whole splitter.
    PopupHandler.installPopupMenu(myDuplicatesTree, createPopupActionGroup(getComponent()), "DuplicatesPopup");
    // A press hits the left button area at the row's start, or the right one just past the left
    // button's width; e.g. a row at x=40 with a 16-pixel left button gives 40..56 for left and 56
    // onward for right.
    myDuplicatesTree.addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        final int rowForLocation = myDuplicatesTree.getRowForLocation(e.getX(), e.getY());
        if (rowForLocation >= 0) {
          final Rectangle rowBounds = myDuplicatesTree.getRowBounds(rowForLocation);
          cellRenderer.setBounds(rowBounds);
          // Left is tried first; a match consumes the event and the right button is not checked.
          if (!sendIfClickedOnButton(e, rowBounds.getLocation(), mySendToLeftButton, 0)) {
            sendIfClickedOnButton(e, new Point(rowBounds.x + mySendToLeftButton.getWidth(), rowBounds.y), mySendToRightButton, 1);
          }
        }
      }
    });

    myButtonsPanel.add(mySendToLeftButton, BorderLayout.WEST);
    myButtonsPanel.add(mySendToRightButton, BorderLayout.EAST);

    myButtonsPanel.setBackground(UIUtil.getTreeBackground());

    // The glass-pane painter draws the hover icon above the tree and is removed when this form is
    // disposed.
    IdeGlassPaneUtil.installPainter(myDuplicatesTree, myGlassPanePainter, this);

    // Hover computes the same button rectangles as a press, but only for code rows, with the right
    // area offset by the SendToTheRight icon width.
    myDuplicatesTree.addMouseMotionListener(new MouseMotionAdapter() {
      @Override
      public void mouseMoved(MouseEvent e) {
        final int rowForLocation = myDuplicatesTree.getRowForLocation(e.getX(), e.getY());
        if (rowForLocation >= 0) {
          final TreePath pathForRow = myDuplicatesTree.getPathForRow(rowForLocation);
          if (pathForRow.getLastPathComponent() instanceof CodeNode) {
            final Rectangle rowBounds = myDuplicatesTree.getRowBounds(rowForLocation);
            cellRenderer.setBounds(rowBounds);
            final Point point = e.getPoint();

            Icon icon = null;
            Rectangle rect = mySendToLeftButton.getBounds();
            rect.setLocation(rowBounds.getLocation());
            if (rect.contains(point)) {
              icon = AllIcons.Duplicates.SendToTheLeft;
            }
            else {
              rect = mySendToRightButton.getBounds();
              rect.setLocation(new Point(rowBounds.x + AllIcons.Duplicates.SendToTheRight.getIconWidth(), rowBounds.y));
              if (rect.contains(point)) {
                icon = AllIcons.Duplicates.SendToTheRight;
              }
            }

            // A hit paints the full-colour icon over the button; return skips the clearing call
            // below.
            if (icon != null) {
              myGlassPanePainter.setPaint(icon, rect.getLocation());
              return;
            }
          }
        }
        // Reached for empty space, group rows and misses, so the hover icon disappears when the
        // mouse leaves a button.
        myGlassPanePainter.setPaint(null, null);
      }
    });
  }

  /**
   * Delegates first to the standard edit-source double-click handling, then opens the fragment's
   * file at its first element without focusing the editor and highlights the fragment.
   */
  private void installDoubleClickListener() {
    final EditSourceOnDoubleClickHandler.TreeMouseListener listener = new EditSourceOnDoubleClickHandler.TreeMouseListener(myDuplicatesTree);
    new DoubleClickListener() {
      @Override
      protected boolean onDoubleClick(@NotNull MouseEvent e) {
        listener.onDoubleClick(e);

        final CodeNode selectedElement = findSelectedCodeNode();
        if (selectedElement != null) {
          final PsiFragment fragment = selectedElement.getFragment();
          final UsageInfo usageInfo = fragment.getUsageInfo();
          // Fragments without usage info are not opened, but the double-click still counts as
          // handled.
          if (usageInfo == null) return true;

          final PsiElement[] elements = fragment.getElements();
          assert elements.length > 0;
          final PsiElement element = elements[0];

          final OpenFileDescriptor descriptor = new OpenFileDescriptor(myProject, usageInfo.getVirtualFile(), element.getTextOffset());
          final Editor editor = FileEditorManager.getInstance(myProject).openTextEditor(descriptor, false);
          if (editor != null) {
            // Earlier highlights in the same editor are removed first, so each editor shows at
            // most one fragment highlighted by this form.
            final List<RangeHighlighter> highlighters1 = myInEditorHighlighters.get(editor);
            if (highlighters1 != null) {
              for (RangeHighlighter highlighter : highlighters1) {
                myHighlightManager.removeSegmentHighlighter(editor, highlighter);
              }
            }
            // Offset 0 because PSI text ranges are already in file coordinates.
            final List<RangeHighlighter> list = highlightPsiFragment(editor, fragment, myHighlightManager, 0);
            myInEditorHighlighters.put(editor, list);
          }

        }
        return true;
      }
    }.installOn(myDuplicatesTree);
  }

  /**
   * p is the top-left of the button's hit area in tree coordinates and the size comes from the
   * button's last laid-out bounds; diffIndex 0 sends to the left side, 1 to the right.
   */
  private boolean sendIfClickedOnButton(MouseEvent e, Point p, final JLabel button, int diffIndex) {
    final Point point = e.getPoint();
    final Rectangle rect = button.getBounds();
    rect.setLocation(p);
    final CodeNode node = myModel.getSelectedCodeNode();
    if (node != null && rect.contains(point)) {
      myModel.setDiff(diffIndex, node);
      e.consume();
      return true;
    }
    return false;
  }


  public JTree getDuplicatesTree() {
    return myDuplicatesTree;
  }

  /**
   * Popup holds edit and view source, a separator, then both send actions, whose shortcuts are
   * bound to component so they work while focus is inside the form.
   */
  private static DefaultActionGroup createPopupActionGroup(final JComponent component) {
    final DefaultActionGroup group = new DefaultActionGroup();
    final ActionManager manager = ActionManager.getInstance();

    group.add(manager.getAction("EditSource"));
    group.add(manager.getAction("ViewSource"));
    group.addSeparator();
    final AnAction action1 = manager.getAction(SEND_TO_LEFT_ID);
    action1.registerCustomShortcutSet(action1.getShortcutSet(), component);
    group.add(action1);
    final AnAction action2 = manager.getAction(SEND_TO_RIGHT_ID);
    action2.registerCustomShortcutSet(action2.getShortcutSet(), component);
    group.add(action2);

    return group;
  }

  /**
   * The eliminate action is offered only when some pattern provides fixes; the export action gets
   * the model's root as it is at this call.
   */
  public void addToolbarActionsTo(ContentPanel contentPanel) {
    contentPanel.addActionSeparator();
    final AutoScrollToSourceHandler autoScrollToSourceHandler = new AutoScrollToSourceHandler() {
      @Override
      protected boolean isAutoScrollMode() {
        // The auto-scroll flag is stored in PropertiesComponent under SCROLL_TO_SOURCE, so it is
        // kept across forms.
        return PropertiesComponent.getInstance().getBoolean(SCROLL_TO_SOURCE);
      }

      @Override
      protected void setAutoScrollMode(boolean state) {
        PropertiesComponent.getInstance().setValue(SCROLL_TO_SOURCE, state);
      }
    };
    autoScrollToSourceHandler.install(myDuplicatesTree);
    contentPanel.addAction(autoScrollToSourceHandler.createToggleAction());
    if (hasFixableDuplicates()) {
      contentPanel.addAction(new EliminateDuplicatesAction());
    }
    contentPanel.addAction(new ExportHTMLAction(myModel.getRoot()));
  }

  /**
   * Walks every pattern of the static ourDuplicates and returns true at the first presentation
   * that provides fixes; with zero patterns it returns false.
   */
  private static boolean hasFixableDuplicates() {
    for (int patternIdx = 0; patternIdx < ourDuplicates.getPatterns(); patternIdx ++) {
      final DuplicatesPresentation presentation = DuplicatesPresentation.Service.findPresentationForDuplicate(ourDuplicates, patternIdx);
      if (presentation != null && presentation.isFixAbilityProvided()) {
        return true;
      }
    }
    return false;
  }

  private static final String SCROLL_TO_SOURCE = "DuplicatesForm.settings.scrollToSource";

  /**
   * Prefers the model's selected code node; with a group selected, returns its first child cast to
   * CodeNode, and returns null for no selection or an empty group.
   */
  private @Nullable CodeNode findSelectedCodeNode() {
    CodeNode selectedCodeNode = myModel.getSelectedCodeNode();
    if (selectedCodeNode != null) return selectedCodeNode;
    final TreePath selectionPath = myDuplicatesTree.getSelectionPath();
    if (selectionPath != null) {
      BasicTreeNode node = (BasicTreeNode)selectionPath.getLastPathComponent();
      if (node instanceof GroupNode && node.getChildCount() > 0) {
        BasicTreeNode childAt = (BasicTreeNode)node.getChildAt(0);
        return (CodeNode)childAt;
      }
    }
    return null;
  }

  /**
   * Moves the listener from the old model to the new one; the tree shares the model's selection
   * model, so selection changes reach the listener.
   */
  private void setModel(DuplicatesModel model) {
    if (myModel != null) {
      myModel.removeListener(myDupModelListener);
    }
    myModel = model;
    myDuplicatesTree.setModel(model.getTreeModel());
    myDuplicatesTree.setSelectionModel(model.getSelectionModel());
    myModel.addListener(myDupModelListener);
    // Refreshes at once so the comparison view appears without waiting for a selection change.
    myDupModelListener.refreshSecondComponent();
  }

  public JComponent getComponent() {
    return myPanel;
  }

  /**
   * Static, so the most recent create call decides what hasFixableDuplicates inspects for every
   * form.
   */
  private static DupInfo ourDuplicates;
  public static DuplicatesForm create(final Project project, final DupInfo dupInfo) {
    ourDuplicates = dupInfo;
    // Commits pending document edits before the model is built, so PSI matches the editor text.
    PsiDocumentManager.getInstance(project).commitAllDocuments();
    final DuplicatesForm form = new DuplicatesForm(project);
    form.setModel(new DuplicatesModel(dupInfo, project));
    return form;
  }

  @Override
  public void dispose()  {
    for (Editor editor : myInEditorHighlighters.keySet()) {
      final List<RangeHighlighter> highlighters = myInEditorHighlighters.get(editor);
      for (RangeHighlighter highlighter : highlighters) {
        myHighlightManager.removeSegmentHighlighter(editor, highlighter);
      }
    }
  }

  /**
   * Subtracts parentOffset from each element's range, e.g. an element at 120..150 with
   * parentOffset 100 is highlighted at 20..50; null elements are skipped and the new highlighters
   * are returned.
   */
  public static List<RangeHighlighter> highlightPsiFragment(final Editor editor,
                                                            final PsiFragment fragment,
                                                            final HighlightManager highlightManager,
                                                            final int parentOffset) {
    final PsiElement[] elements = fragment.getElements();
    final ArrayList<RangeHighlighter> highlighters = new ArrayList<>();
    for (PsiElement element : elements) {
      if (element != null) {
        final TextRange textRange = element.getTextRange();
        highlightManager.addRangeHighlight(editor, textRange.getStartOffset()-parentOffset, textRange.getEndOffset()-parentOffset,
                                           EditorColors.SEARCH_RESULT_ATTRIBUTES, false, highlighters);
      }
    }
    return highlighters;
  }

  /**
   * Debounces selection changes and rebuilds the comparison side from the model's left and right
   * nodes.
   */
  private class MyDuplicatesModelListener implements DuplicatesModel.Listener {
    private final Alarm myAlarm = new Alarm();

    @Override
    public void onSelectionChanged() {
      // Cancelling pending requests makes a burst of changes produce one refresh, 200 ms after the
      // last.
      myAlarm.cancelAllRequests();
      final DuplicatesModel model = myModel;

      myAlarm.addRequest(() -> {
        // The captured model drops refreshes meant for a model since replaced, and a panel no
        // longer displayable is not refreshed.
        if (model == myModel && myPanel.isDisplayable()) {
          refreshSecondComponent();
        }
      }, 200);
    }

    /**
     * Needs both sides; if either is null the current view and content stay as they were.
     */
    private void refreshSecondComponent() {
      final CodeNode left  = myModel.getLeft();
      final CodeNode right = myModel.getRight();
      if (left == null || right == null) return;
      // The view is picked by the left node's presentation; with no presentation the second
      // component becomes null.
      final DuplicatesPresentation presentation = left.getPresentation();
      DuplicatesView view = null;
      if (presentation != null) {
        view = myViews.get(presentation);
        if (view == null) {
          view = presentation.createView(myProject);
          Disposer.register(DuplicatesForm.this, view);
          myViews.put(presentation, view);
        }
      }
      final JComponent old = myPanel.getSecondComponent();
      final JComponent next = view != null ? view.getComponent() : null;

      // Only a changed component is swapped: the old one is hidden, and the new one gets a
      // 10-pixel minimum so the splitter can be dragged close to it.
      if (next != old) {
        if (old != null) {
          old.setVisible(false);
        }
        myPanel.setSecondComponent(next);
        if (next != null) {
          next.setMinimumSize(JBUI.size(10));
          next.setVisible(true);
        }
      }

      // Content is set even when the view was reused, so the same view shows each new left and
      // right pair.
      if (view != null) {
        view.setContent(left, right);
      }
      // Repaint updates the send-button icons, which the renderer greys unless the node is on that
      // side of the diff.
      myDuplicatesTree.repaint();
    }
  }

  private final MyGlassPanePainter myGlassPanePainter = new MyGlassPanePainter();
  /**
   * Holds one icon and its point; setNeedsRepaint marks the painter dirty only when the value
   * changes, and setPaint reports that.
   */
  private static class MyGlassPanePainter extends AbstractPainter {
    private Icon myIcon;
    private Point myPoint;

    public boolean setPaint(final Icon icon, final Point p) {
      myIcon = (Icon)setNeedsRepaint(myIcon, icon);
      myPoint = (Point)setNeedsRepaint(myPoint, p);
      return needsRepaint();
    }

    @Override
    public void executePaint(Component component, Graphics2D g) {
      // mouseMoved sets icon and point together, both non-null or both null, so the point is
      // present whenever an icon is.
      if (myIcon == null) return;
      myIcon.paintIcon(component, g, myPoint.x, myPoint.y);
    }

  }

  /**
   * Shared send logic: diffIndex 0 sends to the left, 1 to the right, and the active keymap
   * shortcuts for actionId are registered at construction.
   */
  private static class SendToAction extends AnAction {

    private final int myDiffIndex;

    SendToAction(@NlsActions.ActionText String text, @NlsActions.ActionDescription String description, Icon icon, String actionId, int diffIndex) {
      super(text, description, icon);
      myDiffIndex = diffIndex;
      registerCustomShortcutSet(KeymapUtil.getActiveKeymapShortcuts(actionId), null);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      // update enables the action only when the model and a selected code node exist, which this
      // method relies on.
      DuplicatesModel model = e.getData(MODEL);
      final CodeNode node = model.getSelectedCodeNode();
      model.setDiff(myDiffIndex, node);
    }

    /**
     * Disabled when the context has no model or the model has no selected code node.
     */
    @Override
    public void update(@NotNull final AnActionEvent e) {
      final Presentation presentation = e.getPresentation();
      DuplicatesModel model = e.getData(MODEL);
      if (model == null) {
        presentation.setEnabled(false);
        return;
      }
      final CodeNode node = model.getSelectedCodeNode();
      if (node == null) {
        presentation.setEnabled(false);
        return;
      }

      presentation.setEnabled(true);
    }
  }

  public static class SendToLeftAction extends SendToAction {
    public SendToLeftAction() {
      super(DupLocatorBundle.message("duplicates.send.to.left.action"), DupLocatorBundle.message("duplicates.send.to.left.action.description"),
            AllIcons.Duplicates.SendToTheLeft, SEND_TO_LEFT_ID, 0);
    }
  }

  public static class SendToRightAction extends SendToAction {
    public SendToRightAction() {
      super(DupLocatorBundle.message("duplicates.send.to.right.action"), DupLocatorBundle.message("duplicates.send.to.right.action.description"),
            AllIcons.Duplicates.SendToTheRight, SEND_TO_RIGHT_ID, 1);
    }
  }

  /**
   * Applies the presentation's fix to the selected code node, enabled only when that presentation
   * reports a fix is available for it.
   */
  private static class EliminateDuplicatesAction extends AnAction implements UpdateInBackground {

    EliminateDuplicatesAction() {
      super(DupLocatorBundle.messagePointer("eliminate.duplicates.action.text"),
            DupLocatorBundle.messagePointer("eliminate.duplicates.action.text"), AllIcons.Actions.Replace);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      // SELECTED_ITEM comes from findSelectedCodeNode, so a selected group acts on its first
      // child; non-code items give null.
      final CodeNode node = ObjectUtils.tryCast(e.getData(PlatformCoreDataKeys.SELECTED_ITEM), CodeNode.class);
      if (node == null) return;
      final DuplicatesPresentation presentation = node.getPresentation();
      // update enables the action only with a non-null presentation, so the assert holds for
      // enabled invocations.
      assert presentation != null;
      presentation.applyFix(node);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      final CodeNode node = ObjectUtils.tryCast(e.getData(PlatformCoreDataKeys.SELECTED_ITEM), CodeNode.class);
      boolean availability = node != null;
      if (availability) {
        final DuplicatesPresentation presentation = node.getPresentation();
        availability = presentation != null && presentation.isFixAvailable(node);
      }
      e.getPresentation().setEnabled(availability);
    }
  }

  /**
   * Builds a new panel per call; group rows show only their title, while code rows also get the
   * shared buttons panel on the west and a tooltip.
   */
  private class MyColoredTreeCellRenderer extends DefaultTreeCellRenderer {

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
      final JPanel panel = new JPanel(new BorderLayout(5, 0));
      // Background depends on selection and is always taken in the focused style.
      UIUtil.changeBackGround(panel, UIUtil.getTreeBackground(sel, true));
      SimpleColoredComponent coloredComponent = new SimpleColoredComponent();
      coloredComponent.setOpaque(true);
      panel.add(coloredComponent, BorderLayout.CENTER);
      if (value instanceof GroupNode) {
        final GroupNode group = (GroupNode)value;
        group.getTitle(sel).customize(coloredComponent);
      } else if (value instanceof CodeNode) {
        final CodeNode node = (CodeNode)value;
        panel.add(myButtonsPanel, BorderLayout.WEST);
        // Each icon is full-colour only when the node is currently on that side of the diff,
        // otherwise greyed.
        mySendToLeftButton.setIcon(node.isLeftInDiff() ? AllIcons.Duplicates.SendToTheLeft : AllIcons.Duplicates.SendToTheLeftGrayed);
        mySendToRightButton.setIcon(node.isRightInDiff() ? AllIcons.Duplicates.SendToTheRight : AllIcons.Duplicates.SendToTheRightGrayed);

        node.getTitle(sel).customize(coloredComponent);
        panel.setToolTipText(DupLocatorBundle.message("tooltip.tree.text"));
      }
      return panel;
    }
  }
}
