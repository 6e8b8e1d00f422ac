/*
 * Turns text typed in Run Anything into package manager commands other than script runs, and runs
 * the chosen command. findMatchingValue splits the text after the manager's name into a command
 * word and its arguments, then looks the word up among the manager's commands. getValues falls
 * back to every command whose text starts with what is typed. Each result is an NpmCommandAction
 * whose text is the full command line. When performed, the action builds an npm run configuration
 * for the package.json found from the project and context, and starts it with the Run executor.
 */
package com.intellij.lang.javascript.buildTools.npm;

import com.intellij.execution.ExecutionManager;
import com.intellij.execution.RunManager;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.runners.ExecutionEnvironmentBuilder;
import com.intellij.lang.javascript.buildTools.npm.rc.NpmCommand;
import com.intellij.lang.javascript.buildTools.npm.rc.NpmConfigurationType;
import com.intellij.lang.javascript.buildTools.npm.rc.NpmRunConfiguration;
import com.intellij.lang.javascript.buildTools.npm.rc.NpmRunConfigurationProducer;
import com.intellij.lang.javascript.buildTools.npm.rc.NpmRunSettings;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Run Anything's package manager commands other than scripts: "npm install lodash", "yarn upgrade", each run in the
 * folder of the project's package.json.
 */
public final class NpmCommandRunAnythingProvider {
  /**
   * Name of the package manager as typed and shown; the NpmRunAnythingProvider helpers use it to
   * tell yarn from npm and to pick the icon and package.
   */
  private final String myPackageManagerName;

  NpmCommandRunAnythingProvider(@NotNull String packageManagerName) {
    myPackageManagerName = packageManagerName;
  }

  /** The command typed in full ("npm install lodash"), null where the text names no command of the manager. */
  public @Nullable NpmCommandAction findMatchingValue(@NotNull DataContext dataContext, @NotNull String pattern) {
    if (!NpmRunAnythingProvider.hasPackageNamePrefix(pattern, myPackageManagerName)) return null;
    // Drops as many leading characters as the manager's name has, then trims. For example, "npm
    // install lodash" gives rest "install lodash", space 7, option "install" and arguments
    // "lodash".
    String rest = pattern.substring(myPackageManagerName.length()).trim();
    // When only the manager's name is typed there is no command word, so there is no match.
    if (rest.isEmpty()) return null;
    int space = rest.indexOf(' ');
    String option = space < 0 ? rest : rest.substring(0, space);
    for (NpmCommand command : NpmCommand.getCommands(NpmRunAnythingProvider.isYarn(myPackageManagerName))) {
      // scripts are the other provider's
      if (command == NpmCommand.RUN_SCRIPT) continue;
      // The word is compared with the manager's own name for each command, so for yarn "upgrade"
      // finds UPDATE while "update" finds nothing; getCommands never yields ADD.
      if (command.getCliOption(NpmRunAnythingProvider.isYarn(myPackageManagerName)).equals(option)) {
        return new NpmCommandAction(myPackageManagerName, command, space < 0 ? "" : rest.substring(space + 1).trim());
      }
    }
    return null;
  }

  /** The command typed in full, else the commands whose text starts with what is typed. */
  public @NotNull Collection<NpmCommandAction> getValues(@NotNull DataContext dataContext, @NotNull String pattern) {
    if (!NpmRunAnythingProvider.hasPackageNamePrefix(pattern, myPackageManagerName)) return Collections.emptyList();
    NpmCommandAction matching = findMatchingValue(dataContext, pattern);
    // A full match hides all partial ones, so "npm install lodash" offers only that one command.
    if (matching != null) return Collections.singletonList(matching);
    List<NpmCommandAction> values = new ArrayList<>();
    boolean yarn = NpmRunAnythingProvider.isYarn(myPackageManagerName);
    for (NpmCommand command : NpmCommand.getCommands(yarn)) {
      if (command == NpmCommand.RUN_SCRIPT) continue;
      NpmCommandAction action = new NpmCommandAction(myPackageManagerName, command, "");
      // Candidates carry no arguments, so their text is "npm install" and the like. "npm in" keeps
      // install, and a pattern longer than every command text keeps none.
      if (getCommand(action).startsWith(pattern.trim())) values.add(action);
    }
    return values;
  }

  public @NotNull String getCommand(@NotNull NpmCommandAction value) {
    return value.getTemplateText();
  }

  /** Runs the package manager's command with its arguments in the folder of the project's package.json. */
  public static final class NpmCommandAction extends DumbAwareAction {
    private final String myPackageManagerName;
    private final NpmCommand myCommand;
    private final String myArguments;

    NpmCommandAction(@NotNull String packageManagerName, @NotNull NpmCommand command, @NotNull String arguments) {
      // The action's text is the command line itself: manager, command name and arguments joined
      // by single spaces. getCommand reads it back as the Run Anything command.
      super(packageManagerName + " " + command.getCliOption(NpmRunAnythingProvider.isYarn(packageManagerName)) +
            (arguments.isEmpty() ? "" : " " + arguments), null, NpmRunAnythingProvider.getIcon(NpmRunAnythingProvider.isYarn(packageManagerName)));
      myPackageManagerName = packageManagerName;
      myCommand = command;
      myArguments = arguments;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      Project project = e.getProject();
      // Without a project, or without a package.json found from it and the event's context, the
      // action does nothing.
      if (project == null) return;
      VirtualFile packageJson = NpmRunAnythingProvider.getPackageJson(project, e.getDataContext());
      if (packageJson == null) return;
      NpmRunConfiguration configuration =
        (NpmRunConfiguration)RunManager.getInstance(project).createConfiguration("", NpmConfigurationType.class).getConfiguration();
      NpmRunConfigurationProducer.setupConfigurationFromSettings(configuration, NpmRunSettings.builder()
        .setPackageJsonPath(packageJson.getPath()).setCommand(myCommand).setArguments(myArguments)
        .setPackageManagerPackageRef(NpmRunAnythingProvider.getPackageRef(project, myPackageManagerName)).build());
      // Starts the configuration built here right away with the default Run executor.
      ExecutionManager.getInstance(project).restartRunProfile(
        new ExecutionEnvironmentBuilder(project, DefaultRunExecutor.getRunExecutorInstance()).runProfile(configuration).build());
    }
  }
}
