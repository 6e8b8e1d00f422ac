/*
 * Offers the SDK chooser combo one creation action: a new GoDownloadSdkAction bound to that combo
 * on each call.
 */
package com.selradex.sdk.download;

import com.selradex.sdk.GoSdkProvider;
import com.selradex.sdk.combobox.GoSdkChooserCombo;
import com.intellij.openapi.actionSystem.AnAction;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public class GoDownloadSdkProvider extends GoSdkProvider {
  @Override
  public Collection<AnAction> getCreateSdkActions(@NotNull GoSdkChooserCombo chooserCombo) {
    return Collections.singletonList(new GoDownloadSdkAction(chooserCombo));
  }
}
