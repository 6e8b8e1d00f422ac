package com.jetbrains.plugins.webDeployment.actions.createproject;

import com.intellij.ide.RecentProjectsManager;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.ProjectManagerListener;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import host.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The create-project wizard that the registered action opens: a project of files in a folder with no server is opened in
 * that folder. The scenarios with a server end by writing the publish settings, behind the licence check: the wizard goes
 * there only past their local folder step, which this test stops at.
 */
class CreateWebProjectWizardTest {
  @TempDir Path myTemp;

  @Test
  void folderWithoutServerIsOpenedAsProject() throws Exception {
    Launcher.load();
    assertInstanceOf(CreateWebProjectAction.class, ActionManager.getInstance().getAction("WebDeployment.CreateWebProject"));
    Path folder = Files.createDirectories(myTemp.resolve("site"));
    List<Project> opened = new ArrayList<>();
    ApplicationManager.getApplication().getMessageBus().connect().subscribe(ProjectManager.TOPIC, new ProjectManagerListener() {
      @Override
      public void projectOpened(Project project) {
        opened.add(project);
      }
    });

    CreateWebProjectWizard wizard = CreateWebProjectWizard.createInstance(null, new JPanel());
    // the first step's choices: the scenarios, in order
    List<JRadioButton> scenarios = find(wizard.getCurrentStepObject().getComponent(), JRadioButton.class);
    assertEquals(CreateProjectModel.Scenario.values().length, scenarios.size());
    scenarios.get(CreateProjectModel.Scenario.FtpSftpServer.ordinal()).doClick();
    assertEquals(SpecifyLocalPathStep.ID, wizard.getCurrentStepObject().getNextStepId());
    scenarios.get(CreateProjectModel.Scenario.NoServer.ordinal()).doClick();
    wizard.doNextAction();
    assertEquals(FileChooserStep.ID_NO_SERVER, wizard.getCurrentStepObject().getStepId());

    // a folder that is not there cannot finish; the existing one does, and is the last step
    TextFieldWithBrowseButton path = find(wizard.getCurrentStepObject().getComponent(), TextFieldWithBrowseButton.class).get(0);
    path.setText(myTemp.resolve("missing").toString());
    assertFalse(wizard.canFinish());
    path.setText(folder.toString());
    assertTrue(wizard.canFinish());
    wizard.doFinishAction();
    wizard.show();

    assertEquals(1, opened.size());
    assertEquals(folder.toString().replace('\\', '/'), opened.get(0).getBasePath());
    assertEquals(myTemp.toString().replace('\\', '/'), RecentProjectsManager.getInstance().getLastProjectCreationLocation().replace('\\', '/'));
  }

  private static <T> List<T> find(Component root, Class<T> type) {
    List<T> result = new ArrayList<>();
    if (type.isInstance(root)) result.add(type.cast(root));
    else if (root instanceof Container) {
      for (Component child : ((Container)root).getComponents()) result.addAll(find(child, type));
    }
    return result;
  }
}
