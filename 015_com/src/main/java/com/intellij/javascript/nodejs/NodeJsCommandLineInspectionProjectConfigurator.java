/*
 * Sets up Node.js for command-line inspection runs. configureEnvironment installs the first
 * downloadable interpreter when that interpreter type returns any. configureProject runs npm
 * install in the folder of each valid package.json that the context's file filter accepts, one
 * folder at a time. It waits for each process to exit, then refreshes that folder. Progress,
 * process output and errors go to the context's indicator and logger, and an ExecutionException on
 * one file is logged while the loop goes on.
 */
package com.intellij.javascript.nodejs;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.ide.CommandLineInspectionProgressReporter;
import com.intellij.ide.CommandLineInspectionProjectConfigurator;
import com.intellij.javascript.nodejs.interpreter.NodeCommandLineConfigurator;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterManager;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterRef;
import com.intellij.javascript.nodejs.interpreter.download.NodeJsDownloadService;
import com.intellij.javascript.nodejs.interpreter.download.NodeJsDownloadableInterpreter;
import com.intellij.javascript.nodejs.interpreter.download.NodeJsDownloadableInterpreterType;
import com.intellij.javascript.nodejs.npm.InstallNodeLocalDependenciesAction;
import com.intellij.javascript.nodejs.npm.NpmManager;
import com.intellij.javascript.nodejs.packageJson.PackageJsonFileManager;
import com.intellij.javascript.nodejs.util.NodePackage;
import com.intellij.lang.javascript.ConsoleCommandLineFolder;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.buildTools.npm.rc.NpmCommand;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class NodeJsCommandLineInspectionProjectConfigurator implements CommandLineInspectionProjectConfigurator {

  @Override
  public @NotNull String getName() {
    return "nodejs";
  }

  @Override
  public @NotNull @Nls(capitalization = Nls.Capitalization.Sentence) String getDescription() {
    return JavaScriptBundle.message("js.commandline.configure.nodejs");
  }

  @Override
  public void configureEnvironment(@NotNull ConfiguratorContext context) {
    List<NodeJsDownloadableInterpreter> interpreters = NodeJsDownloadableInterpreterType.getInstance().getInterpretersIfActive();
    // With an empty list nothing is installed; only the first entry is used.
    if (interpreters.size() > 0) {
      NodeJsDownloadService.install(interpreters.get(0), null);
    }
  }

  @Override
  public void configureProject(@NotNull Project project, @NotNull ConfiguratorContext context) {
    CommandLineInspectionProgressReporter logger = context.getLogger();
    Set<VirtualFile> packageJsons = PackageJsonFileManager.getInstance(project).getValidPackageJsonFiles();
    // The first reportMessage argument is a level: this class passes 1 for summaries and errors, 2
    // for skipped files and 3 for raw process output.
    context.getLogger().reportMessage(1, "Detected " + packageJsons.size() + " package.json files under the project to install dependencies");
    // A double keeps the division fractional: with 4 files the fraction is set to 0, 0.25, 0.5 and
    // 0.75 before each one. With no files the loop never runs, so nothing divides by zero.
    double processed = 0;
    ProgressIndicator indicator = context.getProgressIndicator();
    indicator.setIndeterminate(false);
    for (VirtualFile packageJson : packageJsons) {
      indicator.setFraction(processed++ / packageJsons.size());
      // A file the filter rejects is skipped, not installed.
      if (!context.getVirtualFilesFilter().test(packageJson)) {
        logger.reportMessage(2, "File " + packageJson + " is skipped");
        continue;
      }

      try {
        // The interpreter, command-line configurator and npm package are looked up again for every
        // package.json.
        NodeJsInterpreterRef interpreterRef = NodeJsInterpreterManager.getInstance(project).getInterpreterRef();
        NodeCommandLineConfigurator configurer = NodeCommandLineConfigurator.find(interpreterRef, project);
        NodePackage pkg = NpmManager.getInstance(project).getPackageOrThrow();
        VirtualFile dir = packageJson.getParent();
        // The command runs npm install in the folder that holds this package.json.
        GeneralCommandLine commandLine = InstallNodeLocalDependenciesAction.createCommandLine(
          configurer, dir, pkg, NpmCommand.INSTALL, new ConsoleCommandLineFolder());

        OSProcessHandler processHandler = NodeCommandLineUtil.createProcessHandler(commandLine, true);
        processHandler.addProcessListener(new ProcessAdapter() {
          @Override
          public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
            logger.reportMessage(3, event.getText());
          }
        });
        // startNotify begins delivering output to the listener above, and waitFor blocks until the
        // process ends, so installs never overlap.
        processHandler.startNotify();
        processHandler.waitFor();
        // A synchronous, recursive refresh makes the files the install wrote visible before the
        // next folder is handled.
        dir.refresh(false, true);
      }
      catch (ExecutionException e) {
        logger.reportMessage(1, "Error while running npm install: " + e.getMessage());
      }
    }
  }
}
