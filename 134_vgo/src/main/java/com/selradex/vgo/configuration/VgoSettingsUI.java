/*
 * Builds the vgo settings panel and copies values between its three controls and a
 * VgoProjectSettings object. getComponent must run before reset, isModified and apply have any
 * effect. Until then, and again once dispose nulls the fields, those three methods return early,
 * and isModified reports no change. The integration checkbox enables or disables the environment
 * field and the vendoring checkbox. Whether vendoring can be edited also depends on whether the
 * project SDK supports modules with vendoring by default. The public static factories and
 * decorateForUI overloads let the same controls be built elsewhere, optionally bound to an SDK
 * chooser.
 */
package com.selradex.vgo.configuration;

import com.selradex.i18n.GoBundle;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.combobox.GoSdkChooserCombo;
import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.ConfigurableUi;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.panel.ComponentPanelBuilder;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.util.ui.FormBuilder;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UI;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoSettingsUI implements ConfigurableUi<VgoProjectSettings>, Disposable {
  @Nullable private JCheckBox myEnableIntegrationCheckBox;
  @Nullable private VgoEnvironmentVariablesField myEnvironmentField;
  @Nullable private JBCheckBox myVendoringCheckBox;

  private final Project myProject;
  private final boolean myDialogMode;

  public VgoSettingsUI(@NotNull Project project, boolean dialogMode) {
    myProject = project;
    myDialogMode = dialogMode;
  }

  @Override
  public void reset(@NotNull VgoProjectSettings settings) {
    if (myEnableIntegrationCheckBox == null || myEnvironmentField == null || myVendoringCheckBox == null) return;

    myEnableIntegrationCheckBox.setSelected(settings.isIntegrationEnabled());
    myEnvironmentField.setEnvs(settings.getRawEnvironment());
    myVendoringCheckBox.setSelected(settings.isAutoVendoringMode());
  }

  @Override
  public boolean isModified(@NotNull VgoProjectSettings settings) {
    if (myEnableIntegrationCheckBox == null || myEnvironmentField == null || myVendoringCheckBox == null) return false;

    // Any one of the three values differing counts as modified; the environment is compared with
    // equals between the stored raw environment and the field's current value.
    return myEnableIntegrationCheckBox.isSelected() != settings.isIntegrationEnabled() ||
           !settings.getRawEnvironment().equals(myEnvironmentField.getEnvs()) ||
           settings.isAutoVendoringMode() != myVendoringCheckBox.isSelected();
  }

  @Override
  public void apply(@NotNull VgoProjectSettings settings) {
    if (myEnableIntegrationCheckBox == null || myEnvironmentField == null || myVendoringCheckBox == null) return;

    settings.setIntegrationEnabled(myEnableIntegrationCheckBox.isSelected());
    settings.setAutoVendoringMode(myVendoringCheckBox.isSelected());
    settings.setEnvironment(myEnvironmentField.getEnvs());
    // Besides the project settings, the same variables are passed to VgoSettings.getInstance(),
    // which is looked up without the project.
    VgoSettings.getInstance().addEnvironmentVars(myEnvironmentField.getEnvs());
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    // Each call builds fresh controls and overwrites the fields, so reset, isModified and apply
    // always act on the most recently built panel.
    myEnvironmentField = createEnvironmentField();
    // Built first because the integration checkbox's listener needs it; with all-null arguments it
    // starts enabled, and setVendoringCheckBoxEnabled then sets the real state.
    myVendoringCheckBox = createVendoringCheckbox(null, null, null);
    // Passing this as the parent ties disposal of the checkbox to disposal of this UI.
    myEnableIntegrationCheckBox = createEnableVgoIntegrationCheckBox(this, myVendoringCheckBox, myEnvironmentField);

    JPanel form = FormBuilder.createFormBuilder()
      .addComponent(myEnableIntegrationCheckBox)
      .addComponent(withEmptyLeftBorder(UIUtil.getCheckBoxTextHorizontalOffset(myEnableIntegrationCheckBox), FormBuilder.createFormBuilder()
        .addComponent(decorateForUI(myEnvironmentField).createPanel())
        .addComponent(decorateForUI(myVendoringCheckBox).createPanel()).getPanel()))
      .getPanel();

    JPanel panel = new JPanel(new BorderLayout());
    panel.add(form, BorderLayout.NORTH);
    // Only in dialog mode is a preferred size of 400 by 250 set, scaled by JBUI for the screen.
    if (myDialogMode) {panel.setPreferredSize(JBUI.size(400, 250));}
    return panel;
  }

  private static @NotNull JComponent withEmptyLeftBorder(int width, @NotNull JComponent component) {
    component.setBorder(JBUI.Borders.emptyLeft(width));
    return component;
  }

  @NotNull
  public static VgoEnvironmentVariablesField createEnvironmentField() {
    return new VgoEnvironmentVariablesField(false);
  }

  @NotNull
  public static ComponentPanelBuilder decorateForUI(@NotNull VgoEnvironmentVariablesField environmentVariablesField) {
    return UI.PanelFactory.panel(environmentVariablesField)
             .withLabel(GoBundle.message("go.settings.modules.environment.label"))
             .withComment(GoBundle.message("go.settings.modules.environment.context.help"));
  }

  @Override
  public void dispose() {
    myEnableIntegrationCheckBox = null;
    myEnvironmentField = null;
    myVendoringCheckBox = null;
  }

  @NotNull
  private JCheckBox createEnableVgoIntegrationCheckBox(@NotNull Disposable parent,
                                                       @NotNull JBCheckBox vendoringCheckBox,
                                                       Component @NotNull ... otherDependentComponents) {
    // The initial state is read from the stored project settings rather than from reset. Dependent
    // components are enabled to match straight away and again on every toggle, so unchecking
    // disables the environment field and the vendoring checkbox whatever the SDK.
    JCheckBox checkBox = new JCheckBox(GoBundle.message("go.settings.modules.enable.integration.checkbox"));
    checkBox.setSelected(VgoProjectSettings.getInstance(myProject).isIntegrationEnabled());
    setVendoringCheckBoxEnabled(vendoringCheckBox, checkBox.isSelected());
    for (Component component : otherDependentComponents) {
      component.setEnabled(checkBox.isSelected());
    }
    checkBox.addItemListener(e -> {
      boolean isSelected = e.getStateChange() == ItemEvent.SELECTED;
      setVendoringCheckBoxEnabled(vendoringCheckBox, isSelected);
      for (Component component : otherDependentComponents) {
        component.setEnabled(isSelected);
      }
    });
    Disposer.register(parent, () -> UIUtil.dispose(checkBox));
    return checkBox;
  }

  private void setVendoringCheckBoxEnabled(@NotNull JBCheckBox vendoringCheckBox, boolean integrationEnabled) {
    GoSdk sdk = GoSdkService.getInstance(myProject).getSdk(null);
    // Enabled only if integration is on and the SDK is either invalid or lacks default vendoring
    // support. For example, a valid SDK that vendors by default leaves it disabled even with
    // integration checked.
    vendoringCheckBox.setEnabled(integrationEnabled && (!sdk.isValid() || !sdk.supportsModulesWithVendorByDefault()));
  }

  @NotNull
  public static JBCheckBox createVendoringCheckbox(@Nullable GoSdkChooserCombo sdkChooser, @Nullable Project project, @Nullable Module module) {
    // Starts selected. With an SDK chooser, enablement follows the chooser's SDK and is recomputed
    // on each change. Without one, the SDK comes from the project and module, or is GoSdk.NULL
    // when project is null. Only a valid SDK changes enablement; otherwise the checkbox stays
    // enabled.
    JBCheckBox vendorCheckBox = new JBCheckBox(GoBundle.message("go.settings.modules.vendoring.checkbox"), true);
    if (sdkChooser != null) {
      vendorCheckBox.setEnabled(!sdkChooser.getSdk().supportsModulesWithVendorByDefault());
      sdkChooser.addChangedListener(e -> vendorCheckBox.setEnabled(!sdkChooser.getSdk().supportsModulesWithVendorByDefault()));
    }
    else {
      GoSdk sdk = project != null ? GoSdkService.getInstance(project).getSdk(module) : GoSdk.NULL;
      if (sdk.isValid()) {
        vendorCheckBox.setEnabled(!sdk.supportsModulesWithVendorByDefault());
      }
    }
    return vendorCheckBox;
  }

  @NotNull
  public static ComponentPanelBuilder decorateForUI(@NotNull JComponent vendoringCheckbox) {
    // Adds a tooltip plus a documentation link that opens in the system browser when clicked.
    return UI.PanelFactory.panel(vendoringCheckbox)
      .withTooltip(GoBundle.message("go.settings.modules.vendoring.checkbox.tooltip"))
      .withTooltipLink(GoBundle.message("go.settings.modules.vendoring.documentation.link.title"),
                       () -> BrowserUtil.browse("https://github.com/golang/go/wiki/Modules#how-do-i-use-vendoring-with-modules-is-vendoring-going-away"));
  }
}
