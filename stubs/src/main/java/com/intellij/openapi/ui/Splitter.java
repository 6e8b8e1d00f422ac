// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.GridLayout;

public class Splitter extends JPanel {
  private JComponent myFirstComponent;
  private JComponent mySecondComponent;
  private float myProportion;

  /** Releases the splitter's resources: it holds none. */
  public void dispose() {
  }

  public JComponent getFirstComponent() {
    return myFirstComponent;
  }

  public float getProportion() {
    return myProportion;
  }

  public void setProportion(float proportion) {
    myProportion = proportion;
  }

  public Splitter(boolean vertical, float proportion) {
    super(new GridLayout(vertical ? 2 : 1, vertical ? 1 : 2));
    myProportion = proportion;
  }

  public void setFirstComponent(JComponent component) {
    if (myFirstComponent != null) remove(myFirstComponent);
    myFirstComponent = component;
    if (component != null) add(component, 0);
  }

  public JComponent getSecondComponent() {
    return mySecondComponent;
  }

  public void setSecondComponent(JComponent component) {
    if (mySecondComponent != null) remove(mySecondComponent);
    mySecondComponent = component;
    if (component != null) add(component);
  }

  private final JPanel myDivider = new JPanel();

  /** The bar between the two components (the stand-in lays them out in a grid and does not show it). */
  public JPanel getDivider() {
    return myDivider;
  }

  public void setShowDividerIcon(boolean showDividerIcon) {
  }

  public void setShowDividerControls(boolean showDividerControls) {
  }

  public void setDividerWidth(int width) {
  }

  public void setHonorComponentsMinimumSize(boolean honor) {
  }
}
