package com.intellij.jpa.scripts;

import com.intellij.openapi.actionSystem.ActionManager;
import host.Launcher;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The registered group of the JPA generator scripts: the host runs the scripts of its folder "orm.generators" of the Java EE
 * plug-in; where no plug-in of that id is loaded (the stand-in's plug-ins are the parts) it names none and fails.
 */
class JpaGenerateScriptsActionGroupTest {
  @Test
  void scriptsFolderOfJavaeePlugin() throws Exception {
    Launcher.load();
    JpaGenerateScriptsActionGroup group = (JpaGenerateScriptsActionGroup)ActionManager.getInstance().getAction("Jpa.GenerateScripts");
    assertEquals("orm.generators", group.getScriptsDirectory());
    assertThrows(NullPointerException.class, group::getPluginId);
  }
}
