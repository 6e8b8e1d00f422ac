// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.view.tree;

import com.intellij.ide.DeleteProvider;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.project.Project;
import com.intellij.ui.treeStructure.SimpleNode;

import java.awt.Color;

import javax.swing.Icon;

/** A tree node over an element of a model; its text, tooltip and icon come from the getNew* methods. */
public class JamNodeDescriptor<P> extends SimpleNode implements DataProvider {
  private final Object myParameters;
  private final P myElement;
  private String myTooltip;
  private Icon myIcon;
  private Color myColor;

  protected JamNodeDescriptor(Project project, NodeDescriptor parentDescriptor, Object parameters, P element) {
    super(project, parentDescriptor);
    myParameters = parameters;
    myElement = element;
  }

  public final P getJamElement() {
    return myElement;
  }

  @Override
  public P getElement() {
    return myElement;
  }

  public Object getParameters() {
    return myParameters;
  }

  protected P updateElement() {
    return myElement;
  }

  @Override
  protected void doUpdate() {
    myName = getNewNodeText();
    myTooltip = getNewTooltip();
    myIcon = getNewIcon();
    myColor = getNewColor();
    String comment = getComment();
    if (comment != null) addColoredFragment(" " + comment, com.intellij.ui.SimpleTextAttributes.GRAY_ATTRIBUTES);
  }

  /** A note shown after the node's text (grey); null for none. */
  public String getComment() {
    return null;
  }

  protected String getNewNodeText() {
    return null;
  }

  protected String getNewTooltip() {
    return null;
  }

  protected Icon getNewIcon() {
    return null;
  }

  protected Color getNewColor() {
    return null;
  }

  public String getTooltip() {
    return myTooltip;
  }

  public Icon getIcon() {
    return myIcon;
  }

  public Color getColor() {
    return myColor;
  }

  /**
   * Always true in this stub, even once the element is gone; the platform's descriptor checks its
   * element.
   */
  public boolean isValid() {
    return true;
  }

  public DeleteProvider getDeleteProvider() {
    return null;
  }

  @Override
  public Object getData(String dataId) {
    return null;
  }

  public Object getDataForElement(String dataId) {
    return getData(dataId);
  }

  public static final JamNodeDescriptor[] EMPTY_ARRAY = new JamNodeDescriptor[0];
}
