/*
 * Extends the platform form builder with helpers that add labeled combo boxes, text fields and
 * radio-button rows for starter options. Each helper wires speed search or selection syncing to
 * the supplied model. Through the getFill override, a client-property flag lets chosen combo boxes
 * stretch horizontally.
 */
package com.intellij.frameworks.starters;

import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.CollectionComboBoxModel;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.ComboboxSpeedSearch;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.components.JBRadioButton;
import com.intellij.ui.components.JBTextField;
import com.intellij.ui.speedSearch.SpeedSearchUtil;
import com.intellij.util.ui.FormBuilder;

import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

public class WebStarterFormBuilder extends FormBuilder {
  /**
   * Client property key; a component holding Boolean.TRUE under it fills the row width.
   */
  private static final String FILL_KEY = "Fill";

  public WebStarterFormBuilder() {
    setFormLeftIndent(10);
  }

  @Override
  protected int getFill(JComponent component) {
    // The identity check matches the Boolean.TRUE constant that addComboBox stores; other
    // components keep the default fill.
    if (component.getClientProperty(FILL_KEY) == Boolean.TRUE) return GridBagConstraints.HORIZONTAL;
    return super.getFill(component);
  }

  public ComboBox<WebStarterOptions.Option> addComboBox(String text,
                                                        final CollectionComboBoxModel<WebStarterOptions.Option> comboBoxModel) {
    return addComboBox(text, comboBoxModel, false);
  }

  public ComboBox<WebStarterOptions.Option> addComboBox(String text,
                                                        final CollectionComboBoxModel<WebStarterOptions.Option> comboBoxModel,
                                                        boolean fillWidth) {
    final ComboBox<WebStarterOptions.Option> comboBox = new ComboBox<>(comboBoxModel);
    comboBox.setRenderer(new ColoredListCellRenderer<>() {
      @Override
      protected void customizeCellRenderer(@NotNull JList<? extends WebStarterOptions.Option> list,
                                           WebStarterOptions.Option value,
                                           int index,
                                           boolean selected,
                                           boolean hasFocus) {
        // Shows the display text, then a non-empty description in gray parentheses, so display
        // Java with description LTS renders as Java (LTS).
        if (value == null) return;

        append(value.display);
        String description = value.description;
        if (StringUtil.isNotEmpty(description)) {
          append(" (" + description + ")", SimpleTextAttributes.GRAYED_ATTRIBUTES);
        }
        // Marks the characters matched by the current speed-search query.
        SpeedSearchUtil.applySpeedSearchHighlighting(comboBox, this, true, selected);
      }
    });
    // Speed search matches only the display text, not the description; the cast assumes every
    // element is an Option.
    new ComboboxSpeedSearch(comboBox) {
      @Override
      protected String getElementText(Object element) {
        WebStarterOptions.Option option = (WebStarterOptions.Option)element;
        return option.display;
      }
    };
    if (fillWidth) comboBox.putClientProperty(FILL_KEY, Boolean.TRUE);
    // The label gets a trailing colon, so Version is shown as Version:.
    addLabeledComponent(text + ":", comboBox);
    return comboBox;
  }

  public void addComboBoxOfStrings(String text,
                                     final CollectionComboBoxModel<String> comboBoxModel) {
    final ComboBox<String> comboBox = new ComboBox<>(comboBoxModel);
    // Plain strings use the default renderer and speed search; the combo box is not returned.
    new ComboboxSpeedSearch(comboBox);
    addLabeledComponent(text + ":", comboBox);
  }

  public JBTextField addTextField(String text, String value) {
    JBTextField textField = new JBTextField(value);
    addLabeledComponent(text + ":", textField);
    return textField;
  }

  public void addVerticalSpacing() {
    addVerticalGap(4);
  }

  public JPanel addRadioButtonsGroup(String title, final CollectionComboBoxModel<WebStarterOptions.Option> optionsModel) {
    JPanel buttons = new JPanel(null);
    buttons.setLayout(new BoxLayout(buttons, BoxLayout.X_AXIS));
    final ButtonGroup buttonGroup = new ButtonGroup();
    // The listener is attached before the first button is selected, so that selection fires
    // SELECTED and replaces the model's selection with the first item. An empty model yields an
    // empty row.
    boolean needToSelectOne = true;
    for(final WebStarterOptions.Option item : optionsModel.getItems()) {
      final JBRadioButton button = new JBRadioButton(item.display, false);
      button.getModel().addItemListener(new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent e) {
          if (e.getStateChange() == ItemEvent.SELECTED) {
            optionsModel.setSelectedItem(item);
          }
        }
      });
      if (needToSelectOne) {
        button.setSelected(true);
        needToSelectOne = false;
      }
      // The group keeps the buttons mutually exclusive; the listener writes only newly selected
      // items into the model.
      buttonGroup.add(button);
      buttons.add(button);
      // A 10-pixel strut follows every button, including the last.
      buttons.add(Box.createHorizontalStrut(10));
    }
    addLabeledComponent(title + ":", buttons);
    return buttons;
  }
}
