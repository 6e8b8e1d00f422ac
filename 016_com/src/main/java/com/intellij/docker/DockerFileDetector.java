/*
 * Offers to create Docker deployment run configurations for Dockerfiles in the project that no
 * Docker deploy configuration uses yet, by showing a balloon with one link per file; clicking a
 * link builds and starts such a configuration. A startup activity calls install once per project;
 * it waits for indexing to finish, then scans Dockerfiles and run configurations on a pooled
 * thread and registers notifiers back on the UI thread. Afterwards, run-configuration and
 * file-system listeners keep a map from Dockerfile to Notifier up to date. Several files can share
 * one Notifier, and its balloon is expired only when the last of them is forgotten.
 */
package com.intellij.docker;

import com.intellij.docker.deploymentSource.DockerFileDeploymentSourceType;
import com.intellij.docker.dockerFile.DockerFileType;
import com.intellij.docker.i18n.DockerBundle;
import com.intellij.execution.RunManager;
import com.intellij.execution.RunManagerListener;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationDisplayType;
import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationType;
import com.intellij.notification.NotificationsConfiguration;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileCopyEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileMoveEvent;
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.configuration.RemoteServersManager;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import com.intellij.remoteServer.configuration.deployment.DeploymentSourceType;
import com.intellij.remoteServer.impl.configuration.deployment.DeployToServerConfigurationTypesRegistrar;
import com.intellij.remoteServer.impl.configuration.deployment.DeployToServerRunConfiguration;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.hash.LinkedHashMap;
import com.intellij.util.messages.MessageBusConnection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.swing.event.HyperlinkEvent;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * When a Dockerfile is created, or a new deployment configuration is created,
 * we check whether a Dockerfile does not yet have a corresponding Docker Deployment Configuration,
 * and if so, we offer to create such configuration: show popup and upon click, create configuration and run it.
 */
@Service
public final class DockerFileDetector implements Disposable {

  private static final Logger LOG = Logger.getInstance(DockerFileDetector.class);

  private final Project myProject;
  /**
   * Keys are Dockerfiles with an open prompt; a value may be shared by many keys when one balloon
   * lists several files, so removing a key does not by itself close the balloon.
   */
  private final Map<VirtualFile, Notifier> myDockerFile2Notifier;

  /**
   * Guards install so that listeners and the initial scan are set up only once, even if the
   * startup activity runs again.
   */
  private boolean myInstalled;

  public DockerFileDetector(Project project) {
    myProject = project;
    myDockerFile2Notifier = new HashMap<>();
  }

  /**
   * Only the map is cleared here; the message bus connection made in install is tied to this
   * service, so its subscriptions end on the same disposal.
   */
  @Override
  public void dispose() {
    myDockerFile2Notifier.clear();
  }

  /**
   * In unit test mode nothing is installed, so tests see neither notifications nor listeners.
   */
  private void install() {
    Application application = ApplicationManager.getApplication();
    if (application.isUnitTestMode()) {
      return;
    }

    if (myInstalled) {
      return;
    }
    myInstalled = true;

    // Waits until the project leaves dumb mode, then runs the scan on a pooled thread instead of
    // the caller's thread.
    DumbService.getInstance(myProject).runWhenSmart(
        () -> ApplicationManager.getApplication().executeOnPooledThread(this::initNotifiers));

    // Tying the connection to this disposable unsubscribes both listeners when the service is
    // disposed.
    MessageBusConnection connection = myProject.getMessageBus().connect(this);

    // Any added or changed configuration that deploys a Dockerfile dismisses that file's prompt,
    // so the offer disappears once the file is covered.
    connection.subscribe(RunManagerListener.TOPIC, new RunManagerListener() {
      @Override
      public void runConfigurationAdded(@NotNull RunnerAndConfigurationSettings settings) {
        onRunConfigurationAddedOrChanged(settings);
      }

      @Override
      public void runConfigurationChanged(@NotNull RunnerAndConfigurationSettings settings) {
        onRunConfigurationAddedOrChanged(settings);
      }
    });

    connection.subscribe(VirtualFileManager.VFS_CHANGES, new BulkFileListener() {
      @Override
      public void after(@NotNull List<? extends VFileEvent> events) {
        onVfsChange(events);
      }
    });
  }

  /**
   * Builds the initial set as project Dockerfiles minus those already used by a Docker deploy
   * configuration. The LinkedHashSet removes duplicates and keeps the search order, which is the
   * order the links appear in.
   */
  private void initNotifiers() {
    if (myProject.isDisposed()) {
      return;
    }

    Set<VirtualFile> dockerFiles = new LinkedHashSet<>();
    DockerFileSearchUtil.getDockerFiles(myProject, false)
        .stream()
        .filter(this::isFromCurrentProject)
        .forEach(dockerFiles::add);

    // Only configurations of the Docker deploy type are checked; getDockerFile returns null for
    // any other kind anyway.
    List<RunConfiguration> runConfigurations = RunManager.getInstance(myProject)
        .getConfigurationsList(
            DeployToServerConfigurationTypesRegistrar.getDeployConfigurationType(DockerCloudType.getInstance()));

    for (RunConfiguration runConfiguration : runConfigurations) {
      VirtualFile usedDockerFile = getDockerFile(runConfiguration);
      if (usedDockerFile != null) {
        dockerFiles.remove(usedDockerFile);
      }
    }

    if (!dockerFiles.isEmpty()) {
      // The notifier is created and the map filled on the UI thread, and the task is dropped if
      // the project is disposed first. Example: unused files A, B and C give one balloon with
      // three links and three map entries pointing to it.
      ApplicationManager.getApplication().invokeLater(() -> {
        Notifier notifier = new Notifier(new ArrayList<>(dockerFiles));
        for (VirtualFile dockerFile : dockerFiles) {
          myDockerFile2Notifier.put(dockerFile, notifier);
        }
      }, myProject.getDisposed());
    }
  }

  private void onRunConfigurationAddedOrChanged(RunnerAndConfigurationSettings settings) {
    VirtualFile usedDockerFile = getDockerFile(settings.getConfiguration());
    if (usedDockerFile == null) {
      return;
    }
    forget(usedDockerFile);
  }

  /**
   * Drops the file's entry and its link mapping; a link still shown for that file then only logs
   * when clicked. Example: if A, B and C share a notifier, forgetting A keeps the balloon open,
   * and forgetting C last expires it.
   */
  private void forget(VirtualFile dockerFile) {
    Notifier notifier = myDockerFile2Notifier.remove(dockerFile);
    if (notifier != null) {
      notifier.myHRef2File.values().remove(dockerFile);
      // close prompt if no other uses remains
      if (!myDockerFile2Notifier.containsValue(notifier)) {
        notifier.expire();
      }
    }
  }

  /**
   * Returns false for a null file or a project without a base directory; the non-strict ancestor
   * check counts the base directory itself as inside.
   */
  @Contract("null -> false")
  private boolean isFromCurrentProject(@Nullable VirtualFile file) {
    if (file == null) return false;

    VirtualFile projectBase = myProject.getBaseDir();
    return projectBase != null && VfsUtilCore.isAncestor(projectBase, file, false);
  }

  /**
   * Without a base directory all events are ignored. A file that is not a Dockerfile by its
   * current name is forgotten, so renaming a Dockerfile to another type closes its prompt.
   */
  private void onVfsChange(List<? extends VFileEvent> events) {
    VirtualFile projectBase = myProject.getBaseDir();
    if (projectBase == null) {
      return;
    }

    for (VFileEvent event : events) {
      VirtualFile file = getAffectedFile(event);
      if (file != null) {
        if (isDockerFile(file)) {
          dockerFileChanged(file, event);
        } else {
          forget(file);
        }
      }
    }
  }

  /**
   * Decides by file name through the registered file types; the file content is not read.
   */
  private static boolean isDockerFile(@NotNull VirtualFile vFile) {
    return DockerFileType.DOCKER_FILE_TYPE.equals(FileTypeManager.getInstance().getFileTypeByFileName(vFile.getName()));
  }

  /**
   * Content changes and other property changes give null and are ignored. For a copy the new file
   * is looked up in the target directory by its new name, and the result is null if it is not
   * found there.
   */
  @Nullable
  private static VirtualFile getAffectedFile(@NotNull VFileEvent event) {
    if (event instanceof VFileCreateEvent || event instanceof VFileDeleteEvent || event instanceof VFileMoveEvent || isRename(event)) {
      return event.getFile();
    }
    else if (event instanceof VFileCopyEvent) {
      VFileCopyEvent copyEvent = (VFileCopyEvent)event;
      return copyEvent.getNewParent().findChild(copyEvent.getNewChildName());
    }
    return null;
  }

  /**
   * Counts as a rename only when the name property really changes; an event whose old and new
   * names are equal is ignored.
   */
  private static boolean isRename(@NotNull VFileEvent event) {
    if (event instanceof VFilePropertyChangeEvent) {
      VFilePropertyChangeEvent impl = (VFilePropertyChangeEvent)event;
      return "name".equals(impl.getPropertyName()) && !Comparing.equal(impl.getOldValue(), impl.getNewValue());
    }
    return false;
  }

  /**
   * A created, copied, moved or renamed Dockerfile inside the project gets its own single-file
   * balloon straight away, unless it is already tracked, which keeps moves and renames from
   * showing a second prompt.
   */
  private void dockerFileChanged(VirtualFile dockerFile, VFileEvent event) {
    if (event instanceof VFileDeleteEvent) {
      forget(dockerFile); // close prompt if file is removed
    }
    else if (isFromCurrentProject(dockerFile)) {
      if (!myDockerFile2Notifier.containsKey(dockerFile)) {
        myDockerFile2Notifier.put(dockerFile, new Notifier(Collections.singletonList(dockerFile)));
      }
    }
  }

  /**
   * Resolves the Dockerfile a run configuration deploys. It returns null unless the configuration
   * is a deploy-to-server one, its source type is the Dockerfile type and its settings are a
   * DockerDeploymentConfiguration; the path is turned into a VirtualFile with a refresh.
   */
  @Nullable
  private static VirtualFile getDockerFile(RunConfiguration runConfig) {
    Project project = runConfig.getProject();

    if (!(runConfig instanceof DeployToServerRunConfiguration)) {
      return null;
    }
    DeployToServerRunConfiguration runConfigImpl = (DeployToServerRunConfiguration)runConfig;

    DeploymentSourceType<?> sourceType = Optional.ofNullable(runConfigImpl.getDeploymentSource())
        .map(DeploymentSource::getType)
        .orElse(null);
    if (!(sourceType instanceof DockerFileDeploymentSourceType)) {
      return null;
    }

    return Optional.ofNullable(runConfigImpl.getDeploymentConfiguration())
        .map(o -> ObjectUtils.tryCast(o, DockerDeploymentConfiguration.class))
        .map(model -> DockerDeploymentConfiguration.ProjectAwareHelper.getSourceFile(project, model))
        .map(file -> VfsUtil.findFileByIoFile(file, true))
        .orElse(null);
  }

  /**
   * Owns one balloon and maps each link's href back to the Dockerfile it stands for; the outer map
   * decides when the balloon is expired.
   */
  private class Notifier {
    /**
     * Hrefs are only keys into myHRef2File; they come back as the hyperlink event's description
     * and are never opened as addresses.
     */
    private final static String URL_PREFIX = "aux://whatever/";
    private final static int MAX_FILES_TO_SHOW = 10;

    private final Notification myNotification;
    private final Map<String, VirtualFile> myHRef2File;
    /**
     * Makes each href unique within this notifier: the first link gets index 0, the next 1, and so
     * on.
     */
    private int myNextUrlIndex;

    Notifier(Collection<VirtualFile> dockerFiles) {
      myHRef2File = new LinkedHashMap<>();

      HtmlBuilder content = new HtmlBuilder();
      content.append(notificationMessage(dockerFiles)).br();
      for (VirtualFile nextFile : dockerFiles) {
        String nextUrl = nextHRef(nextFile);
        myHRef2File.put(nextUrl, nextFile);
        String nextPathToShow = DockerDeploymentConfiguration.ProjectAwareHelper.getPathToStore(myProject, nextFile);
        content.appendLink(nextUrl, FileUtil.toSystemDependentName(nextPathToShow)).br();
        // The size is checked after the put, so the loop stops with exactly MAX_FILES_TO_SHOW
        // links.
        if (myHRef2File.size() == MAX_FILES_TO_SHOW) {
          break;
        }
      }

      NotificationGroup dockerGroup = getDockerNotificationGroup();
      @Nls String title = dockerFiles.size() == 1 ?
                          DockerBundle.message("DockerFileDetector.Notifier.title.one") :
                          DockerBundle.message("DockerFileDetector.Notifier.title.many");

      myNotification = dockerGroup.createNotification(title, content.toString(), NotificationType.INFORMATION, this::onHyperlinkEvent)
          .addAction(new NotificationAction(DockerBundle.message("DockerFileDetector.Notifier.disable")) {
            @Override
            public void actionPerformed(@NotNull AnActionEvent e, @NotNull Notification notification) {
              // Closes this balloon first, then silences the whole group so later prompts are not
              // shown either.
              notification.expire();
              disableNotifications();
            }
          });

      myNotification.notify(myProject);
    }

    /**
     * Ten or more files use the count-bearing text, two to nine use the full-list text, and
     * anything else uses the single-file text.
     */
    @Nls
    @NotNull
    private String notificationMessage(Collection<VirtualFile> dockerFiles) {
      int size = dockerFiles.size();
      if (size >= MAX_FILES_TO_SHOW) {
        return DockerBundle.message("DockerFileDetector.Notifier.message.limited", size);
      }
      // else
      if (size > 1) {
        return DockerBundle.message("DockerFileDetector.Notifier.message.full");
      }
      // else
      return DockerBundle.message("DockerFileDetector.Notifier.message.one");
    }

    /**
     * Uses the post-increment, so the current index goes into the href and the counter moves on
     * for the next link.
     */
    private String nextHRef(@NotNull VirtualFile file) {
      return URL_PREFIX + myNextUrlIndex++;
    }

    /**
     * The href is looked up rather than parsed; a missing entry, such as a link for a file already
     * forgotten, is only logged at debug level.
     */
    private void onHyperlinkEvent(@NotNull Notification notification, @NotNull HyperlinkEvent event) {
      String href = event.getDescription();
      LOG.debug("onHyperlinkEvent: url: " + event.getURL() + ", description: " + href);
      VirtualFile file = myHRef2File.get(href);
      if (file == null) {
        LOG.debug("Failed to setup docker run configuration for: " + href + ", virtual files: " + myHRef2File);
      }
      else {
        setupRunConfiguration(file);
      }
    }

    public void expire() {
      // Callers close a shared prompt only once no file still uses it.
      myNotification.expire();
    }

    /**
     * Builds a default Docker deployment configuration from the singleton Dockerfile source and
     * points it at the clicked file. It picks the first registered Docker server, which is null
     * when none exists, and hands everything to DockerRunConfigurationCreator to set up and start.
     */
    private void setupRunConfiguration(@NotNull VirtualFile dockerFile) {
      DockerCloudType DOCKER = DockerCloudType.getInstance();

      LOG.debug("setupRunConfiguration: " + dockerFile);
      DeploymentSource source = DockerFileDeploymentSourceType.getInstance().getSingletonSource();
      DockerDeploymentConfiguration configuration = DOCKER.createDeploymentConfigurator(myProject).createDefaultConfiguration(source);
      DockerDeploymentConfiguration.ProjectAwareHelper.setSourceFile(myProject, configuration, dockerFile);

      RemoteServer<?> server = ContainerUtil.getFirstItem(RemoteServersManager.getInstance().getServers(DOCKER));

      new DockerRunConfigurationCreator(myProject, null).setupAndFireDeployment(source, configuration, server);
    }

    /**
     * Sets the group's display type to NONE with logging off; if the group is not registered, only
     * this balloon is expired.
     */
    public void disableNotifications() {
      NotificationGroup group = NotificationGroup.findRegisteredGroup(myNotification.getGroupId());
      NotificationsConfiguration notificationsConfiguration = NotificationsConfiguration.getNotificationsConfiguration();

      if (group != null) {
        notificationsConfiguration.changeSettings(group.getDisplayId(), NotificationDisplayType.NONE, /* shouldLog */ false, /* snapshotEnabled */ false);
      }

      myNotification.expire();
    }
  } // Notifier

  /**
   * Groups are looked up by this identifier, so an already registered group with the same id is
   * reused.
   */
  private static final String DOCKER_GROUP_ID = "Docker: Dockerfile detection";

  @Nls
  public static String DOCKER_GROUP_TITLE() {
    return DockerBundle.message("DockerFileDetector.notification.group");
  }

  private static NotificationGroup getDockerNotificationGroup() {
    return findOrCreateNotificationGroup(DOCKER_GROUP_ID);
  }

  /**
   * Falls back to a fresh balloon group with the given id when none is registered.
   */
  private static NotificationGroup findOrCreateNotificationGroup(@NotNull String groupId) {
    return Optional.ofNullable(NotificationGroup.findRegisteredGroup(groupId)).orElseGet(() -> NotificationGroup.balloonGroup(groupId));
  }

  /**
   * Runs for each opened project and triggers install on that project's service.
   */
  public static class PostStartup implements StartupActivity {
    @Override
    public void runActivity(@NotNull Project project) {
      project.getService(DockerFileDetector.class).install();
    }
  }
}
