/*
 * Gives the App Engine project wizard the App Engine SDK validator, and builds its settings from
 * the chosen SDK and the GOPATH-indexing choice.
 */
package com.selradex.appengine.wizard;

import com.selradex.sdk.combobox.GoSdkChooserCombo;
import com.selradex.wizard.GoGopathBasedProjectGeneratorPeer;

import org.jetbrains.annotations.NotNull;

public class GoAppEngineProjectGeneratorPeer extends GoGopathBasedProjectGeneratorPeer<GoNewAppEngineProjectSettings> {
  @Override
  protected GoSdkChooserCombo.Validator getSdkValidator() {
    return GoAppEngineModuleBuilder.validator();
  }

  @NotNull
  @Override
  public GoNewAppEngineProjectSettings getSettings() {
    return new GoNewAppEngineProjectSettings(getSdkFromCombo(), isIndexGoPath());
  }
}
