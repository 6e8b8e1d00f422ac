/*
 * Builds the Java EE tool window panel: a vertical toolbar with two view toggles above a content
 * panel that lists either frameworks or modules, chosen by the stored settings. Setup waits for
 * smart mode, then installs the toolbar, the settings listener and the project listeners, and
 * builds the first content panel. Settings and structural events either rebuild the content panel
 * from scratch or ask the current one to refresh, depending on how much changed. The same action
 * group feeds the toolbar and every content panel built here.
 */
package com.intellij.javaee.toolwindow.view;

import com.intellij.ProjectTopics;
import com.intellij.icons.AllIcons;
import com.intellij.javaee.toolwindow.view.JavaeeViewSettings.ChangeType;
import com.intellij.javaee.toolwindow.view.panels.FrameworksFinderRecursivePanel;
import com.intellij.javaee.toolwindow.view.panels.ModulesPanel;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.ModuleListener;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootEvent;
import com.intellij.openapi.roots.ModuleRootListener;
import com.intellij.openapi.ui.SimpleToolWindowPanel;
import com.intellij.openapi.util.Disposer;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.ui.FinderRecursivePanel;
import com.intellij.util.Function;
import com.intellij.util.messages.MessageBusConnection;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaeeView extends SimpleToolWindowPanel {
  private final Project myProject;
  /**
   * Current content panel; replaced on each full change and null until the first build.
   */
  private FinderRecursivePanel<?> myContent;

  private final DefaultActionGroup myActions = new DefaultActionGroup();

  public JavaeeView(Project project) {
    super(false, true);
    myProject = project;
    // Nothing is installed until indexing ends, so the view stays empty in dumb mode; the toolbar
    // fills myActions before the first content panel receives it.
    DumbService.getInstance(project).runWhenSmart(() -> {
      installToolbar();
      installSettingsListener();
      installProjectListeners();
      refreshContentPanel();
    });
  }

  private void installToolbar() {
    final JavaeeViewSettings settings = JavaeeViewSettings.getInstance(myProject);

    final DefaultActionGroup frameworkViewGroup = new DefaultActionGroup();
    frameworkViewGroup.add(new ToggleAction("Technologies/Frameworks View", null, AllIcons.Actions.GroupByModule) {
      @Override
      public boolean isSelected(@NotNull AnActionEvent e) {
        return settings.isFrameworksView();
      }

      @Override
      public void setSelected(@NotNull AnActionEvent e, boolean b) {
        settings.setFrameworksView(b);
        // Switching modes needs a different panel class, so this requests a full rebuild.
        settings.fireSettingsChanged(ChangeType.FULL);
      }
    });

    final DefaultActionGroup showOthersGroup = new DefaultActionGroup();
    showOthersGroup.add(new ToggleAction("Show Modules", null, AllIcons.Nodes.Project) {
      @Override
      public boolean isSelected(@NotNull AnActionEvent e) {
        return settings.isShowModules();
      }

      @Override
      public void setSelected(@NotNull AnActionEvent e, boolean b) {
        settings.setShowModules(b);
        // The existing panel is kept and only its right side is refreshed with forcing.
        settings.fireSettingsChanged(ChangeType.FORCE_UPDATE);
      }

      @Override
      public void update(@NotNull AnActionEvent e) {
        super.update(e);
        final Presentation presentation = e.getPresentation();
        // Enabled only while the frameworks view is on.
        presentation.setEnabled(JavaeeViewSettings.getInstance(myProject).isFrameworksView());
      }
    });

    myActions.add(frameworkViewGroup);
    myActions.add(showOthersGroup);

    final ActionManager am = ActionManager.getInstance();
    final ActionToolbar toolbar = am.createActionToolbar("JEEView", myActions, false);

    setToolbar(toolbar.getComponent());
  }

  private void installSettingsListener() {
    // Tied to the project, so the subscription ends when the project is disposed.
    final MessageBusConnection connection = myProject.getMessageBus().connect(myProject);
    // FULL rebuilds the panel, FORCE_UPDATE refreshes its right side with forcing, and UPDATE
    // refreshes the whole panel in place.
    connection.subscribe(JavaeeViewSettings.TOPIC, (changeType) -> {
      if (changeType == ChangeType.FULL) {
        doFullChange();
      } else if (changeType == ChangeType.FORCE_UPDATE) {
        myContent.updateRightComponent(true);
      } else if (changeType == ChangeType.UPDATE) {
        myContent.updatePanel();
      }
    });
  }

  private void installProjectListeners() {
    final MessageBusConnection connection = myProject.getMessageBus().connect(myProject);
    // Root changes and module adds, removes and renames each trigger a full rebuild.
    connection.subscribe(ProjectTopics.PROJECT_ROOTS, new ModuleRootListener() {
      @Override
      public void rootsChanged(@NotNull final ModuleRootEvent event) {
        doFullChange();
      }
    });
    connection.subscribe(ProjectTopics.MODULES, new ModuleListener() {
      @Override
      public void moduleAdded(@NotNull final Project project, @NotNull final Module module) {
        doFullChange();
      }

      @Override
      public void moduleRemoved(@NotNull final Project project, @NotNull final Module module) {
        doFullChange();
      }

      @Override
      public void modulesRenamed(@NotNull final Project project,
                                 @NotNull final List<Module> modules,
                                 @NotNull final Function<Module, String> oldNameProvider) {
        doFullChange();
      }
    });
    // A PSI change refreshes the right side without forcing, or builds the first panel if none
    // exists yet.
    connection.subscribe(PsiModificationTracker.TOPIC, () -> {
      if (myContent == null) {
        refreshContentPanel();
      } else {
        myContent.updateRightComponent(false);
      }
    });
  }

  private void doFullChange() {
    // Runs later on the event thread outside modal dialogs and is skipped once the project is
    // disposed; the old panel is disposed before its replacement is built.
    ApplicationManager.getApplication().invokeLater(() -> {
      final FinderRecursivePanel<?> oldPanel = myContent;
      remove(oldPanel);
      Disposer.dispose(oldPanel);
      refreshContentPanel();
    }, ModalityState.NON_MODAL, myProject.getDisposed());
  }

  private void refreshContentPanel() {
    // The frameworks view gives the framework finder; otherwise the modules list is shown.
    if (JavaeeViewSettings.getInstance(myProject).isFrameworksView()) {
      myContent = new FrameworksFinderRecursivePanel(myProject, myActions);
    } else {
      myContent = new ModulesPanel(myProject, myActions);
    }
    myContent.initPanel();
    setContent(myContent);
    // Registered with the project so the panel still showing at project close is disposed too.
    Disposer.register(myProject, myContent);
  }

}
