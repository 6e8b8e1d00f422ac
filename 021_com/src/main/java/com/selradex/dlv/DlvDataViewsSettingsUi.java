/*
 * Builds a debugger settings panel with one combo box for the default integer format in data
 * views, and keeps its selection in sync with DlvSettings.integerFormat through reset, isModified
 * and apply.
 */
package com.selradex.dlv;

import com.selradex.i18n.GoBundle;
import com.intellij.openapi.options.ConfigurableUi;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.panel.PanelGridBuilder;
import com.intellij.ui.CollectionComboBoxModel;
import com.intellij.util.ui.FormBuilder;
import com.intellij.util.ui.UI;

import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class DlvDataViewsSettingsUi implements ConfigurableUi<DlvSettings> {
  private final JPanel myPanel;
  private final CollectionComboBoxModel<@Nls String> myIntegerFormatNames;

  public DlvDataViewsSettingsUi() {
    // Options are the names of all value renderers, sorted alphabetically.
    List<@Nls String> formatNames = DlvValueRenderers.getAllRenderers().stream().map(it -> it.getName()).sorted().collect(Collectors.toList());
    myIntegerFormatNames = new CollectionComboBoxModel<>(formatNames);

    PanelGridBuilder builder = UI.PanelFactory.grid();
    builder.add(
      UI.PanelFactory.panel(FormBuilder.createFormBuilder().addComponent(new ComboBox(myIntegerFormatNames, 250)).getPanel())
        .withLabel(GoBundle.message("go.settings.debugger.default.integer.format.label"))
    );
    myPanel = builder.createPanel();
  }

  @Override
  public void reset(@NotNull DlvSettings settings) {
    myIntegerFormatNames.setSelectedItem(settings.integerFormat);
  }

  @Override
  public boolean isModified(@NotNull DlvSettings settings) {
    // A null selection never equals a non-null stored format, so it counts as modified.
    return !settings.integerFormat.equals(myIntegerFormatNames.getSelected());
  }

  @Override
  public void apply(@NotNull DlvSettings settings) {
    // Must be computed before the assignment below; afterwards the values would match and the
    // change callback would never fire.
    boolean modified = isModified(settings);

    settings.integerFormat = myIntegerFormatNames.getSelected();

    if (modified) {
      // Listeners are notified only when the format actually changed.
      DlvSettings.onDataViewsSettingsChanged();
    }
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    return myPanel;
  }
}
