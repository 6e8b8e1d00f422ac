/*
 * Runs a multi-step dialog that gathers a scenario, a server, remote and web paths, a local folder
 * and publish options into one shared model, then builds and opens a project from that model once
 * the dialog closes with OK. In the no-server scenario it only marks local roots on the chosen
 * folder and opens it. In the other scenarios it builds a path mapping and creates the local
 * folder. When the server needs transfer it also downloads the server files into that folder
 * through a queued transfer task. It then opens the project, renames it and its single module, and
 * copies the publish settings in. Finally it applies root and exclude settings and reports any
 * download errors in a notification.
 */
package com.jetbrains.plugins.webDeployment.actions.createproject;

import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.ide.RecentProjectsManager;
import com.intellij.ide.wizard.AbstractWizardEx;
import com.intellij.ide.wizard.AbstractWizardStepEx;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationListener;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.ModifiableModuleModel;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleWithNameAlreadyExists;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.project.ex.ProjectEx;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.platform.PlatformProjectOpenProcessor;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.plugins.webDeployment.AutoUploadComponent;
import com.jetbrains.plugins.webDeployment.ConnectionOwnerFactory;
import com.jetbrains.plugins.webDeployment.DeploymentPathUtils;
import com.jetbrains.plugins.webDeployment.DeploymentRevisionTracker;
import com.jetbrains.plugins.webDeployment.DeploymentRevisionTrackerBase;
import com.jetbrains.plugins.webDeployment.ExecutionContext;
import com.jetbrains.plugins.webDeployment.TransferTask;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.actions.DownloadAction;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import com.jetbrains.plugins.webDeployment.config.DeploymentPathMapping;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.ui.DeploymentNotifier;
import com.jetbrains.plugins.webDeployment.ui.FileTransferToolWindow;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.HyperlinkEvent;

import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Wizard whose steps all read and write the model built in createInstance; the steps decide which
 * one comes next through their next-step ids.
 */
public final class CreateWebProjectWizard extends AbstractWizardEx {
  private static final Logger LOG = Logger.getInstance(CreateWebProjectWizard.class);

  /**
   * May be null when the wizard is started without an open project; error dialogs then use
   * myComponent as their parent instead.
   */
  @Nullable private final Project myProject;
  @NotNull private final Component myComponent;
  private final CreateProjectModel myModel;

  /**
   * One model instance is passed to every step, so choices made in earlier steps are visible to
   * later steps and to doCreateProject. The two file chooser steps differ only in the scenario
   * they serve: NoServer or LocalServer.
   */
  public static CreateWebProjectWizard createInstance(@Nullable Project project, @NotNull Component component) {
    final CreateProjectModel model = new CreateProjectModel();
    final List<AbstractWizardStepEx> steps = new ArrayList<>();

    steps.add(new ChooseScenarioStep(model));
    steps.add(new ChooseServerStep(model));
    steps.add(new AddServerStep(model));
    steps.add(new ChooseRemotePathStep(model));
    steps.add(new ChooseWebPathStep(model));
    steps.add(new SpecifyLocalPathStep(model));
    steps.add(new FileChooserStep(model, CreateProjectModel.Scenario.NoServer));
    steps.add(new FileChooserStep(model, CreateProjectModel.Scenario.LocalServer));
    steps.add(new PublishOptionsStep(model));

    return new CreateWebProjectWizard(project, component, model, steps);
  }

  private CreateWebProjectWizard(@Nullable Project project,
                                 @NotNull Component component,
                                 CreateProjectModel model,
                                 List<? extends AbstractWizardStepEx> steps) {
    super(WDBundle.message("create.web.project"), project, steps);

    myProject = project;
    myComponent = component;
    myModel = model;
  }

  /**
   * Finish is enabled only on a step that has no next step id, so a branch cannot be finished
   * halfway even when the base checks pass.
   */
  @Override
  protected boolean canFinish() {
    return super.canFinish() && getCurrentStepObject().getNextStepId() == null;
  }

  /**
   * Creation runs after super.show returns, and only when the dialog was closed with OK;
   * cancelling creates nothing.
   */
  @Override
  public void show() {
    super.show();

    if (isOK()) {
      doCreateProject();
    }
  }

  private void doCreateProject() {
    // In the no-server scenario the local path must name an existing folder; the assertion logs an
    // error when it cannot be found or is not valid.
    if (myModel.scenario == CreateProjectModel.Scenario.NoServer) {
      final VirtualFile file = LocalFileSystem.getInstance().findFileByPath(myModel.localPath);
      LOG.assertTrue(file != null && file.isValid());

      final VirtualFile parent = file.getParent();
      if (parent != null) {
        RecentProjectsManager.getInstance().setLastProjectCreationLocation(parent.getPath());
      }
      // Resource roots are applied before opening, with no project. Exclude folders and test roots
      // need the opened project, so they are applied afterwards and only if opening succeeded.
      ActionTypeDescription.LOCAL_RESOURCE_ROOTS_ACTION_DESCRIPTION.apply(myModel.getLocalActionPaths(), file, null);

      final Project newProject = PlatformProjectOpenProcessor.getInstance().doOpenProject(file, null, false);
      if (newProject != null) {
        ActionTypeDescription.LOCAL_EXCLUDE_FOLDERS_ACTION_DESCRIPTION.apply(myModel.getLocalActionPaths(), file, newProject);
        ActionTypeDescription.LOCAL_TEST_ROOTS_ACTION_DESCRIPTION.apply(myModel.getLocalActionPaths(), file, newProject);
      }
      return;
    }
    // The deploy path is set only for servers that need transfer; the local path and web path are
    // always set.
    final DeploymentPathMapping mapping = new DeploymentPathMapping();
    mapping.setLocalPath(myModel.localPath);
    if (myModel.getServer().needsTransfer()) {
      if (myModel.getServer().getFileTransferConfig().getAccessType().isProtocolBased()) {
        mapping.setDeployPath(myModel.getServerPath().path);
      }
      else {
        // For a mounted folder the deploy path is the part of the chosen server path below the
        // mounted folder, compared with the case sensitivity of the local file system.
        String remainder = DeploymentPathUtils.getPathRemainder(myModel.getServer().getFileTransferConfig().getMountedFolder(),
                                                                myModel.getServerPath().path, SystemInfo.isFileSystemCaseSensitive);
        // A null or empty remainder falls back to a root path; in this branch the access type is
        // not protocol based, so the fallback is File.separator.
        if (remainder == null || remainder.length() == 0) {
          remainder =
            myModel.getServer().getFileTransferConfig().getAccessType().isProtocolBased() ? "/" : File.separator;
        }
        mapping.setDeployPath(remainder);
      }
    }
    // An empty web path is stored as "/".
    mapping.setWebPath(myModel.webPath.length() > 0 ? myModel.webPath : "/");

    final String title = WDBundle.message("create.web.project");
    final File location = new File(myModel.localPath);
    boolean exists = location.exists();
    // An existing folder is reused. If the folder is missing and mkdirs fails, an error dialog is
    // shown and nothing else is created.
    if (!exists && !location.mkdirs()) {
      if (myProject != null) {
        Messages.showErrorDialog(myProject, WDBundle.message("failed.to.create.project.directory", location), title);
      }
      else {
        Messages.showErrorDialog(myComponent, WDBundle.message("failed.to.create.project.directory", location), title);
      }
      return;
    }
    // Finding the folder with refresh inside a write action lets the virtual file system see a
    // folder that was just made; the following synchronous recursive refresh picks up what is
    // inside it.
    final VirtualFile baseDir =
      WriteAction.compute(() -> LocalFileSystem.getInstance().refreshAndFindFileByIoFile(new File(myModel.localPath)));
    baseDir.refresh(false, true);

    // Filled by the transfer task's print override and read only after the project has opened.
    final List<String> downloadErrors = new ArrayList<>();
    final PublishConfig publishConfig = myModel.getConfig();
    // The chosen server becomes the default, and its mapping list is replaced by the single
    // mapping built above.
    publishConfig.setDefaultGroupOrServerName(myModel.getServer().getName());
    publishConfig.setPathMappings(myModel.getServer().getId(), Collections.singletonList(mapping));
    // Rebuilds every server's mapping list. Temporary mappings from the remote path step are
    // turned into plain mappings, and the others are cloned, so the stored config holds only plain
    // DeploymentPathMapping entries.
    final Map<String, List<DeploymentPathMapping>> allPathMappings = new HashMap<>();
    for (Map.Entry<String, List<DeploymentPathMapping>> entry : publishConfig.getAllPathMappings().entrySet()) {
      List<DeploymentPathMapping> mappings = new ArrayList<>(entry.getValue().size());
      for (DeploymentPathMapping m : entry.getValue()) {
        if (m instanceof ChooseRemotePathStep.TempDeploymentPathMapping) {
          mappings.add(((ChooseRemotePathStep.TempDeploymentPathMapping)m).cloneAsDeploymentPathMapping());
        } else {
          mappings.add(m.clone());
        }
      }
      allPathMappings.put(entry.getKey(), mappings);
    }
    publishConfig.setPathMappings(allPathMappings);

    if (myModel.getServer().needsTransfer()) {
      // The download uses a clone with stop-on-first-error turned off, so one failed file does not
      // end the whole download; publishConfig keeps its own setting.
      final PublishConfig downloadConfig = publishConfig.clone();
      downloadConfig.setStopOnFirstError(false);
      // Holds whether the transfer succeeded. The finally block in run sets it to false when doRun
      // throws, and the check after the transfer then ends creation.
      final Ref<Boolean> result = new Ref<>();
      // The instance initializer clears any recorded files as the tracker is built, so the
      // download starts from an empty revision state; the outer finally disposes the tracker.
      final DeploymentRevisionTracker revisionTracker =
        new DeploymentRevisionTrackerBase(myProject, new File(myModel.localPath).getName(), myModel.localPath) {
          {
            clearFiles();
          }
        };
      try {
        new TransferTask.ListBased(myProject, ConnectionOwnerFactory.createConnectionOwner(myProject, myComponent), false, downloadConfig,
                                   Deployable.create(myModel.getServer(), null),
                                   WDBundle.message("downloading.project.files"), false, false,
                                   true, revisionTracker) {
          @Override
          public void run(@NotNull ProgressIndicator indicator) {
            try {
              result.set(doRun(indicator));
            }
            finally {
              if (result.isNull()) result.set(false);
            }
          }

          @Override
          @NotNull
          protected ResultWithErrors buildOperationsList(ExecutionContext context) throws FileSystemException {
            // Only the new project folder is scanned for files to download.
            return DownloadAction.scanFiles(context, Collections.singletonList(baseDir));
          }

          @Override
          protected void print(String message, ConsoleViewContentType contentType) {
            if (contentType == ConsoleViewContentType.ERROR_OUTPUT) {
              downloadErrors.add(message);
            }
          }

          @Override
          protected void showBalloon(MessageType type, @NlsContexts.DialogMessage String balloonText, boolean sticky) {
            // Only sticky error balloons are turned into an error dialog, posted to the event
            // thread with invokeLater; other balloons are not shown.
            if (sticky && type == MessageType.ERROR) {
              ApplicationManager.getApplication().invokeLater(() -> Messages.showErrorDialog(balloonText, title));
            }
          }
        }.queue();
      }
      finally {
        Disposer.dispose(revisionTracker);
      }
      // A failed download stops creation before any project is opened.
      if (!result.get()) return;
    }

    final File parentFile = location.getParentFile();
    if (parentFile != null) {
      RecentProjectsManager.getInstance().setLastProjectCreationLocation(parentFile.getPath());
    }

    // Remote resource roots are applied before opening, with no project, using the server and the
    // final publish settings.
    ActionTypeDescription.REMOTE_RESOURCE_ROOTS_ACTION_DESCRIPTION.apply(myModel.getRemoteActionPaths(), baseDir, null,
                                                                         myModel.getServer(), publishConfig);
    ActionTypeDescription.LOCAL_RESOURCE_ROOTS_ACTION_DESCRIPTION.apply(myModel.getLocalActionPaths(), baseDir, null);
    final Project newProject = PlatformProjectOpenProcessor.getInstance().doOpenProject(baseDir, null, false);
    if (newProject != null) {
      // With a name given, the project is renamed and saved. If it has exactly one module with a
      // different name, that module is renamed too, and a name clash is only logged.
      if (!StringUtil.isEmpty(myModel.projectName)) {
        ((ProjectEx)newProject).setProjectName(myModel.projectName);
        newProject.save();
        final Module[] modules = ModuleManager.getInstance(newProject).getModules();
        if (modules.length == 1) {
          final Module module = modules[0];
          if (!myModel.projectName.equals(module.getName())) {
            ProjectUtil.modifyModules(newProject, (ModifiableModuleModel modifiableModel) -> {
              try {
                modifiableModel.renameModule(module, myModel.projectName);
              }
              catch (ModuleWithNameAlreadyExists moduleWithNameAlreadyExists) {
                LOG.error("Module's old name differs from new, but exception was thrown while renaming", moduleWithNameAlreadyExists);
              }
              return null;
            });
          }
        }
      }
      // The project can be disposed during the preceding steps, so each later phase checks again
      // before touching it.
      if(newProject.isDisposed())
        return;

      // The new project receives the wizard's publish settings, including the rebuilt mappings.
      publishConfig.copyTo(PublishConfig.getInstance(newProject));

      ActionTypeDescription.REMOTE_EXCLUDE_FOLDERS_ACTION_DESCRIPTION.apply(myModel.getRemoteActionPaths(), baseDir, newProject,
                                                                            myModel.getServer(), publishConfig);

      ActionTypeDescription.LOCAL_EXCLUDE_FOLDERS_ACTION_DESCRIPTION.apply(myModel.getLocalActionPaths(), baseDir, newProject);
      ActionTypeDescription.LOCAL_TEST_ROOTS_ACTION_DESCRIPTION.apply(myModel.getLocalActionPaths(), baseDir, newProject);

      if(newProject.isDisposed())
        return;

      // Registers auto-upload for the new project now that its publish settings are in place.
      AutoUploadComponent.getInstance(newProject).addOrRemoveListener(newProject);

      if (!downloadErrors.isEmpty()) {
        // The balloon shows at most MAX_ERRORS_IN_BALLOON errors. The hyperlink listener opens a
        // dialog with the full list.
        final String text = getBalloonText(downloadErrors);

        if(newProject.isDisposed())
          return;

        final NotificationListener listener = new NotificationListener.Adapter(){
          @Override
          protected void hyperlinkActivated(@NotNull Notification notification, @NotNull HyperlinkEvent e) {
            Messages.showWarningDialog(newProject, getBalloonTextFromMessages(downloadErrors),
                                       WDBundle.message("create.project.error.dialog.title"));
          }
        };
        final ToolWindowManager mgr = ToolWindowManager.getInstance(newProject);
        // Deferred through the tool window manager, which then prints the errors to the transfer
        // console and shows the warning balloon.
        mgr.invokeLater(() -> {
          FileTransferToolWindow.printWithTimestamp(newProject, myModel.getServer(), text, ConsoleViewContentType.ERROR_OUTPUT);
          DeploymentNotifier
            .notifyWithBalloon(null, text, NotificationType.WARNING, listener, newProject, FileTransferToolWindow.ID_PROVIDER);
        });
      }
    }
  }

  @NotNull
  @NlsContexts.DialogMessage
  private static String getBalloonText(List<String> downloadErrors) {
    String text = getBalloonTextFromMessages(ContainerUtil.getFirstItems(downloadErrors, CreateWebProjectWizard.MAX_ERRORS_IN_BALLOON));
    return downloadErrors.size() > CreateWebProjectWizard.MAX_ERRORS_IN_BALLOON
           ? text + "\n" + WDBundle.message("show.all.errors.hyperlink")
           : text;
  }

  @NlsContexts.DialogMessage
  private static String getBalloonTextFromMessages(Collection<@Nls String> downloadErrors) {
    List<String> fullErrorsList = new ArrayList<>();
    fullErrorsList.add(WDBundle.message("create.web.project.errors"));
    fullErrorsList.addAll(downloadErrors);
    return StringUtil.join(fullErrorsList, "\n");
  }



  /**
   * The cap on error lines in the balloon, used both to cut the list and to decide whether the
   * show-all link is added.
   */
  private static final int MAX_ERRORS_IN_BALLOON = 2;
}
