// Stand-in for the host platform: only what the parts call.
package app.io;

import app.table.Graph;
import app.table.GraphView;

/** The size and clip of an exported view; it keeps what it is given. */
public class ViewportSettings {
  public static final byte SIZE_ORIGINAL = 0;
  public static final byte SIZE_CUSTOM_WIDTH = 1;
  public static final byte SIZE_CUSTOM_HEIGHT = 2;
  public static final byte CLIP_GRAPH = 0;
  public static final byte CLIP_VIEW = 1;

  private Graph graph;
  private GraphView referenceView;
  private byte sizeType = SIZE_ORIGINAL;
  private byte clipType = CLIP_GRAPH;
  private int customWidth = 500;
  private int customHeight = 500;
  private int margin = 15;
  private double scalingFactor = 1.0;

  public void setGraph(Graph graph) {
    this.graph = graph;
  }

  public void setReferenceView(GraphView view) {
    this.referenceView = view;
  }

  /** The stand-in's views have no size to set. */
  public void configure(GraphView view) {
  }

  public byte getSizeType() {
    return sizeType;
  }

  public void setSizeType(byte sizeType) {
    this.sizeType = sizeType;
  }

  public byte getClipType() {
    return clipType;
  }

  public void setClipType(byte clipType) {
    this.clipType = clipType;
  }

  public int getCustomWidth() {
    return customWidth;
  }

  public void setCustomWidth(int customWidth) {
    this.customWidth = customWidth;
  }

  public int getCustomHeight() {
    return customHeight;
  }

  public void setCustomHeight(int customHeight) {
    this.customHeight = customHeight;
  }

  public int getMargin() {
    return margin;
  }

  public void setMargin(int margin) {
    this.margin = margin;
  }

  public double getScalingFactor() {
    return scalingFactor;
  }

  public void setScalingFactor(double scalingFactor) {
    this.scalingFactor = scalingFactor;
  }
}
