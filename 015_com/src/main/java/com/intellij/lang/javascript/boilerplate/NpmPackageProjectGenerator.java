/*
 * Creates a new project by running a Node.js package's generator, or an npx command, as an
 * external process in the project directory or a temporary directory, with its output shown in a
 * Run console. generateProject resolves the interpreter and waits for the project to initialize
 * and for the interpreter to be installed. It then starts the process through generate and commits
 * the module's content-root changes without waiting for the process to end. When the process
 * terminates, a listener refreshes the base directory, clears the GENERATING flag and runs the
 * postInstall callback. That callback may copy output out of the temporary directory and, once
 * indexing is over, registers npm build files and guesses linters. The nested peer builds the
 * wizard's interpreter and package fields and validates them into a Settings snapshot.
 */
package com.intellij.lang.javascript.boilerplate;

import com.google.common.io.Files;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.filters.Filter;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.execution.ui.RunContentManager;
import com.intellij.execution.ui.RunnerLayoutUi;
import com.intellij.ide.file.BatchFileChangeListener;
import com.intellij.ide.projectView.actions.MarkRootActionBase;
import com.intellij.ide.util.projectWizard.ModuleNameLocationSettings;
import com.intellij.ide.util.projectWizard.SettingsStep;
import com.intellij.ide.util.projectWizard.WebProjectTemplate;
import com.intellij.javascript.nodejs.NodeCommandLineUtil;
import com.intellij.javascript.nodejs.interpreter.NodeCommandLineConfigurator;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterField;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterManager;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterRef;
import com.intellij.javascript.nodejs.interpreter.download.NodeJsDownloadService;
import com.intellij.javascript.nodejs.interpreter.download.NodeJsDownloadableInterpreterType;
import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreter;
import com.intellij.javascript.nodejs.packageJson.PackageJsonDependenciesExternalUpdateManager;
import com.intellij.javascript.nodejs.util.NodePackage;
import com.intellij.javascript.nodejs.util.NodePackageField;
import com.intellij.javascript.nodejs.util.NodePackageRef;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.buildTools.npm.NpmScriptsService;
import com.intellij.lang.javascript.buildTools.npm.PackageJsonUtil;
import com.intellij.lang.javascript.linter.JSLinterGuesser;
import com.intellij.lang.javascript.modules.ConsoleProgress;
import com.intellij.notification.NotificationDisplayType;
import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.util.BackgroundTaskUtil;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.startup.StartupManager;
import com.intellij.openapi.ui.LabeledComponent;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.ui.VerticalFlowLayout;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.platform.ProjectGeneratorPeer;
import com.intellij.platform.ProjectTemplate;
import com.intellij.ui.HideableDecorator;
import com.intellij.ui.TextAccessor;
import com.intellij.ui.content.Content;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class NpmPackageProjectGenerator extends WebProjectTemplate<NpmPackageProjectGenerator.Settings> implements ProjectTemplate {
  /**
   * Used as both the runner layout id and the console content id in generate.
   */
  private static final String ID = "none";
  private static final Logger LOG = Logger.getInstance(NpmPackageProjectGenerator.class);

  /**
   * Per-project user-data flag. generateProject and generate set it to TRUE; generate clears it to
   * null when process creation fails or when the process terminates. isGenerating reads it.
   */
  private static final Key<Boolean> GENERATING = Key.create(NpmPackageProjectGenerator.class.getSimpleName() + ".generating");

  /**
   * Shows the error balloon when generateProject catches an ExecutionException.
   */
  public static final NotificationGroup NOTIFICATION_GROUP = new NotificationGroup("Project generator",
                                                                                  NotificationDisplayType.BALLOON,
                                                                                  true);

  /**
   * The returned filters are added to the output console before the console attaches to the
   * process.
   */
  protected abstract Filter @NotNull [] filters(@NotNull Project project, @NotNull VirtualFile baseDir);

  @Deprecated
  protected @NotNull String executable(String pkgPath) {
    // Wraps the path in a NodePackage and uses the NodePackage overload.
    return executable(new NodePackage(pkgPath));
  }

  protected @NotNull String executable(@NotNull NodePackage pkg) {
    // When the package has no bin file this returns an empty string, and generate passes that
    // string as the first command-line argument for non-npx packages.
    File file = pkg.findBinFile();
    return file != null ? file.getAbsolutePath() : "";
  }

  protected String @NotNull [] generatorArgs(@NotNull Project project, @NotNull VirtualFile baseDir) {
    // Default adds no extra arguments; the three-argument overload below delegates here unless
    // overridden.
    return ArrayUtil.EMPTY_STRING_ARRAY;
  }

  protected abstract void customizeModule(@NotNull VirtualFile baseDir, ContentEntry contentEntry);

  protected abstract @NotNull String packageName();

  protected List<String> packageNames() {
    // Default is a one-element list. The peer uses it both for the package field's descriptor and
    // for picking the preferred installed package.
    return Collections.singletonList(packageName());
  }

  protected abstract @NotNull String presentablePackageName();

  protected @NotNull List<NpxPackageDescriptor.NpxCommand> getNpxCommands() {
    // Default is empty. When a subclass returns commands, the peer tries the first one as the
    // initial package selection.
    return Collections.emptyList();
  }

  private void generateApp(@NotNull NodeJsInterpreter node, @NotNull Settings settings, @NotNull VirtualFile baseDir, @NotNull Project project)
    throws ExecutionException {
    // Computed once and handed to both the callback and the process, because with generateInTemp
    // each workingDir call creates a new temporary directory, and the copy must read the same
    // directory the generator wrote to.
    File workingDir = workingDir(settings, baseDir);
    Runnable postInstall = postInstall(project, baseDir, workingDir);
    ProcessHandler handler =
      generate(node, settings.myPackage, pkg -> executable(pkg), baseDir, workingDir, project, postInstall,
               JavaScriptBundle.message("generating.0", baseDir.getName()),
               filters(project, baseDir), generatorArgs(project, baseDir, settings));
    // Receives the handler after generate has already called startNotify on it.
    onProcessHandlerCreated(handler);
  }

  /**
   * Default does nothing with the handler.
   */
  protected void onProcessHandlerCreated(@NotNull ProcessHandler processHandler) {
  }

  /**
   * Returns extra command line arguments passed to the generator.
   */
  protected String[] generatorArgs(Project project, VirtualFile dir, Settings settings) {
    // Default ignores the settings and uses the two-argument variant.
    return generatorArgs(project, dir);
  }

  /**
   * The returned {@code callback} runs when the generation process terminates;
   * its work is done on a pooled thread.
   *
   */
  @Deprecated
  protected @NotNull Runnable postInstall(@NotNull   NodeJsLocalInterpreter interpreter,
                                          @NotNull Project project,
                                          @NotNull VirtualFile baseDir, File workingDir) {
    // The interpreter argument is not used; the call delegates to the three-argument variant.
    return postInstall(project, baseDir, workingDir);
  }

  protected @NotNull Runnable postInstall(@NotNull Project project, @NotNull VirtualFile baseDir, File workingDir) {
    // The outer runnable is run from processTerminated; its body is moved to a pooled thread so
    // the copy and the refresh run off the listener's thread.
    return () -> {
      ApplicationManager.getApplication().executeOnPooledThread(() -> {
        // Copies workingDir/<baseDir name> into baseDir. For example, with baseDir /home/u/app and
        // a temp dir /tmp/t1, it copies /tmp/t1/app into /home/u/app, then refreshes baseDir
        // recursively.
        if (generateInTemp()) {
          try {
            BackgroundTaskUtil.syncPublisher(BatchFileChangeListener.TOPIC).batchChangeStarted(project, JavaScriptBundle.message("copying.files", new Object[0]));
            FileUtil.copyDir(new File(workingDir, baseDir.getName()), VfsUtilCore.virtualToIoFile(baseDir));
            VfsUtil.markDirtyAndRefresh(false, true, true, baseDir);
          }
          catch (IOException e) {
            // An IOException during the copy is rethrown as an Error. The finally block still
            // reports the batch change as completed, so the started and completed events stay
            // paired.
            throw new Error(e);
          }
          finally {
            BackgroundTaskUtil.syncPublisher(BatchFileChangeListener.TOPIC).batchChangeCompleted(project);
          }
        }
        // The project may have been closed while the generator ran; nothing further is done then.
        if (project.isDisposed()) return;

        // Defers build-file setup and linter guessing until the project leaves dumb mode.
        DumbService.getInstance(project).runWhenSmart(() -> {
          onGettingSmartAfterProjectGeneration(project, baseDir);
        });
      });
    };
  }

  /**
   * Overrides replace both steps unless they call super.
   */
  protected void onGettingSmartAfterProjectGeneration(@NotNull Project project, @NotNull VirtualFile baseDir) {
    initBuildfiles(project);
    JSLinterGuesser.guessLinters(project, true);
  }

  private static void initBuildfiles(@NotNull Project project) {
    // Registers every detected build file with the file manager. The tool window is marked
    // available even when the list is empty.
    NpmScriptsService scriptsService = NpmScriptsService.getInstance(project);
    List<VirtualFile> buildfiles = scriptsService.detectAllBuildfiles();
    for (VirtualFile buildfile : buildfiles) {
      scriptsService.getFileManager().addBuildfile(buildfile);
    }
    scriptsService.getToolWindowManager().setAvailable();
  }

  /**
   * Executes external process in node.js environment. Generated console displayed in the Run window.
   *
   */
  @Deprecated
  public static void generate(@NotNull NodeJsLocalInterpreter interpreter,
                              @NotNull
                              String pathToExecutables, @NotNull VirtualFile baseDir, @NotNull File workingDir,
                              @NotNull Project project, final @Nullable Runnable callback,
                              Filter @NotNull [] consoleFilters, String... parameters) throws ExecutionException {
    // Finds the package root by walking up from the executable to the nearest package.json. If
    // none is found, the executable path itself becomes the package. The executable function
    // always returns the given path, whatever package it receives, and the returned handler is
    // dropped.
    VirtualFile file = LocalFileSystem.getInstance().findFileByPath(pathToExecutables);
    VirtualFile packageJson = file != null ? PackageJsonUtil.findUpPackageJson(file) : null;
    VirtualFile pkgDir = packageJson != null ? packageJson.getParent() : null;
    NodePackage myPackage = pkgDir != null ? new NodePackage(pkgDir.getPath()) : new NodePackage(pathToExecutables);
    generate(interpreter, myPackage, pkg -> pathToExecutables, baseDir, workingDir, project, callback, consoleFilters, parameters);
  }

  @Deprecated
  public static @NotNull ProcessHandler generate(@NotNull NodeJsInterpreter interpreter,
                                                 @NotNull NodePackage pkg,
                                                 @NotNull
                                                 Function<? super NodePackage, String> pathToExecutable, @NotNull VirtualFile baseDir,
                                                 @NotNull File workingDir, @NotNull Project project,
                                                 final @Nullable Runnable callback,
                                                 Filter @NotNull [] consoleFilters, String... parameters) throws ExecutionException {
    // Uses the standard "generating" title built from the base directory name.
    return generate(interpreter, pkg, pathToExecutable, baseDir, workingDir, project, callback,
                    JavaScriptBundle.message("generating.0", baseDir.getName()), consoleFilters, parameters);
  }

  /**
   * Executes external process in node.js environment. Generated console displayed in the Run window.
   *
   */
  public static @NotNull ProcessHandler generate(@NotNull NodeJsInterpreter interpreter,
                                                 @NotNull NodePackage pkg,
                                                 @NotNull
                                                 Function<? super NodePackage, String> pathToExecutable, @NotNull VirtualFile baseDir,
                                                 @NotNull File workingDir, @NotNull Project project,
                                                 final @Nullable Runnable callback, @NotNull @Nls String title,
                                                 Filter @NotNull [] consoleFilters, String... parameters) throws ExecutionException {
    // Every exit from generation has to run this runnable; the termination listener below and the
    // failure path around process handler creation do so.
    Runnable done = PackageJsonDependenciesExternalUpdateManager.getInstance(project).externalUpdateStarted(null, null);
    // Set after the external-update session opens. Both are undone together in the catch below and
    // in processTerminated.
    GENERATING.set(project, Boolean.TRUE);

    NodeCommandLineConfigurator configurator = NodeCommandLineConfigurator.find(interpreter);
    // When the system property is unset it reads as false, so true is passed to createCommandLine;
    // setting the property to true passes false.
    boolean useConsoleViewImpl = Boolean.getBoolean("npm.project.generators.ConsoleViewImpl");
    GeneralCommandLine commandLine = NodeCommandLineUtil.createCommandLine(!useConsoleViewImpl);

    List<String> arguments = new ArrayList<>();
    // An npx package supplies its whole argument list from the interpreter, and the executable
    // function is not called. Otherwise the single executable path comes first. For example,
    // "/p/.bin/gen" plus parameters ["app", "--yes"] gives [/p/.bin/gen, app, --yes].
    if (pkg instanceof NpxPackageDescriptor.NpxNodePackage) {
      arguments.addAll(((NpxPackageDescriptor.NpxNodePackage)pkg).getArguments(interpreter));
    }
    else {
      arguments.add(pathToExecutable.fun(pkg));
    }
    ContainerUtil.addAll(arguments, parameters);
    commandLine.addParameters(arguments);
    // This is either the fresh temporary directory or the base directory, as chosen by workingDir.
    commandLine.setWorkDirectory(workingDir.getPath());
    commandLine.setCharset(StandardCharsets.UTF_8);

    NodeCommandLineUtil.configureUsefulEnvironment(commandLine);
    // Only for a local interpreter, its directory is put in front of the inherited PATH, so
    // processes started by the generator find that node first. For example, /opt/node/bin/node
    // with PATH=/usr/bin gives "/opt/node/bin:/usr/bin" on Unix; an empty PATH gives just
    // "/opt/node/bin".
    if (interpreter instanceof NodeJsLocalInterpreter) {
      String nodeJsDir =
        PathUtil.getParentPath(((NodeJsLocalInterpreter)interpreter).getInterpreterSystemDependentPath());
      String path = commandLine.getParentEnvironment().get("PATH");
      path = StringUtil.isEmpty(path) ? nodeJsDir : nodeJsDir + File.pathSeparatorChar + path;
      commandLine.getEnvironment().put("PATH", path);
    }
    ProcessHandler handler;
    try {
      // If configuring the command or creating the handler fails, no termination listener exists
      // yet. The catch therefore ends the external update and clears the flag itself before
      // rethrowing.
      configurator.configure(commandLine);
      handler = NodeCommandLineUtil.createProcessHandler(commandLine, false);
    }
    catch (ExecutionException e) {
      done.run();
      GENERATING.set(project, null);
      throw e;
    }
    // Filters are added before attachToProcess so they apply to the output once the console is
    // attached.
    ConsoleView console = NodeCommandLineUtil.createConsole(handler, project, false);
    for (final Filter filter : consoleFilters) {
      console.addMessageFilter(filter);
    }
    console.attachToProcess(handler);
    ConsoleProgress.install(console, handler);
    // Paired with batchChangeCompleted, which runs as the last step of processTerminated.
    BackgroundTaskUtil.syncPublisher(BatchFileChangeListener.TOPIC)
      .batchChangeStarted(project, JavaScriptBundle.message("project.generation", new Object[0]));

    // Registered before startNotify at the end of this method, so it is already in place when
    // event delivery starts.
    handler.addProcessListener(new ProcessAdapter() {
      @Override
      public void processTerminated(@NotNull ProcessEvent event) {
        // Refreshes synchronously and recursively, then loads the children, so the generated files
        // are visible before the callback runs.
        baseDir.refresh(false, true);
        baseDir.getChildren(); // load dir contents
        handler.notifyTextAvailable("Done\n", ProcessOutputTypes.SYSTEM);
        // Order on termination: end the external update, clear the flag, run the callback, and
        // complete the batch. The postInstall callback moves its work to a pooled thread, so its
        // copy can still be running after isGenerating already returns false.
        done.run();
        GENERATING.set(project, null);
        if (callback != null) {
          callback.run();
        }
        BackgroundTaskUtil.syncPublisher(BatchFileChangeListener.TOPIC).batchChangeCompleted(project);
      }
    });
    Executor defaultExecutor = DefaultRunExecutor.getRunExecutorInstance();
    // A layout UI titled with the title is built and the console content is added to it. The
    // descriptor wraps the console directly and is shown with the default Run executor.
    RunnerLayoutUi ui = RunnerLayoutUi.Factory.getInstance(project).create(ID, title, title, project);
    Content consoleContent = ui.createContent(ID, console.getComponent(), title, null, console.getPreferredFocusableComponent());
    ui.addContent(consoleContent);
    RunContentDescriptor descriptor = new RunContentDescriptor(console, handler, console.getComponent(), title);
    descriptor.setAutoFocusContent(true);

    RunContentManager.getInstance(project).showRunContent(defaultExecutor, descriptor);
    // Started last, after the console, the listener and the Run tab are all set up.
    handler.startNotify();

    return handler;
  }

  @Override
  public void generateProject(@NotNull final Project project,
                              @NotNull final VirtualFile baseDir,
                              final @NotNull Settings settings,
                              @NotNull final com.intellij.openapi.module.Module module) {
    // The assertion only takes effect when assertions are enabled; otherwise a null interpreter
    // reaches ensureInstalled.
    NodeJsInterpreter interpreter = settings.myInterpreterRef.resolve(project);
    assert interpreter != null;

    // Set before the project finishes initializing, so isGenerating reports true across the wait
    // for initialization and installation; generate sets it again.
    GENERATING.set(project, Boolean.TRUE);
    StartupManager.getInstance(project).runWhenProjectIsInitialized(() -> {
      NodeJsDownloadService.getInstance().ensureInstalled(null, interpreter, newInterpreter -> {
        try {
          // ensureInstalled may hand back a different interpreter, for example after a download. A
          // new ref is stored as the project interpreter in that case; otherwise the ref from the
          // settings is kept.
          NodeJsInterpreterRef interpreterRef = newInterpreter != interpreter
                                                ? NodeJsInterpreterRef.create(newInterpreter)
                                                : settings.myInterpreterRef;
          NodeJsInterpreterManager.getInstance(project).setInterpreterRef(interpreterRef);

          // generateApp returns once the process has started. The module customization and commit
          // below therefore run while the generator may still be writing files.
          generateApp(newInterpreter, settings, baseDir, project);

          final ModifiableRootModel model = ModuleRootManager.getInstance(module).getModifiableModel();
          final ContentEntry contentEntry = MarkRootActionBase.findContentEntry(model, baseDir);
          customizeModule(baseDir, contentEntry);
          // The root model is committed and the project saved inside a write action.
          ApplicationManager.getApplication().runWriteAction((Runnable)() -> {
            model.commit();
            project.save();
          });
        }
        catch (ExecutionException e) {
          // When generateApp throws, the model is neither customized nor committed. The error is
          // shown as a balloon titled with the generator name and is also logged.
          NOTIFICATION_GROUP.createNotification(JavaScriptBundle.message("notification.title.cannot.generate", getName()),
                                                StringUtil.notNullize(StringUtil.getMessage(e)), NotificationType.ERROR, null)
            .notify(project);
          LOG.warn(e);
        }
      });
    });
  }

  @Override
  public @NotNull ProjectGeneratorPeer<Settings> createPeer() {
    return new NpmPackageGeneratorPeer();
  }

  /**
   * The package names, the presentable name and the path validator are captured from the enclosing
   * generator when the peer is built. createPanel builds a standalone panel, while buildUI puts
   * the same two fields into the wizard's settings step.
   */
  public class NpmPackageGeneratorPeer implements ProjectGeneratorPeer<Settings> {
    private final JPanel myPanel;
    private final @NotNull List<String> myPackageNames;
    private final @NotNull @NlsSafe String myPresentablePackageName;
    /**
     * Bound to the enclosing generator's validateProjectPath.
     */
    private final @NotNull java.util.function.Function<String, @NlsContexts.DialogMessage String> myValidator;
    private NodeJsInterpreterField myInterpreterField;
    private NodePackageField myPackageField;
    /**
     * Set by buildUI when the step offers module name and location settings; otherwise validate
     * looks it up in the Swing tree, and it may stay null.
     */
    private TextAccessor myLocation;

    public NpmPackageGeneratorPeer() {
      myPackageNames = packageNames();
      myPresentablePackageName = presentablePackageName();
      myValidator = NpmPackageProjectGenerator.this::validateProjectPath;
      // Must come last, because createPanel and createAndInitPackageField read the two fields
      // assigned above.
      myPanel = createPanel();
    }

    protected NodePackageField getPackageField() {
      return myPackageField;
    }

    protected JPanel createPanel() {
      JPanel panel = new JPanel(new VerticalFlowLayout());

      // The default project stands in for the one being created, since the wizard runs before that
      // project exists.
      final Project project = ProjectManager.getInstance().getDefaultProject();

      myInterpreterField = createAndInitInterpreterField(project);
      LabeledComponent<NodeJsInterpreterField> component =
        LabeledComponent.create(myInterpreterField, NodeJsInterpreterField.getLabelTextForComponent());
      component.setLabelLocation(BorderLayout.WEST);
      panel.add(component);

      // Created after the interpreter field because it reads myInterpreterField for both the
      // descriptor and the preferred-package lookup.
      myPackageField = createAndInitPackageField(myInterpreterField);
      LabeledComponent<NodePackageField> labeledField =
        LabeledComponent.create(myPackageField, myPresentablePackageName);
      // Anchoring to the interpreter row's label aligns both labels.
      labeledField.setAnchor(component.getLabel());
      labeledField.setLabelLocation(BorderLayout.WEST);
      panel.add(labeledField);
      return panel;
    }

    private @NotNull NodeJsInterpreterField createAndInitInterpreterField(Project project) {
      NodeJsDownloadableInterpreterType type = NodeJsDownloadableInterpreterType.getInstance();
      // Downloading is offered only when the generator allows it and the downloadable type is
      // active. Then the first downloadable interpreter is preselected; otherwise the default
      // project's interpreter ref is used.
      boolean allowDownload = allowDownload() && type.isActive();
      NodeJsInterpreterField field = new NodeJsInterpreterField(project, false, allowDownload) {
        @Override
        public boolean isDefaultProjectInterpreterField() {
          // Marks this field as the interpreter field of the default project.
          return true;
        }
      };
      if (allowDownload) {
        field.setInterpreterRef(NodeJsInterpreterRef.create(type.getInterpreters().iterator().next()));
      }
      else {
        field.setInterpreterRef(NodeJsInterpreterManager.getInstance(project).getInterpreterRef());
      }
      return field;
    }

    protected @NotNull NodePackageField createAndInitPackageField(@NotNull NodeJsInterpreterField interpreterField) {
      List<NpxPackageDescriptor.NpxCommand> npxCommands = getNpxCommands();
      NodePackageField field = new NodePackageField(myInterpreterField, new NpxPackageDescriptor(myPackageNames, npxCommands), null);
      NodeJsInterpreter interpreter = myInterpreterField.getInterpreter();
      // Starts from the preferred installed package matching the names. The npx package for the
      // first npx command replaces it only when createIfAvailable returns non-null for the current
      // interpreter.
      NodePackage selected = NodePackage.findPreferredPackage(myInterpreterField.getProject(), myPackageNames, interpreter);
      NpxPackageDescriptor.NpxCommand firstNpxCommand = ContainerUtil.getFirstItem(npxCommands);
      if (firstNpxCommand != null) {
        NpxPackageDescriptor.NpxNodePackage npx = NpxPackageDescriptor.createIfAvailable(interpreter, firstNpxCommand);
        if (npx != null) {
          selected = npx;
        }
      }
      field.setSelected(selected);
      return field;
    }

    @Override
    public @NotNull JComponent getComponent() {
      return myPanel;
    }

    @Override
    public void buildUI(@NotNull SettingsStep settingsStep) {
      ModuleNameLocationSettings field = settingsStep.getModuleNameLocationSettings();
      if (field != null) {
        // The accessor exposes the module name, so in this case validateProjectPath receives the
        // module name rather than a path.
        myLocation = new TextAccessor() {
          @Override
          public void setText(String text) {
            field.setModuleName(text);
          }

          @Override
          public String getText() {
            return field.getModuleName();
          }
        };
      }
      settingsStep.addSettingsField(NodeJsInterpreterField.getLabelTextForComponent(), myInterpreterField);
      settingsStep.addSettingsField(UIUtil.replaceMnemonicAmpersand(myPresentablePackageName), myPackageField);
    }

    @Override
    public @NotNull
    Settings getSettings() {
      // Uses the three-argument constructor, so the field's own selected ref is kept instead of
      // being derived from the package.
      return new Settings(myInterpreterField.getInterpreterRef(), myPackageField.getSelectedRef(), myPackageField.getSelected());
    }

    @Override
    public @Nullable
    ValidationInfo validate() {
      // Checks run in order and the first failure is returned: missing interpreter, invalid
      // interpreter, package error, location error. A null result means the settings are valid.
      NodeJsInterpreter interpreter = myInterpreterField.getInterpreter();
      if (interpreter == null) {
        return new ValidationInfo(JavaScriptBundle.message("dialog.message.node.interpreter.unspecified.error.text", new Object[0]), myInterpreterField);
      }
      String message = interpreter.validate(null);
      if (message != null) {
        return new ValidationInfo(message, myInterpreterField);
      }
      NodePackage pkg = myPackageField.getSelected();

      // An npx package is checked against the interpreter. Any other package is checked using its
      // label with the mnemonic ampersand removed.
      message =
        pkg instanceof NpxPackageDescriptor.NpxNodePackage
        ? ((NpxPackageDescriptor.NpxNodePackage)pkg).getErrorMessage(interpreter)
        : pkg.getErrorMessage(UIUtil.replaceMnemonicAmpersand(myPresentablePackageName));
      if (message != null) {
        return new ValidationInfo(message, myPackageField);
      }

      if (myLocation == null) {
        // The lookup is repeated on each validate call for as long as no field has been found.
        myLocation = findLocationField();
      }

      // With no location field, the location check is skipped. A location error is shown without
      // an anchor component.
      String myLocationError = myLocation != null ? myValidator.apply(myLocation.getText()) : null;
      if (myLocationError != null) {
        return new ValidationInfo(myLocationError);
      }
      return null;
    }

    @Override
    public boolean isBackgroundJobRunning() {
      return false;
    }

    @Override
    public void addSettingsListener(final @NotNull SettingsListener listener) {
      // Every interpreter or package change re-runs validate and reports validity, and the current
      // state is reported once right away.
      myInterpreterField.addChangeListener(interpreter -> listener.stateChanged(validate() == null));
      myPackageField.addSelectionListener(pkg -> listener.stateChanged(validate() == null));
      listener.stateChanged(validate() == null);
    }

    private @Nullable TextAccessor findLocationField() {
      if (myInterpreterField.getParent() == null || myInterpreterField.getParent().getParent() == null) {
        return null;
      }
      // Three levels above the interpreter field. If the first child of this ancestor's first
      // child has a class name starting with HideableDecorator's (which also matches nested
      // classes such as HideableDecorator$1), the text field is searched one level above the
      // ancestor. Otherwise it is searched in the grandparent's first child. Any missing or
      // mismatched link gives null.
      final Container ancestor = myInterpreterField.getParent().getParent().getParent();
      if (String.valueOf(Optional.ofNullable(ancestor)
                           .map(container -> ObjectUtils.tryCast(container.getComponent(0), Container.class))
                           .map(container -> container.getComponent(0))
                           .map(Object::getClass)
                           .map(Class::getName).orElse(""))
        .startsWith(HideableDecorator.class.getName())) {
        return Optional.ofNullable(ancestor)
          .map(Container::getParent)
          .map(component -> ObjectUtils.tryCast(component.getComponent(0), Container.class))
          .map(container -> ObjectUtils.tryCast(container.getComponent(0), LabeledComponent.class))
          .map(labeledComponent -> ObjectUtils.tryCast(labeledComponent.getComponent(), TextAccessor.class))
          .orElse(null);
      }
      else {
        return ObjectUtils
          .doIfCast(myInterpreterField.getParent().getParent().getComponent(0),
                    LabeledComponent.class,
                    c -> ObjectUtils.tryCast(c.getComponent(), TextAccessor.class));
      }
    }
  }

  /**
   * Validates the project location. Returns an error message, or null if the location is valid.
   *
   */
  protected @NlsContexts.DialogMessage String validateProjectPath(@NotNull String path) {
    return null;
  }

  /**
   * Immutable snapshot of the wizard choices: generateProject resolves myInterpreterRef, and
   * generateApp runs myPackage.
   */
  public static class Settings extends UserDataHolderBase {
    public final NodeJsInterpreterRef myInterpreterRef;
    public final NodePackageRef myPackageRef;
    public final NodePackage myPackage;

    public Settings(@NotNull NodeJsInterpreterRef interpreterRef, @NotNull NodePackage pkg) {
      myInterpreterRef = interpreterRef;
      // The two-argument form derives the ref from the package.
      myPackageRef = NodePackageRef.create(pkg);
      myPackage = pkg;
    }

    public Settings(@NotNull NodeJsInterpreterRef interpreterRef, @NotNull NodePackageRef packageRef, @NotNull NodePackage pkg) {
      myInterpreterRef = interpreterRef;
      myPackageRef = packageRef;
      myPackage = pkg;
    }
  }

  /**
   * Tells whether a project is currently being generated.
   *
   */
  public static boolean isGenerating(@NotNull Project project) {
    // Reference comparison is enough because the only non-null value ever stored is Boolean.TRUE;
    // an absent flag gives false.
    return GENERATING.get(project) == Boolean.TRUE;
  }

  protected @NotNull File workingDir(Settings settings, @NotNull VirtualFile baseDir) {
    if (generateInTemp()) {
      // Each call creates a new temporary directory, which is why generateApp calls this only
      // once.
      return Files.createTempDir();
    }
    else {
      return VfsUtilCore.virtualToIoFile(baseDir);
    }
  }

  protected boolean generateInTemp() {
    // When true, generation runs in a temporary directory and postInstall copies the result into
    // the base directory.
    return false;
  }

  protected boolean allowDownload() {
    // Combined with the downloadable interpreter type being active, this decides whether the
    // interpreter field offers a download.
    return true;
  }
}
