/*
 * Draws a dependency structure matrix as a scrollable Swing component whose rows and columns are
 * the same ordered list of visible tree nodes, where a leaf or collapsed node takes one row and an
 * expanded node is replaced by its children. The cell in column i and row j shows the summed
 * weight of model edges from the column node to the row node. Expanding, collapsing, zooming and
 * tree-structure changes set flags or drop the cache, and updateCache lazily rebuilds the font,
 * the Cache of rows and bounds, the row-level graph and the row annotations. The total cycle count
 * is computed on a pooled thread, and a generation counter keeps a result from an older tree from
 * being stored.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmModel;
import com.intellij.dsm.model.DsmModelUtil;
import com.intellij.dsm.model.DsmTreeStructure;
import com.intellij.dsm.model.DsmTreeStructure.TreeNode;
import com.intellij.dsm.model.classes.DsmPsiNode;
import com.intellij.dsm.settings.DsmViewSettings;
import com.intellij.ide.ui.UISettings;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.ex.util.EditorUtil;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.psi.PsiElement;
import com.intellij.ui.ColorUtil;
import com.intellij.ui.scale.JBUIScale;
import com.intellij.util.SmartList;
import com.intellij.util.ui.ScrollUtil;
import com.intellij.util.ui.UIUtil;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.gga.graph.Morph;
import org.gga.graph.maps.DataGraph;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.dsm.ui.DsmTableConstants.COLOR_BCK_DEP;
import static com.intellij.dsm.ui.DsmTableConstants.COLOR_CELL_FONT;
import static com.intellij.dsm.ui.DsmTableConstants.COLOR_CLASS_ROW;
import static com.intellij.dsm.ui.DsmTableConstants.COLOR_CYCLE;
import static com.intellij.dsm.ui.DsmTableConstants.COLOR_DEP;
import static com.intellij.dsm.ui.DsmTableConstants.COLOR_FWD_DEP;
import static com.intellij.dsm.ui.DsmTableConstants.COLOR_GRID_COLOR;
import static com.intellij.dsm.ui.DsmTableConstants.COLOR_PACKAGE_ROW;
import static com.intellij.dsm.ui.DsmTableUtil.calculateAlpha;

class DsmTableImpl<N> extends JComponent implements DsmTable<N>, Scrollable {

  final DsmModel<N> myModel;

  /**
   * Model graph merged onto the current visible rows: vertices are row nodes and each edge value
   * is the summed weight; rebuildGraph replaces it whenever myGraphUpdateNeeded is set.
   */
  DataGraph<TreeNode<N>, Integer> myGraph;

  /**
   * Pixel size of one square cell, which is also the height of one row and the indent per tree
   * level; zoom keeps it between 1 and twice scale(18).
   */
  int myBoxSize = JBUIScale.scale(18);
  private final DsmViewSettings mySettings;
  /**
   * Nodes whose children are shown; acceptNode descends only into nodes in this set.
   */
  final Set<TreeNode> myExpandedNodes = new HashSet<TreeNode>();
  /**
   * A null value means the next updateCache builds a fresh Cache from the current expansion state.
   */
  Cache<N> myCache;

  /**
   * -2 means the count has not been requested, -1 means a count is running, and any other value is
   * the result. It is volatile because a pooled thread writes it.
   */
  volatile int myCycleCount = -2;
  private final Object myCycleLock = new Object();
  /**
   * Incremented under myCycleLock on every structure change, so a count started before the change
   * is discarded.
   */
  private int myCycleGeneration;
  /**
   * Set by expand, collapse and structure changes, and cleared by rebuildGraph; while it is set,
   * updateCache rebuilds both the Cache and myGraph.
   */
  boolean myGraphUpdateNeeded = true;
  final Map<TreeNode, RowAnnotation> myRowAnnotations = new HashMap<TreeNode, RowAnnotation>();
  final IconCache myIconCache = new IconCache();
  final DsmSelectionModelImpl<N> mySelectionModel = new DsmSelectionModelImpl<N>(this);
  final TableMouseHandler<N> myMouseHandler = new TableMouseHandler<N>(this);
  private final RowHeaderView<N> myRowHeaderView = new RowHeaderView<N>(this);

  DsmTableImpl(final DsmModel<N> model, final DsmViewSettings settings) {
    myModel = model;
    mySettings = settings;
    setToolTipText("");
    // The root itself is never a row, so expanding it makes its children the top-level rows;
    // expand also sets the graph flag, so the first updateCache builds everything.
    expand(myModel.getTreeStructure().getRootNode());
    myModel.getTreeStructure().addTreeStructureListener(new DsmTreeStructure.TreeStructureListener () {
      @Override
      public void beforeTreeStructureChanged() {
      }

      @Override
      public void afterTreeStructureChanged() {
        // Expansion and selection are reset and the root is expanded again. Bumping the generation
        // under the lock stops a running count for the previous tree from storing its result, and
        // the reset to -2 lets the next updateCache start a new count.
        myExpandedNodes.clear();
        getSelectionModel().clear();
        myGraphUpdateNeeded = true;
        expand(myModel.getTreeStructure().getRootNode());
        synchronized (myCycleLock) {
          myCycleGeneration++;
          myCycleCount = -2;
        }
        update(true);
      }
    });
    getSelectionModel().addSelectionModelListener(new DsmSelectionModel.DsmSelectionModelListener() {
      @Override
      public void selectionChanged() {
        // Annotations are cleared and recomputed in full on every selection change instead of
        // being updated one by one.
        myRowAnnotations.clear();
        updateRowAnnotations();
        update();
      }
    });
    // Enabling these masks delivers mouse, motion and key events to the process*Event overrides
    // below even when no listeners are registered.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
    enableEvents(AWTEvent.KEY_EVENT_MASK);
    setFocusable(true);

    new DsmTableSpeedSearch<N>(this);
  }

  @Override
  public void scrollRowToVisible(final TreeNode<N> row) {
    updateCache();
    // The row must be visible; rowHeaderBounds has entries only for the current rows.
    scrollRectToVisible(myCache.rowHeaderBounds.get(row));
  }

  @Override
  public void scrollCellToVisible(final TreeNode<N> row, final TreeNode<N> col) {
    // Runs later on the event thread; getCellRectangle refreshes the cache itself, and the assert
    // states that both nodes must be visible rows at that time.
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        final Rectangle r = getCellRectangle(row, col);
        assert r != null;
        ScrollUtil.center(DsmTableImpl.this, r);
      }
    });
  }

  @Override
  public int getRowIndex(final TreeNode<N> row) {
    updateCache();
    // A node that is not a visible row has no entry, so auto-unboxing the missing Integer would
    // throw; callers must pass a visible row.
    return myCache.rowIndices.get(row);
  }

  @Override
  public TreeNode<N> getRowByIndex(final int index) {
    updateCache();
    final List<TreeNode<N>> rows = myCache.myRows;
    // An index outside 0..rows-1 gives null instead of throwing.
    return index >= 0 && index < rows.size() ? rows.get(index) : null;
  }

  @Override
  public Dimension getPreferredSize() {
    updateCache();
    return new Dimension(myCache.myTableSize + 1, myCache.myTableSize + 1);
  }

  @Override
  protected void paintComponent(final Graphics graphics) {
    updateCache();
    final Graphics2D g = (Graphics2D)graphics;
    final Rectangle clipBounds = g.getClipBounds();
    // The transform and clip are saved and restored so changes made by the painting visitors do
    // not leak into later painting with the same Graphics.
    final AffineTransform transform = g.getTransform();
    try {
      paint(g, clipBounds);
    }
    finally {
      g.setTransform(transform);
      g.setClip(clipBounds);
    }
  }

  private void paint(final Graphics2D g, final Rectangle clipBounds) {
    final int modelSize = myCache.myRows.size();
    final int boxWidth = modelSize * myBoxSize;
    final int boxHeight = modelSize * myBoxSize;

    // Visible cell range, widened by one cell on each side and clamped to 0..modelSize. For
    // example, with a box of 18 and a clip at x=40 with width 100, minX = max(0, 2-1) = 1 and maxX
    // = min(n, 140/18+1) = 8.
    final int minX = Math.max(0, clipBounds.x / myBoxSize - 1);
    final int maxX = Math.min(modelSize, (clipBounds.x +
                                          clipBounds.width) / myBoxSize + 1);
    final int minY = Math.max(0, clipBounds.y / myBoxSize - 1);
    final int maxY = Math.min(modelSize, (clipBounds.y +
                                          clipBounds.height) / myBoxSize + 1);

    // Selection backgrounds are painted first so dependency cells, the grid and the bands draw
    // over them.
    getSelectionModel().acceptSelection(new PaintSelection0Visitor<N>(this, g));
    paintDeps(g, minX, maxX, minY, maxY);

    g.setPaint(COLOR_GRID_COLOR);
    // The closing top, bottom and right border lines are drawn here; paintGrid draws only the
    // interior lines.
    g.drawLine(0, 0, boxWidth, 0);
    g.drawLine(0, boxHeight, boxWidth, boxHeight);
    g.drawLine(boxWidth, 0, boxWidth, boxHeight);

    // Below 8 px per cell (isSmall), grid lines and tree bands are left out.
    if(!isSmall()) {
      paintGrid(g, minX, maxX, minY, maxY);
      acceptNodes(new BandPainter(this, g));
    }

    // Cycle outlines come last so they sit on top, and the root is included so a cycle among the
    // top-level rows can be drawn around it.
    if (mySettings.isGroupCycles()) {
      acceptNodes(new PaintCyclesVisitor(this, g), true);
    }
  }

  @Override
  public int getCycleCount() {
    // Returns -2 or -1 as described at the field until a background count has been stored.
    return myCycleCount;
  }

  @Override
  public boolean isDisplayCycles() {
    return mySettings.isGroupCycles();
  }

  @Override
  public void setDisplayCycles(final boolean groupCycles) {
    mySettings.setGroupCycles(groupCycles);
    update(true);
  }

  @Override
  public DsmSelectionModel<N> getSelectionModel() {
    return mySelectionModel;
  }

  @Override
  public void setUseGradient(final boolean state) {
    mySettings.setUseGradient(state);
    update();
  }

  @Override
  public boolean isUseGradient() {
    return mySettings.isUseGradient();
  }

  public boolean isSmall() {
    return myBoxSize < 8;
  }

  public boolean isSuperSmall() {
    return myBoxSize < 3;
  }

  public DsmViewSettings getSettings() {
    return mySettings;
  }

  /**
   * Walks up parents until a node that has a row is found. It reads myCache directly, so the
   * caller must have a current cache, and reaching the root without a match trips the assert.
   */
  TreeNode<N> getVisibleNodeAncestor(@NotNull TreeNode<N> node) {
    while (!myCache.rowHeaderBounds.containsKey(node)) {
      final TreeNode<N> parent = node.getParent();
      assert parent != null: "root is not visible: " + node;

      node = parent;
    }
    return node;
  }

  /**
   * The font is rescaled to the box size before the new Cache is built. rebuildGraph runs after
   * that because it maps graph vertices onto myCache.myRows.
   */
  void updateCache() {
    if (myCache == null ||
        myGraphUpdateNeeded) {
      updateFont();
      myCache = new Cache<N>(this);
    }
    if (myGraphUpdateNeeded) {
      rebuildGraph();
      updateRowAnnotations();
    }

    // A count starts only when the registry flag is on and none has been requested; setting -1
    // first keeps later calls from starting a second count. The generation is captured so a
    // structure change during the count can be detected.
    if (myCycleCount == -2 && Registry.is("dsm.show.cycle.count.in.tooltip")) {
      myCycleCount = -1;
      final int generation = myCycleGeneration;
      //noinspection ConstantConditions
      ApplicationManager.getApplication().executeOnPooledThread(new Runnable() {
        @Override
        public void run() {
          final long timeStamp = System.currentTimeMillis();
          final TreeNode<N> node = myModel.getTreeStructure().getRootNode();
          final int count = DsmModelUtil.countCycles(node);
          synchronized (myCycleLock) {
            // The result is stored only if no structure change happened after the count started.
            if (generation == myCycleGeneration) myCycleCount = count;
          }

          final Logger log = Logger.getInstance("#com.intellij.dsm.ui.Cache");
          log.info("Counted cycles in " + (System.currentTimeMillis() - timeStamp) / 1000d + " seconds");
        }
      });
    }
  }

  void acceptNodes(final NodeVisitor<N> v) {
    acceptNodes(v, false);
  }

  /**
   * Top-level rows are laid out top-down, with each call returning the y where the next sibling
   * starts. When acceptRoot is set, the root is visited last as an expanded node spanning the
   * whole table height.
   */
  private void acceptNodes(final NodeVisitor<N> v, final boolean acceptRoot) {
    final TreeNode<N> rootNode = myModel.getTreeStructure().getRootNode();
    int y = 0;
    final TreeNode<N>[] children = rootNode.getChildren();
    for (int i = 0; i < children.length; i++) {
      final TreeNode<N> node = children[i];
      y = acceptNode(node, 0, y, v, i == 0, i == children.length - 1);
    }
    if (acceptRoot) {
      v.visitExpanded(rootNode, 0, 0, myBoxSize * myCache.myRows.size(), true);
    }
  }

  void processMouseWheelEventFromScrollPane(final MouseWheelEvent e) {
    // Only the font-size-change wheel gesture zooms; a negative rotation (wheel up) zooms in,
    // keeping the point under the mouse fixed.
    if (EditorUtil.isChangeFontSize(e)) {
      zoom(e.getWheelRotation() < 0 ? myBoxSize + 1 : myBoxSize - 1, e.getX(), e.getY());
      e.consume();
    }
  }

  public boolean canZoomIn() {
    // The same upper bound that zoom enforces.
    return myBoxSize < 2 * JBUIScale.scale(18);
  }

  public void zoomIn() {
    zoom(myBoxSize + 1, -1, -1);
  }

  public boolean canZoomOut() {
    return myBoxSize > 1;
  }

  public void zoomOut() {
    zoom(myBoxSize - 1, -1, -1);
  }

  private void zoom(final int newBoxSize, int x, int y) {
    // Shrinking is allowed down to 1 px, and growing only up to twice scale(18); any other size is
    // ignored.
    if(!(newBoxSize >= 1 &&
           (newBoxSize <= myBoxSize ||
            newBoxSize <= 2 * JBUIScale.scale(18)))) {
      return;
    }

    // The parent must be a JViewport, since the cast is unchecked.
    final JViewport viewport = (JViewport)getParent();
    final Point pos = viewport.getViewPosition();
    final Dimension extentSize = viewport.getExtentSize();
    final double zoom = (double)newBoxSize / myBoxSize;
    // Negative coordinates (from zoomIn and zoomOut) mean zooming around the centre of the visible
    // area.
    if (x < 0 || y < 0) {
      x = extentSize.width / 2;
      y = extentSize.height / 2;
    }
    // Keeps the content under (x, y) in place. For example, with pos.x=100, x=50 and a box going
    // from 18 to 19 (zoom about 1.0556), the new pos.x is 105 + 2 = 107, and the content formerly
    // at 150 is now near 158, which is 51 px into the view.
    pos.x = (int)(pos.x * zoom) + (int)(x * (zoom - 1));
    pos.y = (int)(pos.y * zoom) + (int)(y * (zoom - 1));

    myBoxSize = newBoxSize;
    viewport.setViewPosition(pos);
    update(true);
  }

  void update() {
    update(false);
  }

  void update(final boolean rebuildCache) {
    // Without a rebuild request or a pending graph update, the existing cache is kept and only
    // layout and repaint are requested. The row header is refreshed as well because it draws the
    // same rows.
    if (rebuildCache || myGraphUpdateNeeded) {
      myCache = null;
    }

    revalidate();
    repaint();
    myRowHeaderView.revalidate();
    myRowHeaderView.repaint();
  }

  private void updateFont() {
    final Font font = getFont();
    // Before a font is set there is nothing to scale.
    if (font == null) return;

    // Font size scales with the box: 12 scaled units at a box of scale(18), so a box of half that
    // size gives a font of 6 scaled units.
    final float size = JBUIScale.scale(12) * ((float)myBoxSize / JBUIScale.scale(18));
    final Font newFont = font.deriveFont(size);
    setFont(newFont);
    myRowHeaderView.setFont(newFont);
  }

  @Nullable
  public Object getData(@NotNull @NonNls final String dataId) {
    // Data provider for actions: answers the DSM keys, PSI lookups for the selected rows, the hint
    // area and the help id, and returns null for anything else.
    if (DsmDataKeys.SELECTION.is(dataId)) {
      return getSelectionModel().getSelection();
    }

    if (DsmDataKeys.DSM_MODEL.is(dataId)) {
      return myModel;
    }

    if (DsmDataKeys.DSM_TABLE.is(dataId)) {
      return this;
    }

    // The hint area applies only when exactly one row selection holds exactly one leaf node; it is
    // that row's header bounds from the current cache.
    if (PlatformDataKeys.DOMINANT_HINT_AREA_RECTANGLE.is(dataId)) {
      final Collection<DsmSelection<N>> selections = getSelectionModel().getSelection();
      if (selections.size() != 1) return null;
      final DsmSelection<N> selection = selections.iterator().next();
      if (selection.type != DsmSelection.Type.ROW) return null;
      final Set<TreeNode<N>> nodes = selection.node1;
      if (nodes.size() > 1) return null;
      // In a row selection, node1 holds the selected row nodes.
      final TreeNode<N> node = selection.node1.iterator().next();
      if (!node.isLeaf()) return null;
      return myCache.rowHeaderBounds.get(node);
    }

    if (CommonDataKeys.PSI_ELEMENT.is(dataId)) {
      final Collection<DsmSelection<N>> selections = getSelectionModel().getSelection();
      if (selections.size() != 1) return null;
      final DsmSelection<N> selection = selections.iterator().next();
      if (selection.type != DsmSelection.Type.ROW) return null;
      final Set<TreeNode<N>> nodes = selection.node1;
      if (nodes.size() > 1) return null;
      final TreeNode<N> node = selection.node1.iterator().next();
      if (!node.isLeaf()) return null;
      final N leafData = node.getLeafData();
      // Only leaves whose data is a DsmPsiNode map to a PSI element.
      if (!(leafData instanceof DsmPsiNode)) return null;
      final DsmPsiNode psiNode = (DsmPsiNode)leafData;
      return psiNode.getElement();
    }

    if (LangDataKeys.PSI_ELEMENT_ARRAY.is(dataId)) {
      final Collection<DsmSelection<N>> selections = getSelectionModel().getSelection();

      final List<PsiElement> elements = new SmartList<PsiElement>();
      for (DsmSelection<N> selection : selections) {
        // Any non-row selection makes the whole answer null; non-leaf nodes, non-PSI leaves and
        // null elements are skipped.
        if (selection.type != DsmSelection.Type.ROW) return null;
        for (TreeNode<N> node : selection.node1) {
          if (!node.isLeaf()) continue;
          final N leafData = node.getLeafData();
          if (!(leafData instanceof DsmPsiNode)) continue;
          final DsmPsiNode psiNode = (DsmPsiNode)leafData;
          final PsiElement element = psiNode.getElement();
          if (element == null) continue;
          elements.add(element);
        }
      }
      return elements.toArray(PsiElement.EMPTY_ARRAY);
    }

    if(PlatformDataKeys.HELP_ID.is(dataId)) {
      return "reference.toolWindows.dsm";
    }

    return null;
  }

  public Component getRowHeaderView() {
    return myRowHeaderView;
  }

  Color getHeaderBg(final TreeNode<N> node) {
    // A selected node that appears in a cell selection gets that selection's role colour, and the
    // first matching cell selection decides it. Otherwise it gets the tree selection background,
    // which depends on whether this table has focus.
    if (getSelectionModel().isSelected(node)) {
      for (DsmSelection<N> selection : getSelectionModel().getSelection()) {
        if (selection.type == DsmSelection.Type.CELL) {
          // In a cell selection, node1 is tinted as the backward end and node2 as the forward end.
          // These are checked by membership in the set fields.
          if (selection.node1.contains(node)) return COLOR_BCK_DEP;
          if (selection.node2.contains(node)) return COLOR_FWD_DEP;
        }
      }

      return UIUtil.getTreeSelectionBackground(isFocusOwner());
    }

    // Unselected rows are coloured by kind: leaves use the class colour and inner nodes use the
    // package colour.
    return node.isLeaf() ? COLOR_CLASS_ROW : COLOR_PACKAGE_ROW;
  }

  Color getHeaderFg(final TreeNode<N> node) {
    // The selection foreground is used only while the table has focus, matching the
    // focus-dependent background.
    final boolean selected = getSelectionModel().isSelected(node) && isFocusOwner();
    return selected ? UIUtil.getTreeSelectionForeground() : getForeground();
  }

  /**
   * Depth-first layout of one subtree: x indents one box per level, and the return value is the y
   * just below the subtree. An expanded node is visited after its children with height y1-y; for
   * example, three leaf children at y=0 with a box of 18 return 54.
   */
  int acceptNode(final TreeNode<N> node,
                 final int x,
                 final int y,
                 final NodeVisitor<N> visitor,
                 final boolean isFirst, final boolean isLast) {
    if (node.isLeaf()) {
      visitor.visitLeaf(node, x, y, myBoxSize, isFirst, isLast);
      return y + myBoxSize;
    }
    else {
      if (isExpanded(node)) {
        final int x1 = x + myBoxSize;
        int y1 = y;
        final TreeNode<N>[] nodes = node.getChildren();
        for (int i = 0; i < nodes.length;i++) {
          TreeNode<N> child = nodes[i];
          // A child with a non-null getCycle() is flattened when cycles are not grouped: its own
          // children are laid out in its place, and isFirst and isLast are computed across both
          // levels.
          if (mySettings.isGroupCycles() || child.getCycle() == null) {
            y1 = acceptNode(child, x1, y1, visitor, i == 0, i == nodes.length - 1);
          }
          else {
            final TreeNode<N>[] grandChildren = child.getChildren();
            for (int j = 0; j < grandChildren.length; j++) {
              final TreeNode<N> grandChild = grandChildren[j];
              y1 = acceptNode(grandChild, x1, y1, visitor, i == 0 && j == 0, i == nodes.length - 1 && j == grandChildren.length - 1);
            }
          }
        }

        visitor.visitExpanded(node, x, y, y1 - y, isLast);
        return y1;
      }
      else {
        visitor.visitCollapsed(node, x, y, myBoxSize, isFirst, isLast);
        return y + myBoxSize;
      }
    }
  }

  private void paintDeps(final Graphics2D g, final int minX, final int maxX, final int minY, final int maxY) {
    // Only cells inside the widened clip range are painted.
    for(int i = minX; i < maxX; i++) {
      for(int j = minY; j < maxY; j++) {
        paintDep(g, i, j);
      }
    }
  }

  private void paintDep(final Graphics2D g, final int i, final int j) {
    Color color;
    String s = null;

    final int x = myBoxSize * i;
    final int y = myBoxSize * j;
    final int sz = myBoxSize - 3;

    // Diagonal cells get a small marker, or are filled solid when the view is small.
    if(i == j) {
      color = null;
      s = null;
      g.setPaint(COLOR_GRID_COLOR);
      if(!isSmall()) {
        final int x1 = x + sz / 2;
        g.drawRect(x1, y + myBoxSize / 2, 3, 1);
      } else {
        g.fillRect(x, y, myBoxSize, myBoxSize);
      }
    } else {
      // The edge goes from the column node (i) to the row node (j); a missing edge counts as
      // weight 0 and paints nothing.
      final Integer edge = myGraph.edge(myCache.myRows.get(i), myCache.myRows.get(j));
      final int dep = edge != null ? edge : 0;
      if(dep == 0) {
        color = null;
      } else {
        color = getDependencyColor(i, j, dep);
        s = String.valueOf(dep);
      }
    }

    // The fill is inset by 2 px with a size of box-3, leaving a gap around each cell next to the
    // grid lines.
    int x1 = x + 2;
    int y1 = y + 2;
    if(color != null) {
      g.setPaint(color);
      if(!isSmall()) {
        g.fillRect(x1, y1, sz, sz);
      } else {
        g.fillRect(x, y, myBoxSize, myBoxSize);
      }
    }
    if(s != null && !isSmall()) {
      g.setPaint(COLOR_CELL_FONT);
      final Font font = g.getFont();
      boolean periods = false;
      // Weights longer than two digits are shown as a bold ellipsis; the original font is restored
      // afterwards.
      if(s.length() > 2) {
        periods = true;
        s = "...";
        g.setFont(font.deriveFont(Font.BOLD));
      }
      final Rectangle2D stringBounds = font.getStringBounds(s, g.getFontRenderContext());
      UISettings.setupAntialiasing(g);
      // Centred horizontally inside the fill: for example, sz=15 with text 7 px wide gives an
      // offset of 4. The baseline is the string height below the cell top.
      g.drawString(s, x1 + Math.max(0, sz - (int)stringBounds.getWidth()) / 2, y + (int)stringBounds.getHeight());
      if(periods) g.setFont(font);
    }
  }

  private Color getDependencyColor(final int from, final int to, final int weight) {
    Color color = COLOR_DEP;
    // A cell counts as a cycle when the reverse edge also exists, and only while cycles are
    // grouped. With gradients on, the alpha is derived from the weight.
    if (mySettings.isGroupCycles() && myGraph.edge(myCache.myRows.get(to), myCache.myRows.get(from)) != null) {
      color = COLOR_CYCLE;
    }
    if (!mySettings.isUseGradient()) return color;
    return ColorUtil.toAlpha(color, calculateAlpha(weight));
  }

  private void paintGrid(final Graphics2D g, final int minX, final int maxX, final int minY, final int maxY) {
    g.setPaint(COLOR_GRID_COLOR);

    // Interior lines start at index 1 and stop before the last row, because paint draws the outer
    // border lines.
    for(int i = Math.max(minX, 1); i < Math.min(maxX, myCache.myRows.size()); i++) {
      int x = myBoxSize * i;
      g.drawLine(x, minY * myBoxSize + 1, x, maxY * myBoxSize - 1);
    }

    for(int i = Math.max(minY, 1); i < Math.min(maxY, myCache.myRows.size()); i++) {
      int y = myBoxSize * i;
      g.drawLine(minX * myBoxSize, y, maxX * myBoxSize - 1, y);
    }
  }

  @Nullable
  private Rectangle getCellRectangle(final TreeNode row, final TreeNode col) {
    updateCache();
    final Rectangle r1 = myCache.rowHeaderBounds.get(row);
    final Rectangle r2 = myCache.rowHeaderBounds.get(col);
    return r1 != null && r2 != null ?
           new Rectangle(r2.y, r1.y, r2.height, r1.height) : null;
  }

  @Override
  protected void processMouseEvent(final MouseEvent e) {
    // The focus request waits until pending focus changes settle, so the click leaves this table
    // focused.
    if (e.getID() == MouseEvent.MOUSE_PRESSED) {
      // focus requesting routine
      IdeFocusManager.getGlobalInstance().doWhenFocusSettlesDown(
        new Runnable() {
          @Override
          public void run() {
            IdeFocusManager.getGlobalInstance().requestFocus(DsmTableImpl.this, true);
          }
        }
      );
    }
    // The cache is refreshed before the mouse handler runs so it maps pixels onto the current
    // rows.
    updateCache();
    myMouseHandler.processMouseEvent(e);
    super.processMouseEvent(e);
  }

  @Override
  protected void processMouseMotionEvent(final MouseEvent e) {
    super.processMouseMotionEvent(e);
    updateCache();
    myMouseHandler.processMouseMotionEvent(e);
  }

  @Override
  protected void processKeyEvent(final KeyEvent e) {
    super.processKeyEvent(e);

    // Escape clears the selection only if no key listener consumed the event.
    if (e.isConsumed()) return;

    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
      getSelectionModel().clear();
    }
  }

  void updateRowAnnotations() {
    new RowAnnotationsUpdater<N>(this).updateRowAnnotations();
  }

  boolean isExpanded(final TreeNode node) {
    return myExpandedNodes.contains(node);
  }

  /**
   * Marks the graph for rebuilding; expansion also cascades into any child marked auto-expand.
   */
  void expand(final TreeNode node) {
    myGraphUpdateNeeded = true;
    _expand(node);
  }

  private void _expand(final TreeNode node) {
    myExpandedNodes.add(node);

    for (TreeNode child : node.getChildren()) {
      if (child.isAutoExpand()) _expand(child);
    }
  }

  private void rebuildGraph() {
    // The flag is cleared before the nested updateCache call, so that call does not rebuild the
    // cache again or recurse back here.
    myGraphUpdateNeeded = false;
    updateCache();

    // update verticesMap
    final int[] verticesMap = new int[myModel.getGraph().V()];
    for (int i = 0; i < myCache.myRows.size(); i++) {
      final TreeNode row = myCache.myRows.get(i);
      DsmModelUtil.fillLeafMap(row, i, verticesMap);
    }

    final DataGraph<N, Integer> g = myModel.getGraph();
    // Each model vertex is mapped onto its row node, and edges that merge are combined by summing
    // their weights; for example, two classes under one collapsed package with edges of weight 2
    // and 3 to the same row give one edge of weight 5.
    myGraph = Morph.morph(g,
                          n -> myCache.myRows.get(verticesMap[g.getIndex(n)]),
                          l -> l.stream().mapToInt(Integer::intValue).sum());
  }

  void collapse(final TreeNode node) {
    myGraphUpdateNeeded = true;
    _collapse(node);
  }

  private void _collapse(final TreeNode node) {
    // Stops at a node that is not expanded, and also collapses expanded descendants, so
    // re-expanding shows collapsed children except those marked auto-expand.
    if(!myExpandedNodes.remove(node)) return;
    final TreeNode[] nodes = node.getChildren();
    for (TreeNode child : nodes) {
      if(!child.isLeaf()) _collapse(child);
    }
  }

  @Nullable
  TreeNode<N> row(final int y) {
    // The pixel is divided by the box size; for example, y=40 with a box of 18 is row 2. Results
    // outside the row range give null.
    final int rowNumber = y / myBoxSize;
    return rowNumber < myCache.myRows.size() && rowNumber >= 0 ?
            myCache.myRows.get(rowNumber) :
            null;
  }

  @Nullable
  TreeNode<N> col(final int x) {
    // Columns use the same node order as rows, so x maps the same way.
    final int rowNumber = x / myBoxSize;
    return rowNumber < myCache.myRows.size() && rowNumber >= 0 ?
            myCache.myRows.get(rowNumber) :
            null;
  }

  @Nullable
  @Override
  public String getToolTipText(final MouseEvent e) {
    updateCache();

    final TreeNode<N> row = row(e.getY());
    final TreeNode<N> col = col(e.getX());
    if(row != null && col != null) {
      // The tooltip reads column to row, matching the cell colouring, and the text is XML-escaped.
      // A missing or zero weight shows no tooltip.
      final Integer dep = myGraph.edge(col, row);
      if(dep != null && dep != 0) {
        final String sFrom = col.getFullName();
        final String sTo = row.getFullName();
        return StringUtil.escapeXmlEntities(sFrom + " -> " + sTo + " (" + dep + ")");
      } else {
        return null;
      }
    } else {
      return null;
    }
  }

  public JComponent getComponent() {
    return this;
  }

  @Override
  public DsmModel<N> getModel() {
    return myModel;
  }

  @Override
  public DataGraph<TreeNode<N>, Integer> getGraph() {
    return myGraph;
  }

  public Dimension getPreferredScrollableViewportSize() {
    return getPreferredSize();
  }

  public int getScrollableUnitIncrement(final Rectangle visibleRect, final int orientation, final int direction) {
    // Scrolls one cell per unit, and one visible area minus one cell per block so a cell stays in
    // view across a page scroll.
    return myBoxSize;
  }

  public int getScrollableBlockIncrement(final Rectangle visibleRect, final int orientation, final int direction) {
    return (orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width) - myBoxSize;
  }

  public boolean getScrollableTracksViewportWidth() {
    // Returns false so the matrix keeps its own size and scrolls instead of stretching to the
    // viewport.
    return false;
  }

  public boolean getScrollableTracksViewportHeight() {
    return false;
  }
}
