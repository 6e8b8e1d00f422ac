// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.popup.list;

import com.intellij.openapi.ui.popup.ListPopupStep;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

/** Draws a list popup's item: its text and icon as the step gives them, and a mark for a next step. */
public class PopupListElementRenderer<T> implements ListCellRenderer<T> {
  protected final ListPopupImpl myPopup;
  protected final JLabel myTextLabel = new JLabel();
  protected final JLabel myNextStepLabel = new JLabel();
  protected final JComponent mySeparatorComponent = new JLabel();
  protected final JComponent myComponent;

  public PopupListElementRenderer(ListPopupImpl popup) {
    myPopup = popup;
    JPanel item = new JPanel(new BorderLayout());
    item.add(myTextLabel, BorderLayout.CENTER);
    item.add(myNextStepLabel, BorderLayout.EAST);
    JPanel component = new JPanel(new BorderLayout());
    component.add(mySeparatorComponent, BorderLayout.NORTH);
    component.add(item, BorderLayout.CENTER);
    myComponent = component;
  }

  @Override
  @SuppressWarnings("unchecked")
  public Component getListCellRendererComponent(JList<? extends T> list, T value, int index, boolean isSelected, boolean cellHasFocus) {
    ListPopupStep<T> step = myPopup.getStep();
    myTextLabel.setText(step.getTextFor(value));
    myTextLabel.setIcon(step.getIconFor(value));
    // The next-step mark here is the text ">"; the platform's renderer shows an arrow icon
    // instead.
    myNextStepLabel.setText(step.hasSubstep(value) ? ">" : "");
    com.intellij.openapi.ui.popup.ListSeparator separator = step.getSeparatorAbove(value);
    ((JLabel)mySeparatorComponent).setText(separator == null ? null : separator.getText());
    mySeparatorComponent.setVisible(separator != null);
    ((JComponent)myTextLabel.getParent()).setBorder(getDefaultItemComponentBorder());
    myComponent.setBackground(isSelected ? getSelectionBackground() : getBackground());
    customizeComponent(list, value, isSelected);
    return myComponent;
  }

  protected void customizeComponent(JList<? extends T> list, T value, boolean isSelected) {
  }

  protected Border getDefaultItemComponentBorder() {
    return BorderFactory.createEmptyBorder();
  }

  protected Color getSelectionBackground() {
    Color color = UIManager.getColor("List.selectionBackground");
    return color == null ? Color.LIGHT_GRAY : color;
  }

  protected Color getBackground() {
    Color color = UIManager.getColor("List.background");
    return color == null ? Color.WHITE : color;
  }
}
