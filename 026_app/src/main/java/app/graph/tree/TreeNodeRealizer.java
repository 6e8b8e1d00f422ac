package app.graph.tree;

import app.geom.RectInsets;
import app.table.ActionRegistry;
import app.graph.ClickHandlerProvider;
import app.table.ConstantTable;
import app.table.Flags;
import app.graph.HitTestProvider;
import app.graph.HotSpotProvider;
import app.graph.InsetsProvider;
import app.graph.MouseInputProvider;
import app.table.NodeRealizer;
import app.table.NodeSize;
import app.table.RealizerConfig;
import app.graph.SizeConstraintProvider;
import app.io.StreamFormatException;

import java.awt.Insets;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

/**
 * A node realizer for hierarchically structured graphs.
 */
public class TreeNodeRealizer extends NodeRealizer implements NodeLayoutState {

  /**
   * Defaults are fit-content on, auto-size off, a minimum size of 100 x 80, zero node insets, and
   * label insets of 15 on every side.
   */
  private boolean fitContent = true;
  private boolean autoSize;
  private boolean locked;

  private double minWidth = 100.0d;
  private double minHeight = 80.0d;

  /**
   * setNodeInsets stores top in nodeX, left in nodeY, bottom in nodeWidth and right in nodeHeight,
   * whatever the names suggest.
   */
  private double nodeX;
  private double nodeWidth;
  private double nodeY;
  private double nodeHeight;

  /**
   * setLabelInsets stores top in labelX, left in labelY, bottom in labelWidth and right in
   * labelHeight.
   */
  private double labelX = 15.0d;
  private double labelWidth = 15.0d;
  private double labelY = 15.0d;
  private double labelHeight = 15.0d;

  /**
   * Set while the bounds calculator runs inside calcBounds. A nested calcBounds call returns at
   * once.
   */
  private boolean updating;

  private BoundsAdapter boundsAdapter;      // benoetigt fuer getBoundsAdapter

  /**
   * Constructs a new <code>TreeNodeRealizer</code> instance.
   */
  public TreeNodeRealizer() {
    setFitContent(true);
  }

  /**
   * Constructs a new <code>TreeNodeRealizer</code> instance that is a copy
   * of the specified realizer.
   *
   * @param rn The source instance
   */
  public TreeNodeRealizer(final Flags rn) {
    super(rn);
    if (rn instanceof TreeNodeRealizer) {
      final TreeNodeRealizer hn = (TreeNodeRealizer) rn;
      copyFrom(hn);
    }
  }

  /**
   * Copies the settings of <code>c</code>, including the insets, minimum size
   * and flags if <code>c</code> is a <code>TreeNodeRealizer</code>.
   *
   * @param c the realizer whose characteristics are to be copied.
   */
  protected void copyFrom(final NodeRealizer c) {
    // fitContent is cleared before copying. A source that is not a TreeNodeRealizer leaves it
    // false; otherwise the source's flag is restored last.
    setFitContent(false);
    super.copyFrom(c);
    if (c instanceof TreeNodeRealizer) {
      TreeNodeRealizer tnc = (TreeNodeRealizer) c;
      setNodeInsets(tnc.getNodeInsets());
      setLabelInsets(tnc.getLabelInsets());
      setMinWidth(tnc.getMinWidth());
      setMinHeight(tnc.getMinHeight());
      setAutoSize(tnc.isAutoSize());
      setFitContent(tnc.isFitContent());
    }
  }

  /**
   * One FolderSupport serves the hot-spot, hit-test, mouse and click roles, and one BoundsSupport
   * serves the bounds, size-constraint and insets roles, on top of the default handlers.
   */
  public static Map buildHandlerMap() {
    final Map handlerMap = getDefaults().createHandlerMap();
    ActionRegistry empty = new ActionRegistry();
    FolderSupport nodeHitHandler = new FolderSupport(empty);
    BoundsSupport nodeViewHandler = new BoundsSupport();
    handlerMap.put(BoundsCalculator.class, nodeViewHandler);
    handlerMap.put(SizeConstraintProvider.class, nodeViewHandler);
    handlerMap.put(InsetsProvider.class, nodeViewHandler);
    handlerMap.put(HotSpotProvider.class, nodeHitHandler);
    handlerMap.put(HitTestProvider.class, nodeHitHandler);
    handlerMap.put(MouseInputProvider.class, nodeHitHandler);
    handlerMap.put(ClickHandlerProvider.class, nodeHitHandler);
    return handlerMap;
  }

  /**
   * With a bounds calculator, the realizer is locked and updated by the calculator before the base
   * bounds are computed. A call made during that update returns without touching b.
   */
  public void calcBounds(final Rectangle2D b) {
    if (updating) return;
    final RealizerConfig view = this.config;
    if (view.boundsCalculator != null) {
      setLocked(true);
      try {
        updating = true;
        view.boundsCalculator.updateBounds(this);
      } finally {
        updating = false;
      }
    }
    super.calcBounds(b);
  }

  /**
   * Returns the fit-content flag of this <code>TreeNodeRealizer</code>.
   */
  public boolean isFitContent() {
    return fitContent;
  }

  /**
   * Sets the fit-content flag of this <code>TreeNodeRealizer</code>.
   */
  public void setFitContent(final boolean fitContent) {
    this.fitContent = fitContent;
  }

  /**
   * Returns whether the size of this node is adjusted automatically.
   */
  public boolean isAutoSize() {
    return autoSize;
  }

  /**
   * Returns whether this <code>TreeNodeRealizer</code>'s bounds are in locked state.
   */
  public boolean isLocked() {
    return locked;
  }

  /**
   * Sets whether this <code>TreeNodeRealizer</code>'s bounds are in locked state.
   */
  public void setLocked(final boolean locked) {
    this.locked = locked;
  }

  /**
   * Returns the minimum width for the node corresponding to this node realizer.
   *
   * @return the minimum width for the node corresponding to this node realizer
   * @see #setMinWidth
   */
  public double getMinWidth() {
    return minWidth;
  }

  /**
   * Sets the minimum width for the node corresponding to this node realizer.
   *
   * @param minWidth the minimum width for the node corresponding to this node realizer
   * @see #getMinWidth
   */
  public void setMinWidth(final double minWidth) {
    this.minWidth = minWidth;
  }

  /**
   * Returns the minimum height for the node corresponding to this node realizer.
   *
   * @return the minimum height for the node corresponding to this node realizer
   * @see #setMinHeight
   */
  public double getMinHeight() {
    return minHeight;
  }

  /**
   * Sets the minimum height for the node corresponding to this node realizer.
   *
   * @param minHeight the minimum height for the node corresponding to this node realizer
   * @see #getMinHeight
   */
  public void setMinHeight(final double minHeight) {
    this.minHeight = minHeight;
  }

  /**
   * Creates a copy of the given realizer.
   *
   * @param realizer The realizer to copy.
   * @return A new <code>TreeNodeRealizer</code> copied from <code>realizer</code>.
   */
  public Flags createCopy(final Flags realizer) {
    return new TreeNodeRealizer(realizer);
  }

  /**
   * Enables/disables auto-size mode.
   *
   * @param autoSize <code>true</code> to enable auto-size mode, <code>false</code> otherwise.
   * @see #isAutoSize
   */
  public void setAutoSize(final boolean autoSize) {
    // Only a change of the flag has any effect. Turning it on raises the minimum size to the node
    // size and sets the frame to it at the current position; for example, minimum 100 x 80 and a
    // size of 140 x 60 give 140 x 80. Turning it off makes the current size the new minimum.
    // Either way the bounds end up locked.
    if (this.autoSize != autoSize) {
      this.autoSize = autoSize;
      if (autoSize) {
        // the minimum size grows to the size reported by the node size info
        final NodeSize labelSize = getNodeSize();
        if (labelSize != null) {
          final double width = labelSize.getSize().getWidth();
          final double height = labelSize.getSize().getHeight();

          if (minWidth < width) minWidth = width;
          if (minHeight < height) minHeight = height;
        }

        super.setFrame(this.x, this.y,
                minWidth,
                minHeight);
      } else {
        minWidth = this.width;
        minHeight = this.height;
      }
      setLocked(true);
      invalidate();
    }
  }

  public Rectangle2D.Double getPreferredBounds() {
    // While locked, the bounds calculator updates the realizer before the preferred bounds are
    // read.
    if (isLocked() && config.boundsCalculator != null) {
      config.boundsCalculator.updateBounds(this);
      invalidate();
    }
    return super.getPreferredBounds();
  }

  public RectInsets getNodeInsets() {
    return new RectInsets(nodeX, nodeY, nodeWidth, nodeHeight);
  }

  public RectInsets getLabelInsets() {
    return new RectInsets(labelX, labelY, labelWidth, labelHeight);
  }

  /**
   * Returns a new HierarchyChangeListener instance.
   */
  public static HierarchyChangeListener createListener() {
    // Each call returns a new listener.
    return new RealizerHierarchyListener();
  }


  public BoundsProvider getBoundsAdapter() {
    // The adapter is cached only while a bounds calculator is set. Without one the base adapter is
    // returned and the cache is dropped, so a new adapter is built once a calculator is set again.
    if (config.boundsCalculator != null) {
      if (boundsAdapter == null) {
        boundsAdapter = new BoundsAdapter(this);
      }

      return boundsAdapter;
    } else {
      boundsAdapter = null;
      return super.getBoundsAdapter();
    }

  }

  public void setLabelInsetsAwt(Insets labelInsets) {
    setLabelInsets(new RectInsets(labelInsets));
  }

  /**
   * Sets the insets for the label of this node realizer.
   *
   * @see #getLabelInsets
   */
  public void setLabelInsets(RectInsets labelInsets) {
    labelWidth = labelInsets.bottom;
    labelX = labelInsets.top;
    labelY = labelInsets.left;
    labelHeight = labelInsets.right;

    // let the bounds calculator update this realizer
    if (config.boundsCalculator != null) {
      config.boundsCalculator.updateBounds(this);
    }
  }

  public void setNodeInsetsAwt(Insets nodeInsets) {
    setNodeInsets(new RectInsets(nodeInsets));
  }

  /**
   * Sets the insets for the bounds of this node realizer.
   *
   * @see #getNodeInsets
   */
  public void setNodeInsets(RectInsets nodeInsets) {
    nodeX = nodeInsets.top;
    nodeWidth = nodeInsets.bottom;
    nodeHeight = nodeInsets.right;
    nodeY = nodeInsets.left;

    // let the bounds calculator update this realizer
    if (config.boundsCalculator != null) {
      config.boundsCalculator.updateBounds(this);
    }
  }

  /**
   * Only format byte 0 is read; any other byte throws StreamFormatException. Fields must come in
   * the order writeState writes them. The locked flag is not stored.
   */
  public void readState(final ObjectInputStream oin)
          throws IOException, ClassNotFoundException {
    try {
      switch (oin.readByte()) {
        case 0: {
          super.readState(oin);
          fitContent = oin.readBoolean();
          minHeight = oin.readDouble();
          minWidth = oin.readDouble();

          nodeWidth = oin.readDouble();
          nodeY = oin.readDouble();
          nodeX = oin.readDouble();
          nodeHeight = oin.readDouble();

          labelWidth = oin.readDouble();
          labelY = oin.readDouble();
          labelX = oin.readDouble();
          labelHeight = oin.readDouble();

          autoSize = oin.readBoolean();
          break;
        }
        default:
          throw new StreamFormatException();
      }
    } catch (IOException e) {
      throw e;
    }
  }

  public void writeState(final ObjectOutputStream oout)
          throws IOException {
    // This field order must match readState exactly; changing it makes previously written data
    // unreadable.
    oout.writeByte(0);
    super.writeState(oout);
    oout.writeBoolean(fitContent);
    oout.writeDouble(minHeight);
    oout.writeDouble(minWidth);

    oout.writeDouble(nodeWidth);
    oout.writeDouble(nodeY);
    oout.writeDouble(nodeX);
    oout.writeDouble(nodeHeight);

    oout.writeDouble(labelWidth);
    oout.writeDouble(labelY);
    oout.writeDouble(labelX);
    oout.writeDouble(labelHeight);
    oout.writeBoolean(autoSize);
  }

  private static final long keyMask = ConstantTable.combine(8197326705693928919L, 4450537819270932340L, null).advance(237707228004065L);

  /**
   * Package-level accessors used by BoundsAdapter. The getters return frame fields whose names can
   * differ from the method name; for example getBaseWidth returns x and getLabelWidthOf returns
   * height. Each setter returns the value it stored.
   */
  static boolean fitContentOf(TreeNodeRealizer receiver) {
    return receiver.fitContent;
  }

  static RealizerConfig viewOf(TreeNodeRealizer realizer) {
    return realizer.config;
  }

  static double setNodeHeight(TreeNodeRealizer receiver, double value) {
    receiver.nodeHeight = value;
    return value;
  }

  static double getBaseWidth(TreeNodeRealizer receiver) {
    return receiver.x;
  }

  static double getBaseHeight(TreeNodeRealizer receiver) {
    return receiver.width;
  }

  static double getBaseWidthCopy(TreeNodeRealizer receiver) {
    return receiver.x;
  }

  static double getBaseHeightCopy(TreeNodeRealizer receiver) {
    return receiver.width;
  }

  static double setNodeX(TreeNodeRealizer receiver, double value) {
    receiver.nodeX = value;
    return value;
  }

  static double getBaseX(TreeNodeRealizer receiver) {
    return receiver.y;
  }

  static double getBaseXCopy(TreeNodeRealizer receiver) {
    return receiver.y;
  }

  /**
   * Writes nodeWidth, the bottom inset; setNodeWidth below writes nodeY, the left inset.
   */
  static double setNodeY(TreeNodeRealizer receiver, double value) {
    receiver.nodeWidth = value;
    return value;
  }

  static double getBaseY(TreeNodeRealizer receiver) {
    return receiver.y;
  }

  static double getLabelWidthOf(TreeNodeRealizer receiver) {
    return receiver.height;
  }

  static double getBaseYCopy(TreeNodeRealizer receiver) {
    return receiver.y;
  }

  static double getLabelHeightOf(TreeNodeRealizer receiver) {
    return receiver.height;
  }

  static double setNodeWidth(TreeNodeRealizer receiver, double value) {
    receiver.nodeY = value;
    return value;
  }

  static double getBaseYOther(TreeNodeRealizer receiver) {
    return receiver.x;
  }

  static double getBaseWidthOther(TreeNodeRealizer receiver) {
    return receiver.x;
  }

  static boolean setFitContentOf(TreeNodeRealizer receiver, boolean value) {
    receiver.fitContent = value;
    return value;
  }

  static RealizerConfig viewOfAlt(TreeNodeRealizer receiver) {
    return receiver.config;
  }

  static RealizerConfig viewOfAlt2(TreeNodeRealizer receiver) {
    return receiver.config;
  }
}
