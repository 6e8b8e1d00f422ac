/*
 * Detects JavaScript linters for a project and switches them on once the project is initialized.
 * For every registered linter descriptor, guessLinters collects reasons to enable it from the
 * project's package.json files or from the descriptor's own config-file check. It then confirms
 * the linter package is installed and asks the descriptor to enable itself. On success it shows a
 * notification with a disable action and optionally imports settings. EnableCase names those
 * reasons, builds the notification text and ranks them when several apply.
 */
package com.intellij.lang.javascript.linter;

import com.intellij.javascript.nodejs.PackageJsonData;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterManager;
import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreterManager;
import com.intellij.javascript.nodejs.util.NodePackage;
import com.intellij.javascript.nodejs.util.NodePackageDescriptor;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationGroup;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupManager;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.platform.DirectoryProjectConfigurator;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSLinterGuesser implements DirectoryProjectConfigurator {
  public static final Logger LOG = Logger.getInstance(JSLinterGuesser.class);
  public static final NotificationGroup NOTIFICATION_GROUP = JSLinterUtil.NOTIFICATION_GROUP;

  @Override
  public boolean isEdtRequired() {
    // The configurator itself needs no UI thread; the real work is only scheduled for later.
    return false;
  }

  @Override
  public void configureProject(@NotNull Project project, @NotNull VirtualFile baseDir, @NotNull Ref<com.intellij.openapi.module.Module> moduleRef, boolean isProjectCreatedWithWizard) {
    // Detection waits until the project is initialized, and this entry point always asks
    // descriptors to import settings.
    StartupManager.getInstance(project).runWhenProjectIsInitialized(() -> guessLinters(project, true));
  }

  public static void guessLinters(@NotNull Project project, boolean importSettings) {
    // The default project is only a template with no files to inspect.
    if (project.isDefault()) {
      return;
    }
    // A registry flag can turn detection off entirely.
    if (Registry.is("javascript.linters.prevent.detection")) {
      LOG.info("Linters detection disabled");
      return;
    }
    LOG.debug("Detecting linters for project");
    // Only package.json files within the project scope are read, each wrapped as parsed
    // PackageJsonData.
    Collection<PackageJsonData> packageJsonFiles = ContainerUtil.map(FilenameIndex.getVirtualFilesByName(project, "package.json", GlobalSearchScope.projectScope(project)),
                                                                     PackageJsonData::getOrCreate);
    for (JSLinterDescriptor descriptor : JSLinterDescriptor.EP_NAME.getExtensionList()) {
      // A fresh set for each descriptor collects every reason found for that linter.
      Set<EnableCase> enableCases = EnumSet.noneOf(EnableCase.class);
      String packageName = descriptor.packageName();
      // package.json evidence counts only for linters that support multiple roots, or when there
      // is exactly one package.json. With two package.json files and a single-root linter, this
      // loop is skipped and only config files can enable it.
      if (descriptor.supportsMultipleRoots() || packageJsonFiles.size() == 1) {
        for (PackageJsonData packageJsonFile : packageJsonFiles) {
          if (packageJsonFile.getTopLevelProperties().contains(descriptor.packageJsonSectionName())) {
            enableCases.add(EnableCase.configSection);
          }
          if (packageName != null && packageJsonFile.isDependencyOfAnyType(packageName)) {
            enableCases.add(EnableCase.dependency);
          }
        }
      }
      // Config files are consulted only when package.json gave no reason, so configFile never
      // appears together with another case.
      if (enableCases.isEmpty() && descriptor.hasConfigFiles(project)) {
        enableCases.add(EnableCase.configFile);
      }
      LOG.debug(String.format("For %s linter found %s",
                              descriptor.getDisplayName(),
                              enableCases.isEmpty() ? "<not found>" : StringUtil.join(enableCases, Enum::name, ",")));
      // Short-circuiting keeps the order: installed check first, then enable. If enable returns
      // false, there is no notification and no settings import.
      if (!enableCases.isEmpty() && checkInstalled(project, project.getBaseDir(), enableCases, descriptor) && descriptor.enable(project, packageJsonFiles)) {
        EnableCase selectedCase = EnableCase.select(enableCases);
        doLog(project, selectedCase, descriptor);
        if (importSettings) {
          descriptor.importSettings(project, selectedCase);
        }
      }
    }
  }

  /**
   * Returns true without looking on disk when the descriptor names no package or the package is a
   * declared dependency. Otherwise it lists installations visible to a Node interpreter and keeps
   * only those whose path still exists.
   */
  private static boolean checkInstalled(@NotNull Project project,
                                        @Nullable VirtualFile contextFile,
                                        @NotNull Set<EnableCase> enableCases,
                                        @NotNull JSLinterDescriptor descriptor) {
    String packageName = descriptor.packageName();
    if (packageName == null) {
      return true;
    }
    if (enableCases.contains(EnableCase.dependency)) {
      return true;
    }
    // In unit test mode the project interpreter is used instead of detecting a local one
    NodeJsInterpreter interpreter = ApplicationManager.getApplication().isUnitTestMode()
                                    ? NodeJsInterpreterManager.getInstance(project).getInterpreter()
                                    : NodeJsLocalInterpreterManager.getInstance().detectMostRelevant();
    List<NodePackage> available = new NodePackageDescriptor(packageName).listAvailable(project, interpreter, contextFile);
    LocalFileSystem lfs = LocalFileSystem.getInstance();
    for (Iterator<NodePackage> iterator = available.iterator(); iterator.hasNext(); ) {
      NodePackage nodePackage = iterator.next();
      // Refreshing the path syncs the virtual file system with disk, so installations deleted
      // outside the IDE are dropped instead of matched from stale state.
      if (lfs.refreshAndFindFileByPath(nodePackage.getSystemIndependentPath()) == null) {
        iterator.remove();
      }
    }
    if (!available.isEmpty()) {
      // Only the first remaining installation is reported in the log.
      LOG.info(String.format("For %s %s found, and linter in %s.",
                             descriptor.getDisplayName(),
                             enableCases.stream().map(Enum::name).collect(Collectors.joining(",\n")),
                             available.get(0).getSystemDependentPath()
      ));
    }
    return !available.isEmpty();
  }

  /**
   * Posts an info notification explaining why the linter was enabled. Its action lets the user
   * disable it, which posts a second notification confirming the change.
   */
  private static void doLog(@NotNull Project project, @NotNull EnableCase enableCase, @NotNull JSLinterDescriptor descriptor) {
    String message = enableCase.getMessage(descriptor);
    JSLinterUtil.NOTIFICATION_GROUP.createNotification(message, MessageType.INFO)
      .addAction(new NotificationAction(JavaScriptBundle.message("action.name.disable.category", descriptor.getDisplayName())) {
        @Override
        public void actionPerformed(@NotNull AnActionEvent e, @NotNull Notification notification) {
          LOG.info(descriptor.getDisplayName() + " disabled by user");
          descriptor.disable(project);
          JSLinterUtil.NOTIFICATION_GROUP.createNotification(JavaScriptBundle.message("js.linter.guesser.linter.disabled", descriptor.getDisplayName()), MessageType.INFO).notify(project);
        }
      }).notify(project);
    LOG.info(message);
  }

  /**
   * Reasons for enabling a linter. Each reason pairs a message key with an optional function that
   * supplies a second message argument from the descriptor.
   */
  public enum EnableCase {
    dependency("js.linter.guesser.linter.enabled.because.of.dependency", JSLinterDescriptor::packageName),
    configSection("js.linter.guesser.linter.enabled.because.of.package.json.section", JSLinterDescriptor::packageJsonSectionName),
    /**
     * With no second-argument function, the message is formatted with the display name alone.
     */
    configFile("js.linter.guesser.linter.enabled.because.of.config.file", null);

    private final String myMessageKey;
    @Nullable private final Function<JSLinterDescriptor, String> mySecondArgument;

    EnableCase(@NotNull String key, @Nullable Function<JSLinterDescriptor, String> argument) {
      myMessageKey = key;
      mySecondArgument = argument;
    }

    @NlsContexts.NotificationContent
    public String getMessage(@NotNull JSLinterDescriptor descriptor) {
      if (mySecondArgument == null) {
        return JavaScriptBundle.message(myMessageKey, descriptor.getDisplayName());
      }
      else {
        return JavaScriptBundle.message(myMessageKey, descriptor.getDisplayName(), mySecondArgument.apply(descriptor));
      }
    }

    @NotNull
    public static EnableCase select(Set<EnableCase> cases) {
      assert !cases.isEmpty();
      if (cases.size() == 1) {
        return cases.iterator().next();
      }
      for (EnableCase aCase : ORDER) {
        if (cases.contains(aCase)) return aCase;
      }
      // Reachable only for an empty set, since ORDER lists all three constants.
      assert false;
      return dependency;
    }

    /**
     * Priority for select, highest first.
     */
    private static final EnableCase[] ORDER = {
      configSection, configFile, dependency
    };
  }
}
