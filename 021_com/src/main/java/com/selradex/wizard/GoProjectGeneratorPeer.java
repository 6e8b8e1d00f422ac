/*
 * Builds the settings panel for a new Go project or module wizard, with an optional GOROOT SDK
 * chooser. The public entry points decide whether a chooser is needed, create it tied to the
 * caller's disposable, and hand it to the subclass's abstract panel builder. Subclasses lay out
 * rows with createGridPanel and read the chosen SDK through getSdkFromCombo. The chooser is kept
 * in a field, so getSdkFromCombo always reads the combo created last, or GoSdk.NULL if none was
 * created.
 */
package com.selradex.wizard;

import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.combobox.GoSdkChooserCombo;
import com.intellij.facet.ui.ValidationResult;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.LabeledComponent;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.ui.panel.ComponentPanelBuilder;
import com.intellij.openapi.ui.panel.PanelGridBuilder;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.platform.GeneratorPeerImpl;
import com.intellij.platform.ProjectGeneratorPeer;
import com.intellij.util.ui.UI;

import javax.swing.JPanel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GoProjectGeneratorPeer<T extends GoNewProjectSettings> extends GeneratorPeerImpl<T> implements ProjectGeneratorPeer<T> {
  @NonNls private static final String GOROOT = "GOROOT";
  /**
   * Assigned only in createSdkChooserCombo; stays null when the module panel skips the chooser.
   */
  private GoSdkChooserCombo mySdkCombo;

  @NotNull
  public JPanel createSettingsPanel(@NotNull Disposable parentDisposable,
                                    @Nullable LabeledComponent<TextFieldWithBrowseButton> locationComponent) {
    // The project wizard always gets a fresh SDK chooser and passes no project.
    return createSettingsPanel(parentDisposable, locationComponent, createSdkChooserCombo(parentDisposable), null);
  }

  @NotNull
  protected abstract JPanel createSettingsPanel(@NotNull Disposable parentDisposable,
                                                @Nullable LabeledComponent<TextFieldWithBrowseButton> locationComponent,
                                                @Nullable GoSdkChooserCombo sdkCombo,
                                                @Nullable Project project);

  @NotNull
  public JPanel createModuleSettingsPanel(@NotNull Disposable parentDisposable, @Nullable Project project) {
    // No SDK chooser is needed when the project already has a valid SDK
    GoSdkChooserCombo sdkCombo = project != null && GoSdkService.getInstance(project).getSdk(null).isValid()
                                 ? null : createSdkChooserCombo(parentDisposable);
    // The location component is null here, so the module panel never shows a location row.
    return createSettingsPanel(parentDisposable, null, sdkCombo, project);
  }


  @NotNull
  protected static PanelGridBuilder createGridPanel(@Nullable LabeledComponent<TextFieldWithBrowseButton> locationComponent,
                                                    @Nullable GoSdkChooserCombo sdkCombo) {
    PanelGridBuilder grid = UI.PanelFactory.grid();
    // A row is added only for a non-null component; with both null the grid is empty.
    if (locationComponent != null) grid = grid.add(decorateLocationForUI(locationComponent));
    if (sdkCombo != null) grid = grid.add(decorateForUI(sdkCombo));
    return grid;
  }

  @NotNull
  private static ComponentPanelBuilder decorateLocationForUI(@NotNull LabeledComponent<TextFieldWithBrowseButton> locationComponent) {
    // Trimming one trailing colon before appending one keeps a single colon: "Location" and
    // "Location:" both become "Location:".
    String label = StringUtil.trimEnd(locationComponent.getText(), ':') + ":";
    return UI.PanelFactory.panel(locationComponent.getComponent())
      .withLabel(label);
  }

  @NotNull
  private GoSdkChooserCombo createSdkChooserCombo(@NotNull Disposable parentDisposable) {
    // Each call replaces the field, so an older combo is no longer read by getSdkFromCombo.
    mySdkCombo = new GoSdkChooserCombo(getSdkValidator());
    // Registering with the parent ties the combo's disposal to the wizard panel's lifetime.
    Disposer.register(parentDisposable, mySdkCombo);
    return mySdkCombo;
  }
  
  @NotNull
  private static ComponentPanelBuilder decorateForUI(@NotNull GoSdkChooserCombo sdkCombo) {
    return UI.PanelFactory.panel(sdkCombo)
      .withLabel(GOROOT + ":");
  }

  protected GoSdkChooserCombo.Validator getSdkValidator() {
    // The default accepts every SDK; subclasses override this to reject unsuitable ones.
    return sdk -> ValidationResult.OK;
  }

  protected GoSdk getSdkFromCombo() {
    // Returns GoSdk.NULL rather than null when no chooser was created.
    return mySdkCombo != null ? mySdkCombo.getSdk() : GoSdk.NULL;
  }
}
