/*
 * Extends the IDE form builder with a fixed left indent and helpers that add labelled text fields
 * and combo boxes. The combo boxes are built on Spring Initializr option models. They show each
 * option's display text followed by a grayed description, with speed search over the display text.
 */
package com.intellij.spring.boot.initializr;

import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.CollectionComboBoxModel;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.ComboboxSpeedSearch;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.components.JBTextField;
import com.intellij.ui.speedSearch.SpeedSearchUtil;
import com.intellij.util.ui.FormBuilder;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

class SpringInitializrFormBuilder extends FormBuilder {

  SpringInitializrFormBuilder() {
    setFormLeftIndent(10);
  }

  ComboBox addComboBox(String label, CollectionComboBoxModel<SpringInitializrOptions.Option> model) {
    ComboBox<SpringInitializrOptions.Option> comboBox = new ComboBox<>(model);
    comboBox.setRenderer(new ColoredListCellRenderer<SpringInitializrOptions.Option>() {
        @Override
        protected void customizeCellRenderer(@NotNull JList list, SpringInitializrOptions.Option option, int index, boolean selected, boolean hasFocus) {
          // A null option renders as an empty cell.
          if (option == null) return;

          append(option.display);
          String description = option.description;
          if (StringUtil.isNotEmpty(description)) {
            append(" (" + description + ")", SimpleTextAttributes.GRAYED_ATTRIBUTES);
          }
          // Highlights the part of the text matching the current speed search query.
          SpeedSearchUtil.applySpeedSearchHighlighting(comboBox, this, true, selected);
        }
      });

    // Created only for its effect on the combo box; the instance itself is not kept.
    new ComboboxSpeedSearch(comboBox) {
      @Override
      protected String getElementText(Object element) {
        SpringInitializrOptions.Option option = (SpringInitializrOptions.Option)element;
        return option.display;
      }
    };

    // The colon is added to the label here, so callers pass labels without it.
    addLabeledComponent(label + ":", comboBox);
    return comboBox;
  }

  JBTextField addTextField(String label, String value) {
    JBTextField field = new JBTextField(value);
    // Fifty columns gives every text field the same preferred width.
    field.setColumns(50);
    addLabeledComponent(label + ":", field);
    return field;
  }

  void addVerticalSpacing() {
    addVerticalGap(4);
  }
}
