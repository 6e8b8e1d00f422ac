package com.intellij.javascript.jest;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configuration.EnvironmentVariablesData;
import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputType;
import com.intellij.execution.testframework.AbstractTestProxy;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.javascript.jest.scope.JestScopeKind;
import com.intellij.javascript.nodejs.interpreter.NodeInterpreterUtil;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterRef;
import com.intellij.javascript.nodejs.util.NodePackage;
import com.intellij.javascript.nodejs.util.NodePackageDescriptor;
import com.intellij.javascript.testFramework.util.EscapeUtils;
import com.intellij.javascript.testing.JSTestRunnerUtil;
import com.intellij.json.JsonFileType;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.JavaScriptFileType;
import com.intellij.lang.javascript.buildTools.npm.PackageJsonUtil;
import com.intellij.lang.javascript.library.JSLibraryUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.JDOMExternalizerUtil;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.FileTypeIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.ProjectScope;
import com.intellij.util.Alarm;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JestUtil {
  private static final Logger LOG = Logger.getInstance(JestUtil.class);

  public static final String JEST_PACKAGE_NAME = "jest";
  public static final String PACKAGE_JSON_TOP_LEVEL_KEY = "jest";

  public static final String VUE_CLI_SERVICE = "@vue/cli-service";
  public static final String ANGULAR_CLI = "@angular/cli";

  private static final String JEST_CLI_PACKAGE_NAME = "jest-cli";

  private static final Map<String, JestPkgInfo> PKG_INFO_MAP =
    ContainerUtil.newLinkedHashMap(
      Pair.create(ANGULAR_CLI, new JestPkgInfo("bin/ng", false)),
      Pair.create(VUE_CLI_SERVICE, new JestPkgInfo("bin/vue-cli-service.js", false)),
      Pair.create("react-scripts-ts", new JestPkgInfo("bin/react-scripts-ts.js", true)),
      Pair.create("react-super-scripts", new JestPkgInfo("bin/react-scripts.js", true)),
      Pair.create("react-awesome-scripts", new JestPkgInfo("bin/react-scripts.js", true)),
      Pair.create("custom-react-scripts", new JestPkgInfo("bin/react-scripts.js", true)),
      Pair.create("react-scripts", new JestPkgInfo("bin/react-scripts.js", true)),
      Pair.create("jest", new JestPkgInfo("bin/jest.js", false)),
      Pair.create(JEST_CLI_PACKAGE_NAME, new JestPkgInfo("bin/jest.js", false))
    );

  public static final NodePackageDescriptor PKG_DESCRIPTOR = new NodePackageDescriptor(
    ContainerUtil.filter(PKG_INFO_MAP.keySet(), item -> !ANGULAR_CLI.equals(item)),
    ContainerUtil.newHashMap(Pair.create(VUE_CLI_SERVICE, "@vue/cli-plugin-unit-jest")),
    JavaScriptBundle.message("jest.package.placeholder.text")
  ) {
    @Override
    @NotNull
    public List<NodePackage> listAvailable(@NotNull Project project,
                                           @Nullable NodeJsInterpreter interpreter,
                                           @Nullable VirtualFile contextFileOrDirectory,
                                           boolean directDependenciesInsideProject) {
      List<NodePackage> packages = new NodePackageDescriptor(ANGULAR_CLI).listAvailable(project, interpreter, contextFileOrDirectory,
                                                                                        directDependenciesInsideProject, true);
      List<NodePackage> result = new ArrayList<>();
      for (NodePackage pkg : packages) {
        String path = pkg.getSystemIndependentPath();
        path = StringUtil.trimEnd(path, ANGULAR_CLI) + "@angular-builders/jest";
        if (LocalFileSystem.getInstance().findFileByPath(path) != null) {
          result.add(pkg);
        }
      }
      result.addAll(super.listAvailable(project, interpreter, contextFileOrDirectory, directDependenciesInsideProject));
      return result;
    }
  };

  private static final String TEST_PROTOCOL_PREFIX = "test://";

  // keys
  private static final String TAG__CONFIG_FILE = "config-file";
  private static final String TAG__NODE_INTERPRETER = "node-interpreter";
  private static final String TAG__NODE_OPTIONS = "node-options";
  private static final String TAG__JEST_PACKAGE = "jest-package";
  private static final String KEY__JEST_PACKAGE_DIR = "nodejs.jest.jest_package";
  private static final String TAG__WORKING_DIR = "working-dir";
  private static final String TAG__JEST_OPTIONS = "jest-options";
  private static final String TAG__SCOPE_KIND = "scope-kind";
  private static final String TAG__TEST_FILE = "test-file";
  private static final String TAG__TEST_NAMES = "test-names";
  private static final String TAG__TEST_NAME = "test-name";

  static final String DEFAULT_CONFIG_FILE_NAME = "jest.config.js";
  public static final String CONFIG_PREFIX = "jest.config";
  private static final String[] EXTENSIONS = new String[]{".js", ".json"};

  private JestUtil() {
  }

  @NotNull
  public static JestRunSettings readXml(@NotNull Element element) {
    JestRunSettings.Builder builder = JestRunSettings.builder();

    builder.setConfigFilePath(readValue(element, TAG__CONFIG_FILE));

    String interpreterRefName = JDOMExternalizerUtil.readCustomField(element, TAG__NODE_INTERPRETER);
    NodeJsInterpreterRef interpreterRef = NodeJsInterpreterRef.create(interpreterRefName);
    builder.setInterpreterRef(interpreterRef);

    builder.setNodeOptions(readValue(element, TAG__NODE_OPTIONS));

    String pkg = JDOMExternalizerUtil.readCustomField(element, TAG__JEST_PACKAGE);
    if (pkg != null) {
      builder.setJestPackage(PKG_DESCRIPTOR.createPackage(pkg));
    }
    builder.setWorkingDir(readValue(element, TAG__WORKING_DIR));
    builder.setJestOptions(readValue(element, TAG__JEST_OPTIONS));
    builder.setEnvData(EnvironmentVariablesData.readExternal(element));

    JestScopeKind scopeKind = readScopeKind(element);
    builder.setScopeKind(scopeKind);

    if (scopeKind == JestScopeKind.TEST_FILE || scopeKind == JestScopeKind.SUITE || scopeKind == JestScopeKind.TEST) {
      builder.setTestFilePath(readValue(element, TAG__TEST_FILE));
    }
    if (scopeKind == JestScopeKind.SUITE || scopeKind == JestScopeKind.TEST) {
      builder.setTestNames(readTestNames(element));
    }

    return builder.build();
  }

  @NotNull
  private static JestScopeKind readScopeKind(@NotNull Element element) {
    String scopeKindStr = readValue(element, TAG__SCOPE_KIND);
    JestScopeKind scopeKind = null;
    try {
      scopeKind = JestScopeKind.valueOf(scopeKindStr);
    }
    catch (Exception ignored) {
    }
    return scopeKind == null ? JestScopeKind.ALL : scopeKind;
  }

  @NotNull
  private static String readValue(@NotNull Element element, @NotNull String key) {
    //noinspection ConstantConditions
    return StringUtil.notNullize(JDOMExternalizerUtil.readCustomField(element, key));
  }

  @NotNull
  private static List<String> readTestNames(@NotNull Element parent) {
    Element testNamesElement = parent.getChild(TAG__TEST_NAMES);
    return testNamesElement == null
           ? Collections.emptyList()
           : JDOMExternalizerUtil.getChildrenValueAttributes(testNamesElement, TAG__TEST_NAME);
  }

  private static void writeValue(@NotNull Element element, @NotNull String tagName, @Nullable String s) {
    if (s != null) {
      JDOMExternalizerUtil.writeCustomField(element, tagName, s);
    }
  }

  public static void writeXml(@NotNull Element element, @NotNull JestRunSettings settings) {
    if (!StringUtil.isEmptyOrSpaces(settings.getConfigFileSystemDependentPath())) {
      writeValue(element, TAG__CONFIG_FILE, FileUtil.toSystemIndependentName(settings.getConfigFileSystemDependentPath()));
    }
    writeValue(element, TAG__NODE_INTERPRETER, settings.getInterpreterRef().getReferenceName());
    writeValue(element, TAG__NODE_OPTIONS, settings.getNodeOptions());
    if (settings.getJestPackage() != null) {
      writeValue(element, TAG__JEST_PACKAGE, settings.getJestPackage().getSystemIndependentPath());
    }
    writeValue(element, TAG__WORKING_DIR, FileUtil.toSystemIndependentName(settings.getWorkingDirSystemDependentPath()));
    if (StringUtil.isNotEmpty(settings.getJestOptions())) {
      writeValue(element, TAG__JEST_OPTIONS, settings.getJestOptions());
    }
    settings.getEnvData().writeExternal(element);

    JestScopeKind scopeKind = settings.getScopeKind();

    writeValue(element, TAG__SCOPE_KIND, scopeKind.name());

    if (scopeKind == JestScopeKind.TEST_FILE || scopeKind == JestScopeKind.SUITE || scopeKind == JestScopeKind.TEST) {
      writeValue(element, TAG__TEST_FILE, FileUtil.toSystemIndependentName(settings.getTestFileSystemDependentPath()));
    }
    if (scopeKind == JestScopeKind.SUITE || scopeKind == JestScopeKind.TEST) {
      Element testNamesElement = new Element(TAG__TEST_NAMES);
      if (!settings.getTestNames().isEmpty()) {
        JDOMExternalizerUtil.addChildrenWithValueAttribute(testNamesElement, TAG__TEST_NAME, settings.getTestNames());
      }
      element.addContent(testNamesElement);
    }
  }

  @NotNull
  public static List<VirtualFile> listPossibleConfigFilesInProject(@NotNull Project project) {
    GlobalSearchScope contentScope = ProjectScope.getContentScope(project);
    GlobalSearchScope scope = contentScope.intersectWith(GlobalSearchScope.notScope(ProjectScope.getLibrariesScope(project)));
    List<VirtualFile> result = new ArrayList<>();
    for (FileType type : new FileType[]{JsonFileType.INSTANCE, JavaScriptFileType.INSTANCE}) {
      Collection<VirtualFile> files = FileTypeIndex.getFiles(type, scope);
      for (VirtualFile file : files) {
        if (file != null && file.isValid() && !file.isDirectory() &&
            isJestConfigFile(file.getNameSequence()) &&
            !JSLibraryUtil.isProbableLibraryFile(file)) {
          result.add(file);
        }
      }
    }
    return result;
  }

  public static boolean isJestConfigFile(@NotNull CharSequence sequence) {
    // jest <SEPARATOR> ... <SEPARATOR> config.js where <SEPARATOR> is one of '.', '-' or '_'
    String prefix = "jest";
    String suffix = "config.js";
    String separator = ".-_";
    if (StringUtil.startsWith(sequence, prefix) &&
        StringUtil.endsWith(sequence, suffix) &&
        StringUtil.containsChar(separator, sequence.charAt(prefix.length())) &&
        StringUtil.containsChar(separator, sequence.charAt(sequence.length() - suffix.length() - 1))) {
      return true;
    }

    // jest.config, jest.config.(js|json)
    if (!StringUtil.startsWith(sequence, CONFIG_PREFIX)) {
      return false;
    }
    if (StringUtil.equals(sequence, CONFIG_PREFIX)) {
      return true;
    }
    if (sequence.length() > CONFIG_PREFIX.length() && sequence.charAt(CONFIG_PREFIX.length()) != '.') {
      return false;
    }
    if (StringUtil.endsWith(sequence, ".test.js")) {
      // not name for configuration file
      return false;
    }
    return Arrays.stream(EXTENSIONS)
                 .anyMatch(extension -> StringUtil.endsWith(sequence, extension));
  }

  @NotNull
  public static NodePackage getJestPackage(@NotNull Project project) {
    String packagePath = getPackagePath(project);
    return PKG_DESCRIPTOR.createPackage(StringUtil.notNullize(packagePath));
  }

  public static void setJestPackage(@NotNull Project project, @NotNull NodePackage jestPackage) {
    setPackagePath(project, jestPackage.getSystemIndependentPath());
  }

  private static void setPackagePath(@NotNull Project project, @NotNull String value) {
    PropertiesComponent.getInstance(project).setValue(KEY__JEST_PACKAGE_DIR, value);
  }

  @Nullable
  private static String getPackagePath(@NotNull Project project) {
    return PropertiesComponent.getInstance(project).getValue(KEY__JEST_PACKAGE_DIR);
  }

  @NotNull
  public static File getJestMainJsFile(@NotNull NodePackage pkg) throws ExecutionException {
    String pkgName = pkg.getName();

    JestPkgInfo info = PKG_INFO_MAP.get(pkg.getName());
    if (info != null) {
      File bin = new File(pkg.getSystemDependentPath(), info.getBinFilePath());
      if (bin.isFile()) {
        return bin;
      }
    }

    String binaryName = PackageJsonUtil.guessDefaultBinaryNameOfDependency(pkg);
    File binFile = pkg.findBinFile(binaryName, null);
    if (binFile != null) {
      return binFile;
    }

    throw new ExecutionException(JavaScriptBundle.message("jest.cannot.find.bin.file.for.package.dialog.message", pkgName));
  }

  /**
   * @deprecated
   * @see JSTestRunnerUtil#escapeJavaScriptRegexp
   */
  @NotNull
  @Deprecated
  public static String escapeJavaScriptRegexp(@NotNull String str) {
    return JSTestRunnerUtil.escapeJavaScriptRegexp(str);
  }

  public static void checkRunConfiguration(@NotNull JestRunConfiguration configuration) throws RuntimeConfigurationException {
    JestRunSettings settings = configuration.getRunSettings();

    if (!StringUtil.isEmptyOrSpaces(settings.getConfigFileSystemDependentPath())) {
      validatePath(false, "configuration file", settings.getConfigFileSystemDependentPath());
    }

    validatePath(true, "working directory", settings.getWorkingDirSystemDependentPath());

    NodeJsInterpreter interpreter = settings.getInterpreterRef().resolve(configuration.getProject());
    NodeInterpreterUtil.checkForRunConfiguration(interpreter);

    configuration.getJestPackage().validateForRunConfiguration(JEST_PACKAGE_NAME);

    validatePath(true, "working directory", settings.getWorkingDirSystemDependentPath());

    JestScopeKind scopeKind = settings.getScopeKind();

    if (scopeKind == JestScopeKind.TEST_FILE || scopeKind == JestScopeKind.SUITE || scopeKind == JestScopeKind.TEST) {
      validatePath(false, "test file", settings.getTestFileSystemDependentPath());

      if (scopeKind == JestScopeKind.SUITE && settings.getTestNames().isEmpty()) {
        throw new RuntimeConfigurationError(JavaScriptBundle.message("dialog.message.unspecified.suite.name"));
      }
      if (scopeKind == JestScopeKind.TEST && settings.getTestNames().isEmpty()) {
        throw new RuntimeConfigurationError(JavaScriptBundle.message("dialog.message.unspecified.test.name"));
      }
    }
  }

  private static void validatePath(boolean shouldBeDirectory, @NotNull String pathLabelName, @Nullable String path)
    throws RuntimeConfigurationException {
    if (StringUtil.isEmptyOrSpaces(path)) {
      throw new RuntimeConfigurationError(JavaScriptBundle.message("dialog.message.unspecified", pathLabelName));
    }
    File file = new File(path);
    if (!file.isAbsolute()) {
      throw new RuntimeConfigurationError(JavaScriptBundle.message("dialog.message.no.such", pathLabelName));
    }
    boolean exists = shouldBeDirectory ? file.isDirectory() : file.isFile();
    if (!exists) {
      throw new RuntimeConfigurationError(JavaScriptBundle.message("dialog.message.no.such", pathLabelName));
    }
  }

  public static boolean isReactScriptsFamilyPackage(@NotNull NodePackage pkg) {
    JestPkgInfo info = PKG_INFO_MAP.get(pkg.getName());
    if (info != null) {
      return info.isReactScriptsFamily();
    }
    else {
      return new File(pkg.getSystemDependentPath(), "scripts/test.js").isFile();
    }
  }

  public static void emitNewLineToFlushTrailingOutput(@NotNull ProcessHandler processHandler) {
    processHandler.addProcessListener(new ProcessAdapter() {
      private static final String LINE = "Watch Usage: Press w to show more.";
      private Alarm myAlarm;
      private int myInd = 0;

      @Override
      public synchronized void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
        if (ProcessOutputType.isStdout(outputType)) {
          disposeAlarm();
          String text = event.getText();
          if (LINE.regionMatches(myInd, text, 0, text.length())) {
            myInd += text.length();
            if (myInd == LINE.length()) {
              Alarm alarm = new Alarm(Alarm.ThreadToUse.SWING_THREAD);
              alarm.addRequest(
                () -> {
                  processHandler.notifyTextAvailable("\n", outputType);
                  synchronized (this) {
                    if (myAlarm == alarm) {
                      disposeAlarm();
                    }
                  }
                },
                100
              );
              myAlarm = alarm;
            }
          }
          else {
            myInd = 0;
          }
        }
      }

      private synchronized void disposeAlarm() {
        if (myAlarm != null) {
          Disposer.dispose(myAlarm);
          myAlarm = null;
        }
      }
    });
  }

  @NotNull
  public static String resolveFilePath(@NotNull String filePath) {
    try {
      Path path = Paths.get(filePath);
      Path realPath = path.toRealPath();
      return realPath.toString();
    }
    catch (IOException e) {
      LOG.debug(e);
      return filePath;
    }
  }

  @NotNull
  public static String getTestFilePathPattern(@NotNull String filePath) {
    String resolvedTestFilePath = JestUtil.resolveFilePath(filePath);
    if (!filePath.equals(resolvedTestFilePath)) {
      return createTestPathPattern(filePath) + "|" + createTestPathPattern(resolvedTestFilePath);
    }
    else {
      return createTestPathPattern(filePath);
    }
  }

  @NotNull
  private static String createTestPathPattern(@NotNull String testFilePath) {
    if (SystemInfo.isWindows) {
      // Backslashes are kept out of escaping and then matched as any char
      String pattern = "^"
                       + JSTestRunnerUtil.escapeJavaScriptRegexp(testFilePath.replace('\\', '\u0000'), ".")
                       + "$";
      return pattern.replace('\u0000', '.');
    }
    else {
      return "^" + JSTestRunnerUtil.escapeJavaScriptRegexp(testFilePath) + "$";
    }
  }

  @Nullable
  public static List<String> getTestLocationPath(@NotNull AbstractTestProxy proxy) {
    String locationUrl = proxy.getLocationUrl();
    if (locationUrl != null && locationUrl.startsWith(TEST_PROTOCOL_PREFIX)) {
      String locationPath = locationUrl.substring(TEST_PROTOCOL_PREFIX.length());
      return EscapeUtils.split(locationPath, '.');
    }
    else {
      return null;
    }
  }

  @Nullable
  public static VirtualFile findContextFile(@NotNull JestRunSettings settings) {
    VirtualFile f = findFile(settings.getConfigFileSystemDependentPath());
    if (f == null) {
      f = findFile(settings.getTestFileSystemDependentPath());
    }
    if (f == null) {
      f = findFile(settings.getWorkingDirSystemDependentPath());
    }
    return f;
  }

  @Nullable
  private static VirtualFile findFile(@NotNull String path) {
    return FileUtil.isAbsolute(path)
           ? LocalFileSystem.getInstance().findFileByPath(path)
           : null;
  }

  public static boolean isJestOrJestCliPackage(@NotNull String packageName) {
    return JEST_PACKAGE_NAME.equals(packageName) || JEST_CLI_PACKAGE_NAME.equals(packageName);
  }
}
