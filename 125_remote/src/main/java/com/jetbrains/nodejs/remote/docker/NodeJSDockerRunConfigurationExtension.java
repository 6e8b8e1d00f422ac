/*
 * Connects Node.js run configurations to remote interpreters whose connection type is Docker, so
 * that files are transferred to a container and the process runs inside it. overrideFileTransfer
 * builds a DockerFileTransfer whose path mappings send the project base directory to /opt/project.
 * createRemoteRuntimeSession returns a session helper that starts the command in a container. When
 * the generate-image flag is set, the helper writes a shell script and a Dockerfile into the
 * project base directory and builds an image that runs npm install against package.json; the
 * script then serves as the interpreter. Container settings and the flag live on the configuration
 * as copyable user data and are persisted by readExternal and writeExternal.
 */
package com.jetbrains.nodejs.remote.docker;

import com.intellij.configurationStore.XmlSerializer;
import com.intellij.docker.agent.settings.DockerVolumeBindingImpl;
import com.intellij.docker.remote.DockerContainerSettings;
import com.intellij.docker.remote.DockerCredentialsHolder;
import com.intellij.docker.remote.DockerCredentialsType;
import com.intellij.docker.remote.run.runtime.DockerAgentBuildImageConfig;
import com.intellij.docker.remote.run.runtime.DockerExecProcess;
import com.intellij.docker.remote.run.runtime.DockerUtil;
import com.intellij.docker.remote.run.runtime.RemoteDockerApplicationRuntime;
import com.intellij.docker.remote.run.runtime.RemoteDockerRuntime;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.process.KillableColoredProcessHandler;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.javascript.debugger.CommandLineDebugConfigurator;
import com.intellij.javascript.nodejs.NodeFileTransfer;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterChangeListener;
import com.intellij.javascript.nodejs.interpreter.remote.NodeJSRemoteInterpreterManager;
import com.intellij.javascript.nodejs.interpreter.remote.NodeJSRemoteSdkAdditionalData;
import com.intellij.javascript.nodejs.interpreter.remote.NodeJsRemoteInterpreter;
import com.intellij.lang.javascript.buildTools.npm.PackageJsonUtil;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.remote.RemoteSdkAdditionalData;
import com.intellij.remoteServer.util.ServerRuntimeException;
import com.intellij.util.Consumer;
import com.intellij.util.PathMappingSettings;
import com.intellij.util.SystemProperties;
import com.jetbrains.nodejs.NodeJSBundle;
import com.jetbrains.nodejs.run.NodeJSRunConfigurationExtension;
import com.jetbrains.nodejs.run.NodeJSRuntimeSession;
import com.jetbrains.nodejs.run.NodeJsRunConfiguration;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.jdom.Attribute;
import org.jdom.DataConversionException;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each public entry point first checks isMatchingConfiguration and resolves Docker credentials,
 * and returns null or does nothing when either is missing.
 */
public class NodeJSDockerRunConfigurationExtension extends NodeJSRunConfigurationExtension {

  private static final Logger LOG = Logger.getInstance(NodeJSDockerRunConfigurationExtension.class);

  /**
   * Resolves the remote SDK data and Docker credentials once, in the constructor. Both fields stay
   * null when the interpreter is not remote or when the lookup throws ExecutionException, so
   * callers must null-check getDockerCredentialsHolder before using it.
   */
  static class ParametersWorker {
    private final Project myProject;
    private RemoteSdkAdditionalData mySdkAdditionalData;
    private DockerCredentialsHolder myDockerCredentialsHolder;
    private PathMappingSettings myMappings;

    ParametersWorker(@NotNull NodeJsRunConfiguration configuration) {
      myProject = configuration.getProject();
      final NodeJsRemoteInterpreter remoteInterpreter = NodeJsRemoteInterpreter.tryCast(configuration.getInterpreter());
      if (remoteInterpreter == null) {
        return;
      }
      try {
        final NodeJSRemoteInterpreterManager manager = NodeJSRemoteInterpreterManager.getInstance();
        assert manager != null;
        mySdkAdditionalData = manager.getRemoteSdkAdditionalData(myProject, remoteInterpreter.getRemoteUrl());
        myDockerCredentialsHolder = DockerCredentialsHolder.tryGetDockerCredentials(mySdkAdditionalData);
      }
      catch (ExecutionException ignored) {}
    }

    /**
     * Computes the mappings on first call and caches them, so later calls return the same
     * instance. overrideFileTransfer depends on this: the mapping it adds to the first result is
     * present in the object it passes on with the second call.
     */
    public PathMappingSettings getMappings() throws ExecutionException {
      if (myMappings != null) {
        return myMappings;
      }
      final NodeJSRemoteInterpreterManager manager = NodeJSRemoteInterpreterManager.getInstance();
      assert manager != null;
      myMappings = manager.setupMappings(myProject, mySdkAdditionalData);
      return myMappings;
    }

    public DockerCredentialsHolder getDockerCredentialsHolder() {
      return myDockerCredentialsHolder;
    }
  }

  /**
   * Runtime session that builds the optional project image and launches the Node.js command in a
   * Docker container. Helper files are prepared in the constructor, and the container starts in
   * createProcessHandler.
   */
  private static class MyRuntimeSessionHelper implements NodeJSRuntimeSession {

    public static final String DOCKERFILE = "JetBrains.Dockerfile";
    public static final String SHELL = "start.sh";
    /**
     * Key in the project-level PropertiesComponent that stores the temp directory path, so the
     * same folder is reused across runs.
     */
    private static final String NODE_MODULES_MAP_FOLDER = "NodeJS.Docker.Node.modules.map.folder";
    /**
     * Wait before the single retry of an image build: 60 seconds, that is 60000 ms.
     */
    private static final long TIMEOUT = TimeUnit.SECONDS.toMillis(60);
    @NotNull private final Project myProject;
    @NotNull private final ParametersWorker myParametersWorker;
    @NotNull private final NodeJsRunConfiguration myRunConfiguration;
    private final NodeJSDockerRunner.DockerInputParameters myDockerInputParameters;
    @Nullable
    private File myLocalDockerFile;
    @Nullable
    private File myLocalShellFile;
    /**
     * Read once at construction, so later changes to the flag do not affect a session that already
     * exists.
     */
    private final boolean myGenerateImage;

    private VirtualFile myPackageJson;
    private DockerFileTransfer myFileTransfer;

    MyRuntimeSessionHelper(@NotNull Project project, @NotNull ParametersWorker parametersWorker,
                           @NotNull NodeJsRunConfiguration runConfiguration,
                           @NotNull NodeFileTransfer fileTransfer) throws ExecutionException {
      myProject = project;
      myParametersWorker = parametersWorker;
      myRunConfiguration = runConfiguration;
      myGenerateImage = isGenerateImage(runConfiguration);
      myDockerInputParameters = new NodeJSDockerRunner.DockerInputParameters(myProject, myRunConfiguration,
                                                                             parametersWorker.getDockerCredentialsHolder());
      // Must run after myGenerateImage and myDockerInputParameters are set: it returns early
      // unless the image is generated, and the shell script reads the interpreter path from the
      // input parameters.
      createHelperFilesUnderProjectRoot();
      // Only a DockerFileTransfer is kept, because it is later pointed at the started container.
      // Any other transfer leaves the field null.
      if (fileTransfer instanceof DockerFileTransfer) {
        myFileTransfer = (DockerFileTransfer)fileTransfer;
      }
    }

    @Nullable
    @Override
    public String getDebugHost() {
      return myDockerInputParameters.myDockerHost;
    }

    /**
     * Picks the image, either a freshly built one or the configured one, then executes the command
     * line with the requested open ports and wraps the resulting Docker process in a killable
     * handler.
     */
    @Override
    public ProcessHandler createProcessHandler(GeneralCommandLine commandLine, @Nullable CommandLineDebugConfigurator debugConfigurator, List<Integer> openPorts)
      throws ExecutionException {
      NodeJSDockerRunner runner = new NodeJSDockerRunner(myDockerInputParameters);
      if (myGenerateImage) {
        // The build runs synchronously under a cancellable modal progress. A false result means
        // the user cancelled, and that becomes ProcessCanceledException.
        if (!ProgressManager.getInstance().runProcessWithProgressSynchronously((ThrowableComputable<Boolean, ExecutionException>)() -> {
          ProgressIndicator indicator = ProgressManager.getInstance().getProgressIndicator();
          if (indicator != null) {
            indicator.setIndeterminate(true);
          }
          // The hardcoded volume binding from the settings editor is added in generate-image mode
          // whether or not helper files exist.
          DockerVolumeBindingImpl hardcodedBinding = NodeJSRunDockerContainerSettingsEditor.createHardcodedBinding(myProject);
          runner.addVolumeMapping(hardcodedBinding);
          // Both helper files exist only when a package.json was found at construction. Otherwise
          // the configured image is used as is.
          if (myLocalDockerFile != null && myLocalShellFile != null) {
            String nodeModules = findNodeModules();
            // The image is built before the shell file is deleted, because the Dockerfile copies
            // that script into the image. The Dockerfile itself is kept, so a later run with
            // identical contents reuses it.
            runner.withImage(buildNewImage(myDockerInputParameters.myDockerRuntime, true));
            if (myLocalShellFile != null) {
              FileUtil.delete(myLocalShellFile);
            }
            // When a local node_modules directory exists next to package.json, it is passed
            // together with the persisted temp folder to addTmpVolumeMapping.
            if (nodeModules != null) {
              try {
                runner.addTmpVolumeMapping(nodeModules, getTmpMappingPathForNodeModules(), myProject);
              }
              catch (IOException e) {
                throw new ExecutionException(e);
              }
            }
            // The script copied into the image becomes the interpreter. It copies the prebuilt
            // node_modules into /opt/project and then execs the real interpreter.
            runner.withRemoteInterpreter("/tmp/project_modules/start.sh");
          }
          else {
            runner.withImage(myParametersWorker.getDockerCredentialsHolder().getImageName());
          }
          return true;
        }, NodeJSBundle.message("progress.title.building.project.image"), true, myProject)) {
          throw new ProcessCanceledException();
        }
      }
      else {
        runner.withImage(myParametersWorker.getDockerCredentialsHolder().getImageName());
      }
      // After the container starts, the file transfer is bound to its application runtime so that
      // transfers target this container.
      DockerExecProcess process = runner.execute(commandLine, openPorts);
      if (myFileTransfer != null) {
        myFileTransfer.setContainer(process.getApplicationRuntime());
      }
      return new KillableColoredProcessHandler(process, commandLine.getCommandLineString());
    }

    /**
     * Reuses the stored path while it is still a directory. Otherwise it creates a new temp
     * directory with prefix node_modules, deleted on exit, and stores its path. The parent is the
     * IDE temp path if that lies under the user home, else the user home itself; for example, with
     * home /home/u, a temp path /tmp/x is rejected and /home/u is used.
     */
    @NotNull
    private String getTmpMappingPathForNodeModules() throws IOException {
      final PropertiesComponent propertiesComponent = PropertiesComponent.getInstance(myProject);

      String tmpPath = propertiesComponent.getValue(NODE_MODULES_MAP_FOLDER);
      if (tmpPath == null || !new File(tmpPath).isDirectory()) {
        final File tmpDir = new File(PathManager.getTempPath());
        final File userHome = new File(SystemProperties.getUserHome());
        tmpPath = FileUtil.createTempDirectory(FileUtil.isAncestor(userHome, tmpDir, false) ? tmpDir : userHome,
                                               "node_modules",
                                               null,
                                               true).getAbsolutePath();
        propertiesComponent.setValue(NODE_MODULES_MAP_FOLDER, tmpPath);
      }
      return tmpPath;
    }

    /**
     * Looks only in the folder holding the package.json found at construction. Returns null if
     * there is no package.json or no node_modules child.
     */
    @Nullable
    private String findNodeModules() {
      if (this.myPackageJson != null) {
        final VirtualFile packageJsonFolder = myPackageJson.getParent();
        VirtualFile nodeModulesDir = packageJsonFolder.findChild("node_modules");
        if (nodeModulesDir != null) {
          return nodeModulesDir.getPath();
        }
      }
      return null;
    }

    /**
     * Tags the image with the lowercased, sanitized project name (for example "MyApp" becomes
     * "myapp"), builds it from the local Dockerfile and returns the image id. If the failure
     * message says the image id could not be retrieved, it waits TIMEOUT and retries once with
     * firstTime false. A second failure, or any other cause, becomes an ExecutionException
     * carrying the original message.
     */
    private String buildNewImage(RemoteDockerRuntime dockerRuntime, boolean firstTime) throws ExecutionException {
      String tag = FileUtil.sanitizeFileName(StringUtil.toLowerCase(myProject.getName()));
      try {
        assert myLocalDockerFile != null;
        DockerAgentBuildImageConfig config = new DockerAgentBuildImageConfig(tag, myLocalDockerFile, false);
        RemoteDockerApplicationRuntime applicationRuntime = RemoteDockerApplicationRuntime.create(dockerRuntime, config);
        return applicationRuntime.getAgentApplication().getImageId();
      }
      catch (ServerRuntimeException e) {
        LOG.info(e);
        if (firstTime && DockerUtil.isCanNotRetrieveImageIdCause(e.getMessage())) {
          LOG.info(String.format("Doing the second attempt to build image '%s'", tag));
          try {
            Thread.sleep(TIMEOUT);
          }
          catch (InterruptedException ex) {
            throw new RuntimeException(ex);
          }
          return buildNewImage(dockerRuntime, false);
        }
        else {
          throw new ExecutionException(NodeJSBundle.message("node.docker.problem_during_building_project_image.error.message", e.getMessage()), e);
        }
      }
    }

    /**
     * Writes the shell script before the Dockerfile, because the Dockerfile's COPY line uses the
     * script's actual file name, which may carry a numeric suffix such as start1.sh. Without a
     * package.json nothing is written, and both file fields stay null.
     */
    private void createHelperFilesUnderProjectRoot() throws ExecutionException {
      try {
        if (!myGenerateImage) return;
        myPackageJson = findPackageJson();
        if (myPackageJson != null) {
          String shellContents = createShellScriptContents();
          myLocalShellFile = new HelperFileCreator(SHELL, shellContents).execute(myProject);
          // HelperFileCreator returns null when no free file name was found, and that case is
          // reported as an error.
          if (myLocalShellFile == null) {
            throw new ExecutionException(NodeJSBundle.message("node.docker.cannot_create_shell_script.error.message", SHELL));
          }
          // The script is marked executable before the image is built, so it can be launched as
          // the interpreter.
          FileUtil.setExecutable(myLocalShellFile);
          String contents = createDockerfileContents();
          myLocalDockerFile = new HelperFileCreator(DOCKERFILE, contents).execute(myProject);
          if (myLocalDockerFile == null) {
            throw new ExecutionException(NodeJSBundle.message("node.docker.cannot_create_dockerfile.error.message", DOCKERFILE));
          }
        }
      }
      catch (IOException e) {
        throw new ExecutionException(e);
      }
    }

    /**
     * The package.json path is relative to the project base directory. When package.json lies
     * outside that directory, the relative path is null and plain "package.json" is copied
     * instead. Dependencies are installed at image build time in /tmp/project_modules, next to the
     * copied script.
     */
    private String createDockerfileContents() {
      assert myLocalShellFile != null;
      String packageJsonPath = myPackageJson != null ? VfsUtilCore.getRelativePath(myPackageJson, myProject.getBaseDir(), '/') : null;
      return "# Created by " + ApplicationNamesInfo.getInstance().getFullProductName() + "\n" +
             "FROM " + myParametersWorker.getDockerCredentialsHolder().getImageName() + "\n" +
             "WORKDIR /tmp/project_modules\n" +
             "COPY " + (packageJsonPath != null ? packageJsonPath : "package.json") + " /tmp/project_modules/package.json\n" +
             "RUN npm install .\n" +
             "COPY " + myLocalShellFile.getName() + " /tmp/project_modules/start.sh";
    }

    /**
     * Copies the node_modules prebuilt in the image into /opt/project, and falls back to npm
     * install with --no-bin-links if the copy fails. It then execs the interpreter with all script
     * arguments ("$@") passed through unchanged.
     */
    private String createShellScriptContents() {
      return "#!/bin/sh\n" +
             "# Created by " + ApplicationNamesInfo.getInstance().getFullProductName() + "\n" +
             "cp -r -L /tmp/project_modules/node_modules /opt/project || (echo 'Can not copy node_modules from image, installing locally' && npm --no-bin-links install .)\n" +
             "exec " + myDockerInputParameters.mySdkAdditionalData.getInterpreterPath() + " \"$@\"";
    }

    /**
     * Looks for package.json in the working directory first, then in the project base directory if
     * the two differ, and returns null when neither has one. A null working directory or base path
     * throws NullPointerException from requireNonNull.
     */
    private VirtualFile findPackageJson()
      throws ExecutionException {
      final File ioWorkingDirectory = new File(Objects.requireNonNull(myRunConfiguration.getWorkingDirectory()));
      VirtualFile vfWorkingDirectory = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(ioWorkingDirectory);
      if (vfWorkingDirectory == null) {
        throw new ExecutionException(NodeJSBundle.message("node.docker.cannot_find_working_directory.error.message", ioWorkingDirectory.getPath()));
      }
      VirtualFile packageJson = PackageJsonUtil.findChildPackageJsonFile(vfWorkingDirectory);
      if (packageJson == null && !FileUtil.filesEqual(ioWorkingDirectory, new File(Objects.requireNonNull(myProject.getBasePath())))) {
        return PackageJsonUtil.findChildPackageJsonFile(myProject.getBaseDir());
      }
      return packageJson;
    }
  }

  /**
   * Writes a helper file with fixed contents into the project base directory, or returns an
   * existing file whose contents already match.
   */
  private final static class HelperFileCreator {
    @NotNull private final String myTemplateName;
    @NotNull private final String myTemplateContents;
    private VirtualFile myBase;

    private HelperFileCreator(@NotNull String templateName, @NotNull String templateContents) {
      myTemplateName = templateName;
      myTemplateContents = templateContents;
    }

    /**
     * Splits the template name at the last dot, so "start.sh" gives name "start" and extension
     * "sh". A dot at index 0 or no dot at all means no extension. Files are matched on the name
     * prefix only, in name order, and the contents decide whether one is reused.
     */
    public File execute(@NotNull Project project) throws ExecutionException {
      myBase = myBase == null ? project.getBaseDir() : myBase;
      int idx = myTemplateName.lastIndexOf('.');
      final String name = idx > 0 ? myTemplateName.substring(0, idx) : myTemplateName;
      final String extension = idx > 0 ? myTemplateName.substring(idx + 1) : "";
      try {
        // reuse an existing helper file with identical contents
        VirtualFile[] sortedByName = sortByName(myBase.getChildren());
        for (VirtualFile child : sortedByName) {
          if (!child.isDirectory() && child.getName().startsWith(name)) {
            String fileContents = FileUtil.loadFile(new File(child.getPath()));
            if (myTemplateContents.equals(fileContents)) {
              return new File(child.getPath());
            }
          }
        }

        // No existing file matched, so a new file is written with the template as UTF-8 bytes.
        return createUtilFile(name, extension,
                              new ByteArrayInputStream(myTemplateContents.getBytes(StandardCharsets.UTF_8))
        );
      }
      catch (IOException e) {
        throw new ExecutionException(e);
      }
    }

    /**
     * Writes the stream to the first free name in the base directory. Returns null when all
     * candidate names are taken. The input stream is closed in finally on every path, including
     * failure.
     */
    private File createUtilFile(@NotNull final String baseName, @NotNull final String extension, @NotNull final InputStream is)
      throws ExecutionException {
      try {
        final String newName = findName(myBase, baseName, extension.isEmpty() ? "" : ("." + extension));
        if (newName == null) return null;
        final File toFile = new File(myBase.getPath(), newName);

        try (FileOutputStream fos = new FileOutputStream(toFile)) {
          FileUtil.copy(is, fos);
        }
        return toFile;
      }
      catch (IOException e) {
        throw new ExecutionException(e);
      }
      finally {
        try { is.close(); } catch (IOException e) { }
      }
    }
  }

  /**
   * Always null: Docker runs go only through the remote runtime session.
   */
  @Nullable
  @Override
  protected NodeJSRuntimeSession createLocalRuntimeSession(@NotNull NodeJsRunConfiguration runConfiguration,
                                                           @NotNull ExecutionEnvironment environment) {
    return null;
  }

  /**
   * Returns null unless the interpreter is a Docker-type remote one with resolvable credentials.
   */
  @Nullable
  @Override
  protected NodeJSRuntimeSession createRemoteRuntimeSession(@NotNull NodeJsRunConfiguration configuration,
                                                            @NotNull ExecutionEnvironment environment,
                                                            @NotNull NodeFileTransfer fileTransfer)
    throws ExecutionException {
    if (!isMatchingConfiguration(configuration)) return null;
    final ParametersWorker parametersWorker = new ParametersWorker(configuration);
    final DockerCredentialsHolder credentials = parametersWorker.getDockerCredentialsHolder();
    if (credentials == null) return null;

    return new MyRuntimeSessionHelper(configuration.getProject(), parametersWorker, configuration, fileTransfer);
  }

  /**
   * Deserializes the container settings from the element and stores them on the configuration. The
   * generate-image flag is set only when the attribute parses as true; a false or unparsable value
   * leaves it unset, which isGenerateImage reads as false.
   */
  @Override
  protected void readExternal(@NotNull NodeJsRunConfiguration runConfiguration, @NotNull Element element) throws InvalidDataException {
    final DockerContainerSettings settings = XmlSerializer.deserialize(element, DockerContainerSettings.class);
    runConfiguration.putCopyableUserData(DockerContainerSettings.KEY, settings);
    Attribute generateImage = element.getAttribute(NodeJSDockerUtil.GENERATE_IMAGE.toString());
    try {
      if (generateImage != null && Boolean.TRUE.equals(generateImage.getBooleanValue())) {
        runConfiguration.putCopyableUserData(NodeJSDockerUtil.GENERATE_IMAGE, true);
      }
    }
    catch (DataConversionException ignored) {
    }
  }

  @Override
  protected void writeExternal(@NotNull NodeJsRunConfiguration runConfiguration, @NotNull Element element) {
    final DockerContainerSettings containerSettings = runConfiguration.getCopyableUserData(DockerContainerSettings.KEY);
    if (containerSettings != null) {
      XmlSerializer.serializeObjectInto(containerSettings, element);
      // drop the first "version" option with value "1"
      for (Iterator<Element> iterator = element.getChildren("option").iterator(); iterator.hasNext(); ) {
        Element option = iterator.next();
        if ("version".equals(option.getAttributeValue("name")) && "1".equals(option.getAttributeValue("value"))) {
          iterator.remove();
          break;
        }
      }
    }
    // The attribute is written only when true, and its absence reads back as false in
    // readExternal.
    if (isGenerateImage(runConfiguration)) {
      element.setAttribute(NodeJSDockerUtil.GENERATE_IMAGE.toString(), String.valueOf(true));
    }
  }

  /**
   * Each call builds a new ParametersWorker, so the mappings come fresh from setupMappings. The
   * project base to /opt/project mapping is added to the cached instance, which is the same object
   * given to DockerFileTransfer.
   */
  @Nullable
  @Override
  public NodeFileTransfer overrideFileTransfer(@NotNull NodeJsRunConfiguration configuration) throws ExecutionException {
    if (!isMatchingConfiguration(configuration)) return null;
    final ParametersWorker parametersWorker = new ParametersWorker(configuration);
    final DockerCredentialsHolder credentials = parametersWorker.getDockerCredentialsHolder();
    if (credentials == null) return null;
    parametersWorker.getMappings().add(new PathMappingSettings.PathMapping(configuration.getProject().getBasePath(), "/opt/project"));
    return new DockerFileTransfer(credentials, configuration, parametersWorker.getMappings());
  }

  /**
   * Every configuration is accepted here. The Docker check happens inside each method through
   * isMatchingConfiguration.
   */
  @Override
  public boolean isApplicableFor(@NotNull NodeJsRunConfiguration configuration) {
    return true;
  }

  private static boolean isMatchingConfiguration(@NotNull NodeJsRunConfiguration configuration) {
    return isMatchingConfiguration(configuration.getProject(), configuration.getInterpreter());
  }

  /**
   * True only when the interpreter is remote and its SDK data reports the Docker credentials type
   * as its connection type. A lookup failure counts as no match.
   */
  static boolean isMatchingConfiguration(@NotNull Project project, @Nullable NodeJsInterpreter interpreter) {
    NodeJsRemoteInterpreter remoteInterpreter = NodeJsRemoteInterpreter.tryCast(interpreter);
    if (remoteInterpreter == null) {
      return false;
    }
    try {
      final NodeJSRemoteInterpreterManager manager = NodeJSRemoteInterpreterManager.getInstance();
      assert manager != null;
      final NodeJSRemoteSdkAdditionalData data = manager.getRemoteSdkAdditionalData(project, remoteInterpreter.getRemoteUrl());
      return DockerCredentialsType.getInstance().equals(data.getRemoteConnectionType());
    }
    catch (ExecutionException e) {
      return false;
    }
  }

  @Override
  public boolean isEnabledFor(@NotNull NodeJsRunConfiguration applicableConfiguration, @Nullable RunnerSettings runnerSettings) {
    return true;
  }

  @Override
  protected boolean showEditorInMainPage(@NotNull NodeJsRunConfiguration runConfiguration) {
    return true;
  }

  @Nullable
  @Override
  protected SettingsEditor<NodeJsRunConfiguration> createEditor(@NotNull NodeJsRunConfiguration configuration,
                                                                Consumer<NodeJsInterpreterChangeListener> listenerRegistrar) {
    return new NodeJSRunDockerContainerSettingsEditor(configuration, listenerRegistrar);
  }

  /**
   * Non-Docker configurations and those without credentials pass silently. Without a generated
   * image, at least one volume binding is needed, or the remote working directory cannot be
   * determined.
   */
  public void checkConfiguration(@NotNull NodeJsRunConfiguration configuration) throws RuntimeConfigurationException {
    if (!isMatchingConfiguration(configuration)) return;

    final ParametersWorker parametersWorker = new ParametersWorker(configuration);
    final DockerCredentialsHolder credentials = parametersWorker.getDockerCredentialsHolder();
    if (credentials == null) return;

    final DockerContainerSettings settings = configuration.getCopyableUserData(DockerContainerSettings.KEY);
    if (!isGenerateImage(configuration) && (settings == null || settings.getVolumeBindings().isEmpty())) {
      throw new RuntimeConfigurationException(NodeJSBundle.message("dialog.message.remote.working.directory.target.file.can.be.determined"));
    }
  }

  /**
   * A missing flag (null) counts as false.
   */
  private static boolean isGenerateImage(@NotNull NodeJsRunConfiguration runConfiguration) {
    return Boolean.TRUE.equals(runConfiguration.getCopyableUserData(NodeJSDockerUtil.GENERATE_IMAGE));
  }

  /**
   * Sorts the given array in place and returns that same array.
   */
  static VirtualFile[] sortByName(VirtualFile[] children) {
    Arrays.sort(children, Comparator.comparing(VirtualFile::getName));
    return children;
  }

  /**
   * Tries the bare name first, then numeric suffixes 1 to 999; for example "start.sh", then
   * "start1.sh", and so on. Returns null if all 1000 names are already taken.
   */
  static String findName(@NotNull VirtualFile base, @NotNull String baseName, @NotNull String extensionWithDot) {
    for (int i = 0; i < 1000; i++) {
      final String newName = baseName + (i == 0 ? "" : String.valueOf(i)) + extensionWithDot;
      if (base.findChild(newName) == null) {
        return newName;
      }
    }
    return null;
  }
}
