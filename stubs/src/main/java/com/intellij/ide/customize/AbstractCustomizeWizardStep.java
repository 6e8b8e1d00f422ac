// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.customize;

import com.intellij.ui.components.JBLabel;

import java.awt.Color;
import java.awt.LayoutManager;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

public class AbstractCustomizeWizardStep extends JPanel {
  /**
   * Abstract in the platform, like the header and footer below; this stub gives fixed values
   * instead.
   */
  protected String getTitle() {
    return "";
  }

  protected String getHTMLHeader() {
    return null;
  }

  protected String getHTMLFooter() {
    return null;
  }

  public boolean beforeOkAction() {
    return true;
  }

  public void beforeShown(boolean forward) {
  }

  /** A panel that selects its button and runs the action when clicked. */
  protected static JPanel createBigButtonPanel(LayoutManager layout, JToggleButton button, Runnable action) {
    JPanel panel = new JPanel(layout);
    panel.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        button.setSelected(true);
        action.run();
      }
    });
    return panel;
  }

  /**
   * Empty in this stub, while the platform's method styles the label.
   */
  protected static void applyHeaderFooterStyle(JBLabel label) {
  }

  protected static Color getSelectionBackground() {
    Color color = UIManager.getColor("List.selectionBackground");
    return color != null ? color : Color.BLUE;
  }
}
