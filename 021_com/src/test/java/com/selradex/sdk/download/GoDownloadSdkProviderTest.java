package com.selradex.sdk.download;

import com.intellij.openapi.actionSystem.AnAction;
import com.selradex.sdk.GoSdkProvider;
import com.selradex.sdk.combobox.GoSdkChooserCombo;
import host.Launcher;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class GoDownloadSdkProviderTest {
  /** The job: the SDK chooser's actions that add an SDK include the download, from the registered provider. */
  @Test
  void theChooserOffersTheDownload() throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    List<AnAction> actions = GoSdkProvider.createSdkActions(new GoSdkChooserCombo());
    assertEquals(1, actions.stream().filter(GoDownloadSdkAction.class::isInstance).count(), actions.toString());
  }
}
