package com.selradex;

import com.selradex.go.GoGotoSuperHandler;
import com.selradex.go.GoInheritorsSearch;
import com.intellij.codeInsight.actions.LastRunReformatCodeOptionsProvider;
import com.intellij.codeInsight.daemon.LineMarkerSettings;
import com.intellij.ide.GeneralSettings;
import com.intellij.ide.ui.UISettings;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.fileChooser.impl.FileChooserUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;

import host.Launcher;

import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SelraDexInitialConfiguratorTest {
  /**
   * Once the application is set up, the registered configurator sets the first-run defaults (no tips, no exit prompt,
   * folders of same-named files shown, the Go super and inheritor markers on, imports optimized on reformat), and a
   * project opened later gets the user's home as the folder its file chooser starts in.
   */
  @Test
  void setsTheFirstRunDefaults(@TempDir Path folder) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());

    assertFalse(GeneralSettings.getInstance().isShowTipsOnStartup());
    assertFalse(GeneralSettings.getInstance().isConfirmExit());
    assertTrue(UISettings.getInstance().getShowDirectoryForNonUniqueFilenames());
    assertTrue(LineMarkerSettings.getSettings().isEnabled(new GoInheritorsSearch.GoInheritorMarkerProvider()));
    assertTrue(LineMarkerSettings.getSettings().isEnabled(new GoGotoSuperHandler.GoSuperMarkerProvider()));
    LastRunReformatCodeOptionsProvider reformat = new LastRunReformatCodeOptionsProvider(PropertiesComponent.getInstance());
    assertTrue(reformat.getLastOptimizeImports());
    assertTrue(reformat.getLastCodeCleanup());

    Project project = ProjectManagerEx.getInstanceEx().newProject(folder, "shop", true);
    assertEquals(Path.of(System.getProperty("user.home")), FileChooserUtil.getLastOpenedFile(project));
  }

  /** A launch more than 2 days after the first (whose time the first launch stores) turns the startup tips back on. */
  @Test
  void turnsTipsOnAgainAfterTwoDays() throws Exception {
    Launcher.load();
    PropertiesComponent properties = PropertiesComponent.getInstance();
    long firstRun = Long.parseLong(properties.getValue("go.first.run.time"));
    properties.setValue("go.first.run.time", String.valueOf(firstRun - TimeUnit.DAYS.toMillis(3)));
    try {
      new SelraDexInitialConfigurator().componentsInitialized();
      assertTrue(GeneralSettings.getInstance().isShowTipsOnStartup());
    }
    finally {
      GeneralSettings.getInstance().setShowTipsOnStartup(false);
    }
  }
}
