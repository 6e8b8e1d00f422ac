/*
 * Lists a Gruntfile's tasks by running grunt-cli under a Node interpreter with a bundled tasks
 * directory and a fetcher task. It then parses the one JSON line that task prints into a
 * GruntfileStructure of alias and core tasks. fetchStructure first validates the interpreter and
 * grunt-cli package, then calls doFetchStructure, which builds the command line, runs the process
 * to completion, checks the exit code and parses stdout. Every failure along that path is wrapped
 * by newFetchFail into a JsbtTaskFetchException. A failed first run is repeated once with
 * --verbose.
 */
package com.intellij.lang.javascript.buildTools.grunt;

import com.google.common.base.Splitter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configuration.EnvironmentVariablesData;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.execution.process.CapturingProcessHandler;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.javascript.HelperFilesLocator;
import com.intellij.javascript.nodejs.interpreter.NodeCommandLineConfigurator;
import com.intellij.javascript.nodejs.interpreter.NodeInterpreterUtil;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.library.yarn.YarnPnpNodePackage;
import com.intellij.javascript.nodejs.util.NodePackage;
import com.intellij.lang.javascript.buildTools.base.JsbtInvalidSetting;
import com.intellij.lang.javascript.buildTools.base.JsbtTaskFetchException;
import com.intellij.lang.javascript.buildTools.base.JsbtUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.webcore.util.CommandLineUtil;
import com.intellij.webcore.util.JsonUtil;

import icons.JavaScriptLanguageIcons;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Static helpers only; the private constructor keeps it from being instantiated.
 */
public final class GruntTaskStructureUtil {
  private static final Logger LOG = Logger.getInstance(GruntTaskStructureUtil.class);

  /**
   * Appended as the last argument, so grunt runs this task after loading the bundled directory
   * passed with --tasks.
   */
  private static final String GRUNT_TASK_STRUCTURE_FETCHER_TASK_NAME = "_intellij_grunt_tasks_fetcher";
  /**
   * JSON keys read from each task object; dependencies is read only for alias tasks and targets
   * only for core tasks.
   */
  private static final String NAME_PROP = "name";
  private static final String INFO_PROP = "info";
  private static final String FILE_PATH_PROP = "filePath";
  private static final String MULTI_PROP = "multi";
  private static final String DEPENDENCIES_PROP = "dependencies";
  private static final String TARGETS_PROP = "targets";

  private GruntTaskStructureUtil() {}

  @NotNull
  public static GruntfileStructure fetchStructure(@NotNull Project project,
                                                  @Nullable NodeJsInterpreter interpreter,
                                                  @NotNull String nodeOptions,
                                                  @NotNull NodePackage gruntCliPackage,
                                                  @NotNull VirtualFile gruntfile,
                                                  @NotNull EnvironmentVariablesData envData)
    throws JsbtTaskFetchException {
    List<JsbtInvalidSetting> invalidSettings = checkSettings(interpreter, gruntCliPackage);
    // The explicit null check guarantees the non-null interpreter that doFetchStructure and
    // createCommandLine require, whatever the validator reports.
    if (!invalidSettings.isEmpty() || interpreter == null) {
      throw JsbtTaskFetchException.newInvalidSettings(gruntfile, invalidSettings);
    }
    
    final GruntfileStructure structure;
    try {
      // First attempt runs without --verbose.
      structure = doFetchStructure(project, interpreter, nodeOptions, gruntCliPackage, gruntfile, envData, false);
    }
    catch (JsbtTaskFetchException e) {
      LOG.info("Failed to fetch tasks: " + e.getDescription() + ". Re-fetching in verbose mode to present a detailed error");
      // The retry's exception is not caught, so the caller gets the error from the verbose run,
      // with its fuller output, instead of the first one; on failure grunt is therefore started
      // twice.
      return doFetchStructure(project, interpreter, nodeOptions, gruntCliPackage, gruntfile, envData, true);
    }

    return structure;
  }

  private static GruntfileStructure doFetchStructure(@NotNull Project project,
                                                     @NotNull NodeJsInterpreter interpreter,
                                                     @NotNull String nodeOptions,
                                                     @NotNull NodePackage gruntCliPackage,
                                                     @NotNull VirtualFile gruntfile,
                                                     @NotNull EnvironmentVariablesData envData,
                                                     boolean verboseMode)
    throws JsbtTaskFetchException {

    GeneralCommandLine cmdLine;
    try {
      cmdLine = createCommandLine(project, interpreter, nodeOptions, gruntCliPackage, gruntfile, envData, verboseMode);
    }
    catch (ExecutionException e) {
      // No command line exists yet, so the failure carries only the message and the cause.
      throw newFetchFail(gruntfile, "Failed to construct command line: " + e.getMessage(), null, e,
                         null, null);
    }

    LOG.info("Fetching grunt tasks: " + cmdLine.getCommandLineString());
    // Timing covers the process run and the parsing, and is reported only in the success log.
    final long startTime = System.currentTimeMillis();
    final CapturingProcessHandler processHandler;
    try {
      // Creating the handler starts the process; a launch failure is reported with the command but
      // without output.
      processHandler = new CapturingProcessHandler(cmdLine);
    }
    catch (ExecutionException e) {
      LOG.info("Cannot fetch grunt tasks: cannot run " + cmdLine.getCommandLineString(), e);
      throw newFetchFail(gruntfile, "cannot execute command", cmdLine, e, null, null);
    }
    // Blocks until the process exits, collecting stdout and stderr; no timeout is given here.
    final ProcessOutput processOutput = processHandler.runProcess();
    if (processOutput.getExitCode() != 0) {
      // Output is attached so the error can show what grunt printed.
      throw newFetchFail(gruntfile, "process finished with exit code " + processOutput.getExitCode() + " (a non-zero exit code means an error)",
                         cmdLine, null, processHandler, processOutput);
    }

    // Null means no stdout line held a usable structure, or a load error line was seen first.
    GruntfileStructure structure = parseStructure(gruntfile, processOutput.getStdout());
    if (structure == null) {
      throw newFetchFail(gruntfile, "failed to parse tasks from json", cmdLine, null, processHandler, processOutput);
    }

    LOG.info(String.format("%s: %d alias tasks and %d core tasks listed in %d ms",
                           gruntfile.getPath(),
                           structure.getAliasTasks().size(),
                           structure.getCoreTasks().size(),
                           System.currentTimeMillis() - startTime));
    return structure;
  }

  @NotNull
  private static List<JsbtInvalidSetting> checkSettings(@Nullable NodeJsInterpreter interpreter,
                                                        @NotNull NodePackage gruntCliPackage) {
    // Both checks always run, so an interpreter problem and a package problem are reported
    // together; the list is empty when both pass.
    List<JsbtInvalidSetting> errorInfos = new ArrayList<>(2);
    String interpreterErrorMessage = NodeInterpreterUtil.validateAndGetErrorMessage(interpreter);
    if (interpreterErrorMessage != null) {
      errorInfos.add(new JsbtInvalidSetting("Node interpreter", null, interpreterErrorMessage));
    }
    JsbtInvalidSetting gruntCliPackageError = JsbtUtil.validatePackageDir(gruntCliPackage, "Grunt-cli package", "grunt-cli");
    if (gruntCliPackageError != null) {
      errorInfos.add(gruntCliPackageError);
    }
    return errorInfos;
  }

  @NotNull
  private static JsbtTaskFetchException newFetchFail(@NotNull VirtualFile gruntfile, @NotNull String message,
                                                     @Nullable GeneralCommandLine cmdLine,
                                                     @Nullable ExecutionException prestartException,
                                                     @Nullable ProcessHandler processHandler,
                                                     @Nullable ProcessOutput processOutput) {
    // Fills in the fixed Grunt service, name, icon and a placeholder command description; the
    // nullable arguments are null when the failure happened before that information existed.
    return JsbtTaskFetchException.newFetchFail(gruntfile, GruntService.APPLICATION_SERVICE, "grunt",
                                               JavaScriptLanguageIcons.BuildTools.Grunt.Grunt,
                                               message, cmdLine, "grunt <list tasks>", prestartException, processHandler, processOutput);
  }

  @Nullable
  private static GruntfileStructure parseStructure(@NotNull VirtualFile gruntfile, @NotNull String stdout) {
    // Splitting on '\n' and trimming also strips a trailing '\r' from Windows line endings; blank
    // lines are skipped.
    for (String line : Splitter.on('\n')
      .trimResults()
      .omitEmptyStrings()
      .split(stdout)
    ) {
      // A line such as "Reading Gruntfile.js...ERROR" ends the scan with null at once, even if a
      // JSON line follows later.
      if ((line.startsWith("Reading ") || line.startsWith("Loading ")) && line.endsWith("ERROR")) {
        return null; // unable to load gruntfile
      }
      // Lines are tried in order and the first one that yields a structure wins.
      GruntfileStructure structure = parseStructureFromLine(gruntfile, line);
      if (structure != null) {
        return structure; 
      }
    }
    return null;
  }

  @Nullable
  private static GruntfileStructure parseStructureFromLine(@NotNull VirtualFile gruntfile, @NotNull String line) {
    // Only lines starting with '{' are handed to the JSON parser, so ordinary log lines are
    // skipped cheaply.
    if (!line.startsWith("{")) {
      return null;
    }

    JsonParser parser = new JsonParser();
    Reader reader = null;
    JsonReader jsonReader = null;
    try {
      reader = new StringReader(line);
      jsonReader = new JsonReader(reader);
      jsonReader.setLenient(false);
      JsonElement root = parser.parse(jsonReader);
      if (root.isJsonObject()) {
        return parseStructureFromElement(gruntfile, root.getAsJsonObject());
      }
    }
    catch (Exception e) {
      // ignore
      return null;
    }
    finally {
      // Closing the JsonReader also closes the wrapped StringReader, so only this reader needs
      // closing.
      if (jsonReader != null) {
        try {
          jsonReader.close();
        }
        catch (IOException e) {
          LOG.warn("Can't close jsonReader", e);
        }
      }
    }
    return null;
  }
  
  private static GruntfileStructure parseStructureFromElement(@NotNull VirtualFile gruntfile, @NotNull JsonObject root) {
    JsonArray aliasTaskArray = JsonUtil.getChildAsArray(root, "aliasTasks");
    JsonArray coreTaskArray = JsonUtil.getChildAsArray(root, "coreTasks");
    // Both arrays are required; a JSON object without either is not the fetcher's output, and null
    // lets the scan continue.
    if (aliasTaskArray == null || coreTaskArray == null) {
      return null;
    }
    
    // The structure is created before its tasks because each task keeps a reference to it; the
    // tasks are installed afterwards with setTasks.
    GruntfileStructure structure = new GruntfileStructure(gruntfile);
    
    List<GruntAliasTask> aliasTasks = new ArrayList<>();
    for (JsonElement aliasTask : aliasTaskArray) {
      // Entries that are not objects, or that lack a string name, are silently dropped.
      if (aliasTask.isJsonObject()) {
        JsonObject object = aliasTask.getAsJsonObject();
        final String name = JsonUtil.getChildAsString(object, NAME_PROP);
        if (name != null) {
          // Missing info and filePath stay null, multi defaults to false and a missing list
          // becomes empty, so {"name":"build","dependencies":["a","b"]} gives alias task build
          // with null info, multi false and dependencies [a, b].
          aliasTasks.add(new GruntAliasTask(structure, name,
                                            JsonUtil.getChildAsString(object, INFO_PROP),
                                            JsonUtil.getChildAsString(object, FILE_PATH_PROP),
                                            JsonUtil.getChildAsBoolean(object, MULTI_PROP, false),
                                            ContainerUtil.notNullize(JsonUtil.getChildAsStringList(object, DEPENDENCIES_PROP))));
        }
      }
    }
    List<GruntCoreTask> coreTasks = new ArrayList<>();
    for (JsonElement coreTask : coreTaskArray) {
      if (coreTask.isJsonObject()) {
        JsonObject object = coreTask.getAsJsonObject();
        final String name = JsonUtil.getChildAsString(object, NAME_PROP);
        if (name != null) {
          // Core tasks mirror alias tasks but take their list from targets rather than
          // dependencies.
          coreTasks.add(new GruntCoreTask(structure, name,
                                          JsonUtil.getChildAsString(object, INFO_PROP),
                                          JsonUtil.getChildAsString(object, FILE_PATH_PROP),
                                          JsonUtil.getChildAsBoolean(object, MULTI_PROP, false),
                                          ContainerUtil.notNullize(JsonUtil.getChildAsStringList(object, TARGETS_PROP))));
        }
      }
    }
    structure.setTasks(aliasTasks, coreTasks);
    return structure;
  }

  @NotNull
  public static File getTasksDir() {
    // Resolved inside the bundled helpers directory; this is the directory passed to grunt with
    // --tasks.
    return new File(HelperFilesLocator.getBundledHelpersDir(), "buildTools/grunt/tasks");
  }

  @NotNull
  private static GeneralCommandLine createCommandLine(@NotNull Project project,
                                                      @NotNull NodeJsInterpreter interpreter,
                                                      @NotNull String nodeOptions,
                                                      @NotNull NodePackage gruntCliPackage,
                                                      @NotNull VirtualFile gruntfile,
                                                      @NotNull EnvironmentVariablesData envData,
                                                      boolean verboseMode)
    throws ExecutionException {
    GeneralCommandLine cmdLine = new GeneralCommandLine();
    // UTF-8 is the charset used for the process's output, which is what gets parsed.
    cmdLine.withCharset(StandardCharsets.UTF_8);

    envData.configureCommandLine(cmdLine, true);

    File gruntfileDir = VfsUtilCore.virtualToIoFile(gruntfile).getParentFile();
    // Grunt runs from the directory that contains the Gruntfile.
    CommandLineUtil.setWorkingDirectory(cmdLine, gruntfileDir, true);

    // Trimming means blank options add no parameters; the options are parsed into separate
    // arguments and placed before the script, so Node reads them as its own options.
    nodeOptions = nodeOptions.trim();
    cmdLine.addParameters(ParametersList.parse(nodeOptions));

    // Yarn PnP packages have no plain bin path to run, so they are started through yarn run
    // instead.
    if (gruntCliPackage instanceof YarnPnpNodePackage) {
      ((YarnPnpNodePackage)gruntCliPackage).addYarnRunToCommandLine(cmdLine, project, interpreter, null);
    }
    else {
      cmdLine.addParameter(getGruntCliMainFilePath(gruntCliPackage));
    }
    // Keeps stdout as plain text for the line-based parsing in parseStructure.
    cmdLine.addParameter("--no-color");
    if (verboseMode) {
      cmdLine.addParameter("--verbose");
    }
    cmdLine.addParameter("--gruntfile");
    // Converted to the platform's path separators before being passed to grunt.
    cmdLine.addParameter(FileUtil.toSystemDependentName(gruntfile.getPath()));
    cmdLine.addParameter("--tasks");
    final File tasks = getTasksDir();
    cmdLine.addParameter(tasks.getAbsolutePath());
    // The fetcher task name comes last, after all the options.
    cmdLine.addParameter(GRUNT_TASK_STRUCTURE_FETCHER_TASK_NAME);
    final NodeCommandLineConfigurator configurator = NodeCommandLineConfigurator.find(interpreter);
    // The interpreter is applied only through this configurator, once all parameters are in place.
    configurator.configure(cmdLine);
    return cmdLine;
  }

  @NotNull
  public static String getGruntCliMainFilePath(@NotNull NodePackage gruntCliPackage) {
    // For a package at /p/node_modules/grunt-cli this returns the absolute path
    // /p/node_modules/grunt-cli/bin/grunt, using the platform's separators.
    return new File(gruntCliPackage.getSystemDependentPath(), "bin" + File.separator + "grunt").getAbsolutePath();
  }
}
