/*
 * Creates a Java module from a Spring Initializr template through the new-module wizard. The
 * service chooser step, the application info step and the dependencies step all receive this
 * builder, so they share its options and service URL; the options must be set before
 * modifySettingsStep, setupRootModel or the post-creation work read them. After the base class
 * creates the module, a deferred task downloads the template under a modal progress dialog, may
 * reformat the code, runs the registered post-setup tasks and finally suggests IDE plugins that
 * match the chosen dependencies.
 */
package com.intellij.spring.boot.initializr;

import com.intellij.codeInsight.actions.ReformatCodeProcessor;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.util.projectWizard.ModuleBuilder;
import com.intellij.ide.util.projectWizard.ModuleNameLocationSettings;
import com.intellij.ide.util.projectWizard.ModuleWizardStep;
import com.intellij.ide.util.projectWizard.SettingsStep;
import com.intellij.ide.util.projectWizard.WizardContext;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.module.ModifiableModuleModel;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.module.ModuleWithNameAlreadyExists;
import com.intellij.openapi.module.StdModuleTypes;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.JavaSdk;
import com.intellij.openapi.projectRoots.JavaSdkVersion;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.roots.LanguageLevelModuleExtension;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.roots.ui.configuration.ModulesProvider;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.updateSettings.impl.pluginsAdvertisement.PluginsAdvertiser;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.spring.boot.initializr.dependencies.SpringInitializrDependenciesStep;
import com.intellij.spring.boot.options.SpringBootSettings;
import com.intellij.util.containers.ContainerUtil;

import icons.SpringBootApiIcons;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import org.jdom.JDOMException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringInitializrModuleBuilder extends ModuleBuilder {
  /**
   * Options loaded from the service and edited by the wizard steps; null until setOptions is
   * called, and modifySettingsStep, setupRootModel and verifyIdePlugins dereference it without a
   * null check.
   */
  private SpringInitializrOptions myOptions;
  /**
   * Address of the Initializr service, exposed only to this package through the accessors below.
   */
  private String myServiceUrl;

  public SpringInitializrOptions getOptions() {
    return myOptions;
  }

  void setOptions(SpringInitializrOptions options) {
    myOptions = options;
  }

  String getServiceUrl() {
    return myServiceUrl;
  }

  void setServiceUrl(String serviceUrl) {
    myServiceUrl = serviceUrl;
  }

  @Override
  @Nullable
  public ModuleWizardStep modifySettingsStep(@NotNull SettingsStep settingsStep) {
    // Prefills the module name with the artifact id from the options; when the step offers no name
    // settings, only the base class changes apply.
    ModuleNameLocationSettings moduleNameLocationSettings = settingsStep.getModuleNameLocationSettings();
    if (moduleNameLocationSettings != null) {
      moduleNameLocationSettings.setModuleName(myOptions.artifact);
    }
    return super.modifySettingsStep(settingsStep);
  }

  @Override
  public ModuleWizardStep[] createWizardSteps(@NotNull WizardContext wizardContext, @NotNull ModulesProvider modulesProvider) {
    // The application info step comes before the dependencies step; both get this builder, so they
    // work on the same options object.
    return new ModuleWizardStep[]{
      new SpringInitializrApplicationInfoStep(this, wizardContext),
      new SpringInitializrDependenciesStep(this),
    };
  }

  @Nullable
  @Override
  public ModuleWizardStep getCustomOptionsStep(WizardContext context, Disposable parentDisposable) {
    // The chooser step also gets this builder, so it shares the same options and service URL as
    // the later steps.
    return new SpringInitializrServiceChooserStep(this);
  }

  @Nullable
  @Override
  public String getBuilderId() {
    return "SpringInitializr";
  }

  @Override
  public String getDescription() {
    return "Create <b>Spring Boot</b> applications using Spring Boot Starters.";
  }

  @Override
  public String getPresentableName() {
    return "Spring Initializr";
  }

  @Override
  public String getParentGroup() {
    return "Build Tools";
  }

  @Override
  public int getWeight() {
    return 80;
  }

  @Override
  public Icon getNodeIcon() {
    return SpringBootApiIcons.SpringBoot;
  }

  @Override
  public ModuleType getModuleType() {
    return StdModuleTypes.JAVA;
  }

  @Override
  public void setupRootModel(@NotNull ModifiableRootModel modifiableRootModel) {
    // An explicitly chosen module JDK wins over the project SDK; with neither, the module keeps
    // its default SDK and the language level below is left unchanged.
    Sdk sdk = getModuleJdk() != null
              ? getModuleJdk()
              : ProjectRootManager.getInstance(modifiableRootModel.getProject())
                                  .getProjectSdk();
    if (sdk != null) {
      modifiableRootModel.setSdk(sdk);
    }

    LanguageLevelModuleExtension moduleExt = modifiableRootModel.getModuleExtension(LanguageLevelModuleExtension.class);
    if (moduleExt != null && sdk != null) {
      SpringInitializrOptions.Option selected = myOptions.javaVersion.getSelected();
      // The Java version combo is expected to have a selection; with assertions disabled a null
      // would fail on the next line instead.
      assert selected != null;
      JavaSdkVersion selectedVersion = JavaSdkVersion.fromVersionString(selected.id);
      JavaSdkVersion sdkVersion = JavaSdk.getInstance().getVersion(sdk);
      // The language level is raised only when the SDK supports the selected Java version:
      // selecting "11" with an SDK that reports 1.8 fails isAtLeast, so the level stays as it was.
      if (selectedVersion != null && sdkVersion != null && sdkVersion.isAtLeast(selectedVersion)) {
        moduleExt.setLanguageLevel(selectedVersion.getMaxLanguageLevel());
      }
    }

    // Content roots are added last, after the SDK and language level are settled.
    doAddContentEntry(modifiableRootModel);
  }

  @NotNull
  @Override
  public Module createModule(@NotNull ModifiableModuleModel moduleModel)
    throws InvalidDataException, IOException, ModuleWithNameAlreadyExists, JDOMException, ConfigurationException {
    Module module = super.createModule(moduleModel);
    // Deferred with the current modality so the work starts only after createModule has returned
    // the module, yet still runs while the wizard's modal state is active.
    ApplicationManager.getApplication().invokeLater(() -> {
      // Blocks until the download finishes, showing a cancellable progress dialog, so the reformat
      // and post-setup tasks below see the downloaded files.
      ProgressManager.getInstance().runProcessWithProgressSynchronously(() -> {
        try {
          SpringInitializrDownloader downloader = new SpringInitializrDownloader(this);
          downloader.execute(ProgressManager.getInstance().getProgressIndicator());
        }
        catch (IOException e) {
          // A download error is shown in a later error dialog, and the reformat, post-setup tasks
          // and plugin check still run afterwards.
          ApplicationManager.getApplication().invokeLater(() -> Messages.showErrorDialog("Error: " + e.getMessage(), "Spring Initializr"));
        }
      }, "Downloading Spring Initializr Template...", true, null);

      final Project project = module.getProject();
      // The reformat is queued separately and is dropped if the project is disposed before it
      // runs.
      if (SpringBootSettings.getInstance(project).isReformatAfterCreation()) {
        ApplicationManager.getApplication()
                          .invokeLater(() -> new ReformatCodeProcessor(project, module, false).run(), project.getDisposed());
      }

      // Post-setup tasks run in extension order; a disposed module ends the whole callback before
      // the plugin check, while a task returning false only stops the remaining tasks.
      for (SpringInitializrModuleBuilderPostTask task : SpringInitializrModuleBuilderPostTask.EXTENSION_POINT_NAME.getExtensions()) {
        if (module.isDisposed()) return;
        if (!task.runAfterSetup(module)) break;
      }

      verifyIdePlugins(project);
    }, ModalityState.current());

    return module;
  }

  // IDE plugin id -> Initializr dependency ids that plugin supports
  private static final Map<String, Set<String>> pluginIdToDependencies = ContainerUtil.immutableMapBuilder()
    .put("com.intellij.aop", ContainerUtil.immutableSet("aop"))
    .put("com.intellij.spring.security", ContainerUtil.immutableSet("security"))
    .put("com.intellij.spring.mvc", ContainerUtil.immutableSet("web", "webflux", "data-rest"))
    .put("com.intellij.spring.batch", ContainerUtil.immutableSet("batch"))
    .put("com.intellij.spring.data", ContainerUtil.immutableSet("data-jpa"))
    .put("com.intellij.spring.integration", ContainerUtil.immutableSet("integration", "cloud-stream"))
    .put("com.intellij.spring.websocket", ContainerUtil.immutableSet("websocket"))
    .put("com.intellij.thymeleaf", ContainerUtil.immutableSet("thymeleaf"))
    .put("com.intellij.velocity", ContainerUtil.immutableSet("velocity"))
    .put("com.intellij.freemarker", ContainerUtil.immutableSet("freemarker"))
    .put("org.intellij.groovy", ContainerUtil.immutableSet("groovy-templates"))
    .put("com.dmarcotte.handlebars", ContainerUtil.immutableSet("mustache"))
    .put("Lombook Plugin", ContainerUtil.immutableSet("lombok"))
    .put("com.alivanov.intellij.plugins.liquigen", ContainerUtil.immutableSet("liquibase"))
    .put("com.alexanderpa.flyway.migration.creator", ContainerUtil.immutableSet("flyway"))
    .put("Mongo Plugin", ContainerUtil.immutableSet("mongodb", "data-mongodb-reactive"))
    .put("org.apache.camel", ContainerUtil.immutableSet("camel"))
    .put("jms-messenger", ContainerUtil.immutableSet("activemq", "artemis", "hornetq", "kafka", "kafka-streams"))
    .put("com.neueda4j.intellij.plugin.cypher", ContainerUtil.immutableSet("data-neo4j"))
    .put("com.google.gct.core", ContainerUtil.immutableSet("cloud-gcp", "cloud-gcp-pubsub", "cloud-gcp-storage"))
    .build();

  /**
   * Finds plugins whose dependency ids overlap the selected ones, e.g. selecting "web" and
   * "lombok" yields "com.intellij.spring.mvc" and "Lombook Plugin", then drops the ones already
   * installed and enabled; if none remain, no notification is shown.
   */
  private void verifyIdePlugins(Project project) {
    Set<String> selectedDependenciesIds = myOptions.selectedDependenciesIds;

    Set<String> requiredPluginIds = new HashSet<>();
    for (Map.Entry<String, Set<String>> entry : pluginIdToDependencies.entrySet()) {
      if (ContainerUtil.intersects(entry.getValue(), selectedDependenciesIds)) {
        requiredPluginIds.add(entry.getKey());
      }
    }

    Set<String> toInstallOrEnable = new HashSet<>();
    for (String pluginId : requiredPluginIds) {
      IdeaPluginDescriptor ideaPluginDescriptor = PluginManagerCore.getPlugin(PluginId.getId(pluginId));
      // A plugin unknown to the plugin manager and one that is installed but disabled both go into
      // the same install-or-enable request.
      if (ideaPluginDescriptor != null && ideaPluginDescriptor.isEnabled()) continue;
      toInstallOrEnable.add(pluginId);
    }
    if (toInstallOrEnable.isEmpty()) return;

    PluginsAdvertiser.NOTIFICATION_GROUP
      .createNotification("Plugins Suggestion",
                          "Found plugins for chosen dependencies.",
                          NotificationType.INFORMATION, null)
      .addAction(new NotificationAction("Enable plugins...") {
        @Override
        public void actionPerformed(@NotNull AnActionEvent e, @NotNull Notification notification) {
          // The notification is expired from the callback handed to the installer.
          PluginsAdvertiser.installAndEnablePlugins(toInstallOrEnable, () -> notification.expire());
        }
      })
      .notify(project);
  }
}
