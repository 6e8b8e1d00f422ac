// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui;

import java.awt.BorderLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class SimpleToolWindowPanel extends JPanel implements com.intellij.openapi.actionSystem.DataProvider {
  private final boolean myVertical;
  private JComponent myToolbar;
  private JComponent myContent;

  /**
   * The borderless flag is ignored in this stub, unlike the platform, which changes the panel's
   * borders by it.
   */
  public SimpleToolWindowPanel(boolean vertical, boolean borderless) {
    super(new BorderLayout());
    myVertical = vertical;
  }

  public JComponent getToolbar() {
    return myToolbar;
  }

  public void setToolbar(JComponent toolbar) {
    if (myToolbar != null) remove(myToolbar);
    myToolbar = toolbar;
    if (toolbar != null) add(toolbar, myVertical ? BorderLayout.NORTH : BorderLayout.WEST);
  }

  public void setContent(JComponent content) {
    if (myContent != null) remove(myContent);
    myContent = content;
    if (content != null) add(content, BorderLayout.CENTER);
  }

  @Override
  public Object getData(String dataId) {
    return null;
  }

  public JComponent getComponent() {
    return this;
  }

  public boolean isToolbarVisible() {
    return myToolbar != null && myToolbar.isVisible();
  }
}
