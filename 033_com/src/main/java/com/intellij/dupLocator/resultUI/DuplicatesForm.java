/*
 * Builds the duplicates result panel: a splitter whose left side is a tree of duplicate groups and
 * code fragments, and whose right side is a comparison view chosen by the left fragment's
 * presentation. create commits all documents, builds a DuplicatesModel from the DupInfo and
 * installs it through setModel, which wires the tree to the model and registers a listener.
 * Selection changes are debounced and then fill a cached per-presentation view with the model's
 * left and right nodes. Inline arrow icons, popup actions and shortcuts assign the selected code
 * node to a diff side. Double-clicks open and highlight fragments, and dispose removes those
 * highlights and clears caches for the DupInfo.
 */
package com.intellij.dupLocator.resultUI;

import com.intellij.codeInsight.highlighting.HighlightManager;
import com.intellij.dupLocator.DupInfo;
import com.intellij.dupLocator.DupLocatorBundle;
import com.intellij.dupLocator.DuplicatesPresentation;
import com.intellij.dupLocator.DuplicatesPresentationCache;
import com.intellij.dupLocator.DuplicatesProfileCache;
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
import com.intellij.openapi.actionSystem.IdeActions;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.colors.EditorColors;
import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.editor.markup.RangeHighlighter;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.keymap.KeymapUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.AbstractPainter;
import com.intellij.openapi.util.Disposer;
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
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Color;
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

public class DuplicatesForm implements Disposable {
  /**
   * Shared labels stamped into every code-node row by the renderer; the mouse handlers reuse their
   * bounds to hit-test the arrows, so the renderer layout and the hit-test offsets must agree.
   */
  private final JLabel mySendToLeftButton = new JLabel(AllIcons.Duplicates.SendToTheLeft);
  private final JLabel mySendToRightButton = new JLabel(AllIcons.Duplicates.SendToTheRight);
  private final JPanel myButtonsPanel = new JPanel(new BorderLayout());

  /**
   * createPopup fetches the send actions by these ids, and SendToAction reads the active keymap's
   * shortcuts for them.
   */
  @NonNls private static final String SEND_TO_LEFT_ID = "DuplicatesForm.SendToLeft";
  @NonNls private static final String SEND_TO_RIGHT_ID = "DuplicatesForm.SendToRight";

  /**
   * Returned for HELP_ID requests by the form's data provider, whatever the model state.
   */
  @NonNls private static final String ourHelpID = "find.locateDuplicates.result";

  private final JBSplitter myPanel;
  /**
   * Starts with an empty placeholder model; setModel replaces both the tree model and the
   * selection model with those of the DuplicatesModel.
   */
  private final Tree myDuplicatesTree = new Tree(new DefaultTreeModel(new DefaultMutableTreeNode()));
  private final MyDuplicatesModelListener myDupModelListener = new MyDuplicatesModelListener();
  private final DupInfo myDupInfo;
  /**
   * One view per presentation, created lazily in updateDuplicatesView and registered with the
   * Disposer under this form, so each view is disposed with the form.
   */
  private final Map<DuplicatesPresentation, DuplicatesView> myViews = new HashMap<DuplicatesPresentation, DuplicatesView>();
  /**
   * Highlighters added by double-clicks, kept per editor so a later double-click in the same
   * editor removes the previous set first and dispose can remove whatever remains.
   */
  private final Map<Editor, List<RangeHighlighter>> myInEditorHighlighters = new HashMap<Editor, List<RangeHighlighter>>();
  /**
   * Null until setModel runs; while null the data provider answers MODEL with null and returns
   * null for navigation.
   */
  private DuplicatesModel myModel;

  private final Project myProject;

  /**
   * Key through which the send actions find the model in the data context that MySplitter exposes.
   */
  private static final DataKey<DuplicatesModel> MODEL = DataKey.create("DUPLICATES_MODEL");

  /**
   * Builds a fresh panel for each row; code nodes also get the shared arrow buttons on the west,
   * each arrow grayed unless that node already occupies that side of the diff.
   */
  private class MyColoredTreeCellRenderer extends DefaultTreeCellRenderer {
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                          boolean sel, boolean expanded,
                                                          boolean leaf, int row, boolean hasFocus) {
      JPanel panel = new JPanel(new BorderLayout(5, 0));
      Color background = UIUtil.getTreeBackground(sel, true);
      UIUtil.changeBackGround(panel, background);
      SimpleColoredComponent c = new SimpleColoredComponent();
      c.setOpaque(true);
      panel.add(c, BorderLayout.CENTER);

      if (value instanceof GroupNode) {
        ((GroupNode)value).getTitle(sel).customize(c);
      } else if (value instanceof CodeNode) {
        CodeNode codeNode = (CodeNode)value;
        // The same myButtonsPanel instance is added on every call; Swing's add moves it out of the
        // previous row's panel, which suffices because renderer output is only painted.
        panel.add(myButtonsPanel, BorderLayout.WEST);
        mySendToLeftButton.setIcon(codeNode.isLeftInDiff() ? AllIcons.Duplicates.SendToTheLeft : AllIcons.Duplicates.SendToTheLeftGrayed);
        mySendToRightButton.setIcon(codeNode.isRightInDiff() ? AllIcons.Duplicates.SendToTheRight : AllIcons.Duplicates.SendToTheRightGrayed);
        codeNode.getTitle(sel).customize(c);
        panel.setToolTipText(DupLocatorBundle.message("tooltip.tree.text"));
      }
      return panel;
    }
  }

  /**
   * Splitter that also serves as the data provider for the whole panel, letting actions fired
   * inside the form reach the model through MODEL and navigation through NAVIGATABLE.
   */
  private class MySplitter extends JBSplitter implements DataProvider {
    private final DataProvider myDataProvider;

    MySplitter(DataProvider dataProvider) {
      // The string is the key under which the splitter keeps its proportion; 0.3 is the tree's
      // initial share of the width.
      super("DuplicatesForm.settings", 0.3f);
      myDataProvider = dataProvider;
    }

    @Override
    public Object getData(@NotNull String dataId) {
      return myDataProvider.getData(dataId);
    }
  }

  // diff index 0 is the left side, 1 the right side
  public static class SendToRightAction extends SendToAction {
    public SendToRightAction() {
      super(DupLocatorBundle.message("duplicates.send.to.right.action"),
            DupLocatorBundle.message("duplicates.send.to.right.action.description"),
            AllIcons.Duplicates.SendToTheRight,
            SEND_TO_RIGHT_ID,
            1);
    }
  }

  public static class SendToLeftAction extends SendToAction {
    public SendToLeftAction() {
      super(DupLocatorBundle.message("duplicates.send.to.left.action"),
            DupLocatorBundle.message("duplicates.send.to.left.action.description"),
            AllIcons.Duplicates.SendToTheLeft,
            SEND_TO_LEFT_ID,
            0);
    }
  }

  /**
   * Base for both send actions: reads the model from the data context and assigns the model's
   * selected code node to its fixed diff index.
   */
  private static class SendToAction extends AnAction {
    private final int myDiffIndex;

    SendToAction(String text, String description, Icon icon, String actionId, int diffIndex) {
      super(text, description, icon);
      myDiffIndex = diffIndex;
      // Binds the keymap shortcuts with no component here; createPopup later registers them again
      // on the form's component.
      registerCustomShortcutSet(KeymapUtil.getActiveKeymapShortcuts(actionId), null);
    }

    public void actionPerformed(@NotNull AnActionEvent e) {
      final DuplicatesModel myModel = MODEL.getData(e.getDataContext());
      // update disables the action when there is no model or no selected code node, so under
      // normal dispatch both are present when this runs.
      myModel.setDiff(myDiffIndex, myModel.getSelectedCodeNode());
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      Presentation presentation = e.getPresentation();
      final DuplicatesModel myModel = MODEL.getData(e.getDataContext());
      if (myModel == null) {
        presentation.setEnabled(false);
        return;
      }
      CodeNode codeNode = myModel.getSelectedCodeNode();
      if (codeNode == null) {
        presentation.setEnabled(false);
        return;
      }
      presentation.setEnabled(true);
    }

  }

  private final MyGlassPanePainter myGlassPanePainter = new MyGlassPanePainter();

  /**
   * Wires the tree, renderer, popup, hover and click handling; the model is attached afterwards by
   * create through setModel, so every listener reads myModel only when it fires.
   */
  private DuplicatesForm(Project project, DupInfo dupInfo) {
    myProject = project;
    myDupInfo = dupInfo;
    // Answers HELP_ID in any state, MODEL with the current model, possibly null, and NAVIGATABLE
    // with the selected code node's descriptor when valid; every other id gives null.
    final DataProvider dataProvider = new DataProvider() {
      @Override
      public Object getData(@NotNull String dataId) {
        if (PlatformDataKeys.HELP_ID.is(dataId)) {
          return ourHelpID;
        }
        if (MODEL.is(dataId)) {
          return myModel;
        } else if (myModel == null) {
          return null;
        } else if (CommonDataKeys.NAVIGATABLE.getName().equals(dataId)) {
          final CodeNode codeNode = myModel.getSelectedCodeNode();
          return codeNode != null ? codeNode.getOpenFileDescriptorIfValid() : null;
        }
        else {
          return null;
        }
      }
    };
    myPanel = new MySplitter(dataProvider);
    myPanel.setFirstComponent(ScrollPaneFactory.createScrollPane(myDuplicatesTree));

    // Without this registration the tree would not show the tooltip text the renderer sets on code
    // rows.
    ToolTipManager.sharedInstance().registerComponent(myDuplicatesTree);
    SelectInEditorHandler.installKeyListener(myDuplicatesTree);

    addNavigationAndSelecting();

    myDuplicatesTree.setShowsRootHandles(true);
    myDuplicatesTree.setRootVisible(false);
    final MyColoredTreeCellRenderer cellRenderer = new MyColoredTreeCellRenderer();
    myDuplicatesTree.setCellRenderer(cellRenderer);
    // getComponent returns myPanel, already assigned above, so the send shortcuts are registered
    // on the splitter; moving this call before that assignment would pass null.
    PopupHandler.installUnknownPopupHandler(myDuplicatesTree, createPopup(getComponent()), ActionManager.getInstance());
    myDuplicatesTree.addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        // Hit-tests the clicked row's arrows: the left one at the row origin, the right one just
        // after it, offset by the left label's width. For a row at x=40 and a 16-pixel-wide left
        // label, a click at x=60 falls in the right arrow's box starting at 56. The right arrow is
        // checked only if the left one missed, and both act on the model's selected code node.
        int row = myDuplicatesTree.getRowForLocation(e.getX(), e.getY());
        if (row >= 0) {
          Rectangle rowBounds = myDuplicatesTree.getRowBounds(row);
          cellRenderer.setBounds(rowBounds);
          if (!processClick(e, rowBounds.getLocation(), mySendToLeftButton, 0)) {
            processClick(e, new Point(rowBounds.x + mySendToLeftButton.getWidth(), rowBounds.y), mySendToRightButton, 1);
          }
        }
      }
    });
    // Left arrow west and right arrow east, matching the order the click and hover handlers
    // assume.
    myButtonsPanel.add(mySendToLeftButton, BorderLayout.WEST);
    myButtonsPanel.add(mySendToRightButton, BorderLayout.EAST);
    myButtonsPanel.setBackground(UIUtil.getTreeBackground());
    // Tied to this form as parent Disposable, so the overlay painter is removed when the form is
    // disposed.
    IdeGlassPaneUtil.installPainter(myDuplicatesTree, myGlassPanePainter, this);

    // Shows the full-colour arrow over a hovered arrow through the glass pane, so a grayed arrow
    // lights up under the mouse; any other position, including group rows and empty space, clears
    // the overlay.
    myDuplicatesTree.addMouseMotionListener(new MouseMotionAdapter() {
      @Override
      public void mouseMoved(MouseEvent e) {
        int row = myDuplicatesTree.getRowForLocation(e.getX(), e.getY());
        if (row >= 0) {
          Object nodeUnder = myDuplicatesTree.getPathForRow(row).getLastPathComponent();
          if (nodeUnder instanceof CodeNode) {
            Rectangle rowBounds = myDuplicatesTree.getRowBounds(row);
            cellRenderer.setBounds(rowBounds);
            Point point = e.getPoint();
            Rectangle checkBounds = mySendToLeftButton.getBounds();
            checkBounds.setLocation(rowBounds.getLocation());
            Icon icon = null;
            if (checkBounds.contains(point)) {
              icon = AllIcons.Duplicates.SendToTheLeft;
            }
            else {
              checkBounds = mySendToRightButton.getBounds();
              // The right arrow's box here is offset by the width of the SendToTheRight icon.
              checkBounds.setLocation(new Point(rowBounds.x + AllIcons.Duplicates.SendToTheRight.getIconWidth(), rowBounds.y));
              if (checkBounds.contains(point)) {
                icon = AllIcons.Duplicates.SendToTheRight;
              }
            }
            if (icon != null) {
              myGlassPanePainter.setPaint(icon, checkBounds.getLocation());
              // Returning skips the clearing call below, which runs for every case without a hit.
              return;
            }
          }
        }
        myGlassPanePainter.setPaint(null, null);
      }
    });
  }

  /**
   * After the standard edit-source handling, opens the file of the selected code node, or of a
   * selected group's first child, at its first element without focusing the editor, and replaces
   * earlier highlights in that editor.
   */
  private void addNavigationAndSelecting() {
    final EditSourceOnDoubleClickHandler.TreeMouseListener listener = new EditSourceOnDoubleClickHandler.TreeMouseListener(myDuplicatesTree);
    new DoubleClickListener() {
      @Override
      protected boolean onDoubleClick(MouseEvent event) {
        listener.onDoubleClick(event);
        final CodeNode selectedNode = DuplicatesForm.this.getCodeNode();
        if (selectedNode != null) {
          final PsiFragment fragment = selectedNode.getFragment();
          UsageInfo usageInfo = fragment.getUsageInfo();
          // A fragment without usage info has no file to open; returning true still reports the
          // double-click as handled.
          if (usageInfo == null) return true;
          final PsiElement[] elements = fragment.getElements();
          // A fragment that has usage info is expected to hold at least one element, whose offset
          // positions the editor.
          assert elements.length > 0;
          final PsiElement firstElement = elements[0];
          final OpenFileDescriptor openFileDescriptor = new OpenFileDescriptor(myProject, usageInfo.getVirtualFile(), firstElement.getTextOffset());
          final Editor editor = FileEditorManager.getInstance(myProject).openTextEditor(openFileDescriptor, false);
          if (editor != null) {
            final HighlightManager highlightManager = HighlightManager.getInstance(myProject);
            List<RangeHighlighter> highlighters = myInEditorHighlighters.get(editor);

            if (highlighters != null) {
              for (RangeHighlighter highlighter : highlighters) {
                highlightManager.removeSegmentHighlighter(editor, highlighter);
              }
            }

            // Offset 0 leaves the PSI text ranges as they are, since the editor shows the same
            // file.
            highlighters = highlightPsiFragment(editor, fragment, highlightManager, 0);
            myInEditorHighlighters.put(editor, highlighters);
          }
        }
        return true;
      }
    }.installOn(myDuplicatesTree);
  }

  /**
   * Moves the label's bounds to location and returns true, after setting the diff side and
   * consuming the event, only when a code node is selected and the point lies inside; otherwise
   * returns false so the caller can test the other label.
   */
  private boolean processClick(MouseEvent e, Point location, JLabel label, int idx) {
    Point point = e.getPoint();
    Rectangle checkBounds = label.getBounds();
    checkBounds.setLocation(location);
    final CodeNode selectedCodeNode = myModel.getSelectedCodeNode();
    if (selectedCodeNode != null && checkBounds.contains(point)) {
      myModel.setDiff(idx, selectedCodeNode);
      e.consume();
      return true;
    }
    return false;
  }

  public JTree getDuplicatesTree() {
    return myDuplicatesTree;
  }


  /**
   * Holds edit source, view source, a separator and the two send actions. Registering the send
   * actions' shortcuts on component makes them fire while focus is inside the form.
   */
  private static DefaultActionGroup createPopup(final JComponent component) {
    final DefaultActionGroup group = new DefaultActionGroup();
    final ActionManager actionManager = ActionManager.getInstance();
    group.add(actionManager.getAction(IdeActions.ACTION_EDIT_SOURCE));
    group.add(actionManager.getAction(IdeActions.ACTION_VIEW_SOURCE));
    group.addSeparator();
    AnAction action = actionManager.getAction(SEND_TO_LEFT_ID);
    action.registerCustomShortcutSet(action.getShortcutSet(), component);
    group.add(action);
    action = actionManager.getAction(SEND_TO_RIGHT_ID);
    action.registerCustomShortcutSet(action.getShortcutSet(), component);
    group.add(action);
    return group;
  }

  /**
   * Adds a separator, an autoscroll toggle persisted in PropertiesComponent under
   * SCROLL_TO_SOURCE, the eliminate action when a presentation offers fixes, and an HTML export of
   * the model root; myModel must already be set.
   */
  public void addToolbarActionsTo(ContentPanel panel) {
    panel.addActionSeparator();
    AutoScrollToSourceHandler handler = new AutoScrollToSourceHandler() {
      @Override
      protected boolean isAutoScrollMode() {
        return PropertiesComponent.getInstance().getBoolean(SCROLL_TO_SOURCE);
      }

      @Override
      protected void setAutoScrollMode(boolean state) {
        PropertiesComponent.getInstance().setValue(SCROLL_TO_SOURCE, state);
      }
    };
    handler.install(myDuplicatesTree);
    panel.addAction(handler.createToggleAction());

    if (canEliminate()) {
      panel.addAction(new EliminateDuplicatesAction());
    }

    panel.addAction(new ExportHTMLAction(myModel.getRoot()));
  }

  private static final String SCROLL_TO_SOURCE = "DuplicatesForm.settings.scrollToSource";

  /**
   * Scans pattern indices from 0 to getPatterns()-1 of the static ourDuplicates and returns true
   * at the first presentation providing fixes; with zero patterns or only null presentations it
   * returns false.
   */
  private static boolean canEliminate() {
    for (int i = 0; i < ourDuplicates.getPatterns(); i++) {
      final DuplicatesPresentation presentation = DuplicatesPresentationCache.getPresentation(ourDuplicates, i);
      if (presentation != null) {
        if (presentation.isFixAbilityProvided()) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Falls back from the model's selected code node to the first child of a selected group, so a
   * group selection still yields a fragment; returns null for no selection or an empty group.
   */
  @Nullable
  private CodeNode getCodeNode() {
    final CodeNode selectedCodeNode = myModel.getSelectedCodeNode();
    if (selectedCodeNode != null) {
      return selectedCodeNode;
    } else {
      final TreePath selectionPath = myDuplicatesTree.getSelectionPath();
      if (selectionPath != null) {
        // Every selected tree node is cast to BasicTreeNode, so the model's tree is expected to
        // contain only such nodes.
        BasicTreeNode groupNode = (BasicTreeNode)selectionPath.getLastPathComponent();
        if (groupNode instanceof GroupNode && groupNode.getChildCount() > 0) {
          return (CodeNode)groupNode.getChildAt(0);
        }
      }
    }
    return null;
  }

  /**
   * Detaches the listener from any previous model so it no longer drives this form, then installs
   * the new tree and selection models and refreshes the view immediately instead of waiting for a
   * selection event.
   */
  private void setModel(DuplicatesModel model) {
    if (myModel != null) {
      myModel.removeListener(myDupModelListener);
    }
    myModel = model;
    myDuplicatesTree.setModel(model.getTreeModel());
    myDuplicatesTree.setSelectionModel(model.getSelectionModel());
    model.addListener(myDupModelListener);
    myDupModelListener.updateDuplicatesView();
  }

  public JComponent getComponent() {
    return myPanel;
  }

  public static DuplicatesForm create(final Project project, DupInfo dupInfo) {
    // Set before anything else, since canEliminate reads this static field rather than the form's
    // own DupInfo.
    ourDuplicates = dupInfo;
    // Committing first brings the PSI in line with the documents before the model is built from
    // it.
    PsiDocumentManager.getInstance(project).commitAllDocuments();
    DuplicatesForm result = new DuplicatesForm(project, dupInfo);
    final DuplicatesModel model = new DuplicatesModel(dupInfo, project);
    result.setModel(model);
    return result;
  }

  private class MyDuplicatesModelListener implements DuplicatesModel.Listener {
    private final Alarm myAlarm = new Alarm();

    @Override
    public void onSelectionChanged() {
      // Cancelling pending requests collapses rapid selection changes into one refresh 200 ms
      // after the last. The captured model lets the request skip the refresh if setModel swapped
      // models meanwhile, and the displayable check skips it once the panel has left the screen.
      myAlarm.cancelAllRequests();
      final DuplicatesModel model = myModel;

      myAlarm.addRequest(new Runnable() {
        @Override
        public void run() {
          if (model == myModel) {
            if (myPanel.isDisplayable()) {
              updateDuplicatesView();
            }
          }
        }
      }, 200);
    }

    /**
     * Does nothing until both diff sides are set. The view comes from the left node's presentation
     * alone; a null presentation removes the comparison component. The second component is swapped
     * only when it differs, hiding the old one and giving the new one a small minimum size so the
     * splitter can shrink it.
     */
    private void updateDuplicatesView() {
      CodeNode nodeLeft = myModel.getLeft();
      CodeNode nodeRight = myModel.getRight();
      if (nodeLeft == null || nodeRight == null) return;
      DuplicatesPresentation presentation = nodeLeft.getPresentation();
      DuplicatesView view = null;
      if (presentation != null) {
        view = myViews.get(presentation);
        if (view == null) {
          view = presentation.createView(myProject);
          Disposer.register(DuplicatesForm.this, view);
          myViews.put(presentation, view);
        }
      }

      final JComponent currentViewComponent = myPanel.getSecondComponent();
      final JComponent component = view != null ? view.getComponent() : null;
      if (component != currentViewComponent) {
        if (currentViewComponent != null) {
          currentViewComponent.setVisible(false);
        }
        myPanel.setSecondComponent(component);
        if (component != null) {
          component.setMinimumSize(JBUI.size(10));
          component.setVisible(true);
        }
      }

      if (view != null) {
        view.setContent(nodeLeft, nodeRight);
      }
      // Repainting the tree lets the arrow icons reflect the new left and right nodes.
      myDuplicatesTree.repaint();
    }

  }

  /**
   * Glass-pane overlay drawing one icon at one point. setPaint stores both through
   * setNeedsRepaint, which flags a repaint when a value changes, and returns whether a repaint is
   * pending; a null icon draws nothing.
   */
  private static class MyGlassPanePainter extends AbstractPainter {
    private Icon myIcon;
    private Point myPoint;

    public boolean setPaint(final Icon icon, final Point point) {
      myIcon = setNeedsRepaint(myIcon, icon);
      myPoint = setNeedsRepaint(myPoint, point);
      return needsRepaint();
    }

    @Override
    public void executePaint(final Component component, final Graphics2D g) {
      if (myIcon == null) return;
      myIcon.paintIcon(component, g, myPoint.x, myPoint.y);
    }
  }

  /**
   * Removes every highlighter added by double-clicks, then clears cached profiles and
   * presentations for this form's DupInfo; the views registered with the Disposer are disposed as
   * children of the form.
   */
  @Override
  public void dispose() {
    final HighlightManager highlightManager = HighlightManager.getInstance(myProject);

    for (Editor editor : myInEditorHighlighters.keySet()) {
      List<RangeHighlighter> highlighters = myInEditorHighlighters.get(editor);
      for (RangeHighlighter highlighter : highlighters) {
        highlightManager.removeSegmentHighlighter(editor, highlighter);
      }
    }

    DuplicatesProfileCache.clear(myDupInfo);
    DuplicatesPresentationCache.clear(myDupInfo);
  }

  /**
   * Static, so it holds the DupInfo of whichever form create built last.
   */
  private static DupInfo ourDuplicates;

  /**
   * Applies the presentation's fix to the node from getCodeNode. update enables the action only
   * when that node exists and its presentation reports a fix available, which is what the asserts
   * in actionPerformed rely on.
   */
  private class EliminateDuplicatesAction extends AnAction {
    EliminateDuplicatesAction() {
      super(DupLocatorBundle.message("eliminate.duplicates.action.text"),
            DupLocatorBundle.message("eliminate.duplicates.action.text"), AllIcons.Actions.Replace);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      final CodeNode node = getCodeNode();

      assert node != null;
      final DuplicatesPresentation presentation = node.getPresentation();
      assert presentation != null;
      presentation.applyFix(node);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      final CodeNode node = getCodeNode();
      boolean isAvailable = (node != null);
      if (isAvailable) {
        final DuplicatesPresentation presentation = node.getPresentation();
        isAvailable = presentation != null && presentation.isFixAvailable(node);
      }

      e.getPresentation().setEnabled(isAvailable);
    }
  }

  /**
   * Highlights each non-null element of the fragment with the global scheme's search-result
   * attributes, shifting ranges back by offset so PSI ranges map into text that starts later. An
   * element at 120..150 with offset 100 is highlighted at 20..50. The highlighters are gathered
   * into the returned list so callers can remove them later.
   */
  public static List<RangeHighlighter> highlightPsiFragment(Editor editor, PsiFragment fragment, HighlightManager highlightManager, int offset) {
    final PsiElement[] elements = fragment.getElements();
    final EditorColorsManager em = EditorColorsManager.getInstance();
    final TextAttributes attrs = em.getGlobalScheme().getAttributes(EditorColors.SEARCH_RESULT_ATTRIBUTES);
    List<RangeHighlighter> highlighters = new ArrayList<RangeHighlighter>();
    for (PsiElement element : elements) {
      if (element != null) {
        final TextRange textRange = element.getTextRange();
        final int startOffset = textRange.getStartOffset() - offset;
        final int endOffset = textRange.getEndOffset() - offset;
        highlightManager.addRangeHighlight(editor, startOffset, endOffset, attrs, false, highlighters);
      }
    }
    return highlighters;
  }
}
