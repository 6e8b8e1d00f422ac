/*
 * Static helpers for running and debugging Go code: checking whether a file is a runnable main
 * file, attaching file and folder choosers to text fields, tokenizing and filtering command-line
 * flags, naming subtests, and locating and starting the Delve debugger. Subtest names come from
 * getSubTests, which caches per function a map from each recognised Run call to a slash-joined
 * path. That path is built from the function name, the names of enclosing Run calls, and a shared
 * counter map that keeps sibling names distinct. The Delve binary is looked up in a fixed order:
 * the dlv.path system property, then the plugin's lib/dlv folder, then the IDE bin folder. A
 * folder found this way is resolved to a per-OS subfolder chosen from the target environment.
 */
package com.selradex.execution;

import com.selradex.GoNotifications;
import com.selradex.GoOsManager;
import com.selradex.dlv.DlvDebugProcess;
import com.selradex.dlv.DlvDisconnectOption;
import com.selradex.dlv.DlvRemoteVmConnection;
import com.selradex.execution.testing.GoTestFinder;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoPsiTreeUtil;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoType;
import com.selradex.util.GoLocalEnvironmentFactory;
import com.selradex.util.GoUtil;
import com.selradex.util.Value;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Platform;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.target.TargetEnvironmentFactory;
import com.intellij.execution.target.TargetPlatform;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.fileChooser.FileTypeDescriptor;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.ui.TextBrowseFolderListener;
import com.intellij.openapi.ui.TextComponentAccessor;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.ui.SystemNotifications;
import com.intellij.ui.TextFieldWithHistoryWithBrowseButton;
import com.intellij.ui.UIBundle;
import com.intellij.ui.components.fields.ExpandableTextField;
import com.intellij.util.Consumer;
import com.intellij.util.EnvironmentUtil;
import com.intellij.util.Function;
import com.intellij.util.IconUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.TreeTraversal;
import com.intellij.util.execution.ParametersListUtil;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugProcessStarter;
import com.intellij.xdebugger.XDebugSession;

import gnu.trove.TObjectIntHashMap;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoRunUtil {
  /**
   * The "|" separator lets one text field hold several paths, so "a.go|b.go" splits into ["a.go",
   * "b.go"] and joins back the same way.
   */
  public static final Function<String,List<String>> PATHS_SPLITTER = s -> StringUtil.split(s, "|");
  public static final Function<List<String>, String> PATHS_JOINER = s -> StringUtil.join(s, "|");

  private GoRunUtil() { }

  /**
   * Tests whether the given file is a valid non-test Go file of package "main" that has a main function.
   */
  @Contract("null -> false")
  public static boolean isMainGoFile(@Nullable PsiFile file) {
    // The instanceof check must come before the two casts. The package name must be exactly
    // "main", and a main function must also be declared.
    return !GoTestFinder.isTestFile(file) && file instanceof GoFile && file.isValid() && "main".equals(((GoFile)file).getPackageName()) &&
           ((GoFile)file).hasMainFunction();
  }

  /**
   * Public overloads pass showFileSystemRoots=true, so a null project is accepted and the chosen
   * path goes into the field by the default listener behaviour.
   */
  public static void installDirectoryChooser(@Nullable Project project, @NotNull TextFieldWithBrowseButton field) {
    installFileChooser(project, field, true, null, FileChooserDescriptorFactory.createSingleFolderDescriptor());
  }

  public static void installFileChooser(@Nullable Project project, @NotNull TextFieldWithBrowseButton field) {
    installFileChooser(project, field, true, null, FileChooserDescriptorFactory.createSingleFileNoJarsDescriptor());
  }

  /**
   * TEXT_FIELD_WITH_HISTORY_WHOLE_TEXT makes the chosen path replace the whole editable text of
   * the history field.
   */
  public static void installFileChooser(@NotNull Project project, @NotNull TextFieldWithHistoryWithBrowseButton field) {
    FileChooserDescriptor descriptor = FileChooserDescriptorFactory.createSingleFileNoJarsDescriptor();
    field.addBrowseFolderListener(
      UIBundle.message("file.chooser.default.title"), null, project, descriptor, TextComponentAccessor.TEXT_FIELD_WITH_HISTORY_WHOLE_TEXT);
  }

  public static void installDirectoryChooser(@NotNull Project project, @NotNull TextFieldWithHistoryWithBrowseButton field) {
    FileChooserDescriptor descriptor = FileChooserDescriptorFactory.createSingleFolderDescriptor();
    field.addBrowseFolderListener(
      UIBundle.message("file.chooser.default.title"), null, project, descriptor, TextComponentAccessor.TEXT_FIELD_WITH_HISTORY_WHOLE_TEXT);
  }

  /**
   * A default project gets file system roots. Any other project gets a chooser limited to its own
   * content roots.
   */
  private static void installProjectFileChooser(@NotNull Project project,
                                                @NotNull TextFieldWithBrowseButton field,
                                                @Nullable Consumer<VirtualFile> onFileChosen,
                                                @NonNls String @NotNull ... extensions) {
    installFileChooser(project, field, project.isDefault(), onFileChosen,
                       new FileTypeDescriptor(UIBundle.message("file.chooser.default.title"), extensions));
  }

  private static void installFileChooser(@Nullable Project project,
                                         @NotNull TextFieldWithBrowseButton field,
                                         boolean showFileSystemRoots,
                                         @Nullable Consumer<VirtualFile> onFileChosen,
                                         @NotNull FileChooserDescriptor chooserDescriptor) {
    // Restricting roots needs a project to read modules from, so a null project with
    // showFileSystemRoots=false fails here with a RuntimeException.
    if (!showFileSystemRoots) {
      if (project == null) {
        throw new RuntimeException("Cannot install non-system roots as chooser roots for null project");
      }
      // Roots collect the content roots of every module, plus the guessed project directory added
      // after the loop.
      List<VirtualFile> roots = new SmartList<>();
      for (com.intellij.openapi.module.Module module : ModuleManager.getInstance(project).getModules()) {
        Collections.addAll(roots, ModuleRootManager.getInstance(module).getContentRoots());
      }
      roots.add(ProjectUtil.guessProjectDir(project));
      chooserDescriptor.setRoots(roots);
    }
    chooserDescriptor.withShowFileSystemRoots(showFileSystemRoots);
    field.addBrowseFolderListener(
      new TextBrowseFolderListener(chooserDescriptor, project) {
        @Override
        protected void onFileChosen(@NotNull VirtualFile chosenFile) {
          // A supplied callback fully replaces the default behaviour, so the field text is not set
          // unless the callback does it.
          if (onFileChosen != null) {
            onFileChosen.consume(chosenFile);
          }
          else {
            super.onFileChosen(chosenFile);
          }
        }
      });
  }

  @NotNull
  public static TextFieldWithBrowseButton createMultipleFileField(@NotNull Project project, @NonNls String @NotNull ... extensions) {
    // The splitter and joiner let the expanded editor show one path per line while the field
    // itself stores the pipe-joined form.
    ExpandableTextField textField = new ExpandableTextField(PATHS_SPLITTER, PATHS_JOINER);
    textField.setMonospaced(false);
    TextFieldWithBrowseButton field = new TextFieldWithBrowseButton(textField);
    field.setButtonIcon(IconUtil.getAddIcon());
    // Each chosen file is appended rather than replacing the text. For example, "a/x.go" then
    // choosing b/y.go gives "a/x.go|b/y.go", and the first choice on empty text gets no leading
    // separator.
    installProjectFileChooser(project, field, file -> {
      String text = field.getText();
      field.setText(text + (!text.isEmpty() ? "|" : "") + file.getPresentableUrl());
    }, extensions);
    return field;
  }

  /**
   * nullize turns an empty value into null, and string concatenation prints it as "null". An unset
   * or empty GOROOT is therefore shown as "GOROOT=null #gosetup".
   */
  public static void printGoEnvVariables(@NotNull Map<String, String> environment, @NotNull ProcessHandler handler) {
    handler.notifyTextAvailable("GOROOT=" + StringUtil.nullize(environment.get("GOROOT")) + " #gosetup\n",
                                ProcessOutputTypes.SYSTEM);
    handler.notifyTextAvailable("GOPATH=" + StringUtil.nullize(environment.get("GOPATH")) + " #gosetup\n",
                                ProcessOutputTypes.SYSTEM);
  }

  @NotNull
  public static Map<GoCallExpr, String> getSubTests(@NotNull GoFunctionOrMethodDeclaration function) {
    // The map is cached on the function element with the function as its dependency, so it is
    // rebuilt after the function's PSI changes instead of on every call.
    return CachedValuesManager.getCachedValue(function, () -> CachedValueProvider.Result.create(getSubTestsInner(function), function));
  }

  /**
   * Check if call expression corresponds to testing.(*T).Run, testing.(*B).Run or testify's (*Suite).Run.
   */
  public static boolean isRunTestCall(@NotNull PsiElement expr) {
    if (!(expr instanceof GoCallExpr)) {
      return false;
    }

    // The cheap textual check on the callee name "Run" runs before resolve(), so most calls are
    // rejected without resolving a reference.
    GoExpression callExpr = ((GoCallExpr)expr).getExpression();
    if (!(callExpr instanceof GoReferenceExpression) || !((GoReferenceExpression)callExpr).getIdentifier().textMatches("Run")) {
      return false;
    }

    PsiElement resolve = ((GoReferenceExpression)callExpr).resolve();
    if (!(resolve instanceof GoMethodDeclaration) ||
        !(resolve.getContainingFile() instanceof GoFile)) {
      return false;
    }

    // Identity rests on the import path of the file that declares the resolved method, together
    // with the receiver's text. A method Run on some other *T type is therefore rejected.
    String importPath = ((GoFile)resolve.getContainingFile()).getImportPath(true);
    if ("testing".equals(importPath)) {
      GoType receiverType = ((GoMethodDeclaration)resolve).getReceiverType();
      return receiverType != null && (receiverType.textMatches("*T") || receiverType.textMatches("*B"));
    }
    if ("github.com/stretchr/testify/suite".equals(importPath)) {
      GoType receiverType = ((GoMethodDeclaration)resolve).getReceiverType();
      return receiverType != null && receiverType.textMatches("*Suite");
    }
    return false;
  }

  @NotNull
  private static Map<GoCallExpr, String> getSubTestsInner(@NotNull GoFunctionOrMethodDeclaration function) {
    Map<GoCallExpr, String> result = new HashMap<>();
    // One counter map serves the whole function, and keys are full paths. Siblings under different
    // parents therefore never collide, while same-named siblings share a counter.
    TObjectIntHashMap<String> testIndices = new TObjectIntHashMap<>();
    // Pre-order traversal guarantees an enclosing Run call is visited, and its path stored in
    // result, before any Run call nested in it.
    TreeTraversal.TracingIt<PsiElement> it = GoPsiTreeUtil
      .goTraverser().regard(GoRunUtil::isRunTestCall).withRoot(function).traverse(TreeTraversal.PRE_ORDER_DFS).typedIterator();
    while (it.hasNext()) {
      GoCallExpr runInvocation = ObjectUtils.tryCast(it.next(), GoCallExpr.class);
      // The traversal can also yield nodes that are not call expressions, and these are skipped.
      if (runInvocation == null) continue;
      // When the traversal parent is a Run call, its computed path is the prefix. Otherwise the
      // call is top level in the function and the function name is the prefix.
      GoCallExpr parentRun = ObjectUtils.tryCast(it.parent(), GoCallExpr.class);
      String parentRunPath = parentRun != null ? result.get(parentRun) : function.getName();
      // If the enclosing Run call got no path, because its name was not a constant, its nested
      // calls are left out too.
      if (parentRunPath != null) {
        String safeName = sanitizeTestName(calculateTestName(runInvocation));
        String testName = uniqueTestName(safeName, parentRunPath, testIndices);
        // testName is null when the first argument has no constant string value. Such calls get no
        // entry, which in turn hides their descendants.
        ContainerUtil.putIfNotNull(runInvocation, testName, result);
      }
    }
    return result;
  }

  /**
   * Avoids name collisions between sibling tests by appending an incrementing counter;
   * empty names always get a counter.
   */
  @Nullable
  @Contract("null,_,_->null; !null,_,_->!null")
  public static String uniqueTestName(@Nullable String name,
                                      @NotNull String path,
                                      @NotNull TObjectIntHashMap<String> testIndices) {
    // A null name yields null without touching the counter map.
    if (name == null) {
      return null;
    }
    // first forces at least one pass for an empty name, so "" under "TestX" becomes "TestX/#00"
    // rather than "TestX/".
    boolean first = name.isEmpty();
    String dedupedName;
    for (dedupedName = path + "/" + name; first || testIndices.containsKey(dedupedName); first = false) {
      // A missing key reads as 0 from the Trove map. The first collision on "TestX/a" (stored with
      // 1) reads 1, bumps the count to 2 and yields "TestX/a#01"; the next yields "TestX/a#02".
      int index = testIndices.get(dedupedName);
      testIndices.put(dedupedName, index + 1);
      // The loop re-checks the suffixed name. If "TestX/a#01" was already taken by an explicit
      // name, another suffix is appended, giving "TestX/a#01#00".
      dedupedName = String.format("%s#%02d", dedupedName, index);
    }
    // The returned name is recorded with count 1, so a later identical name starts its suffixes at
    // #01.
    testIndices.put(dedupedName, 1);
    return dedupedName;
  }

  @Nullable
  public static String calculateTestName(@NotNull GoCallExpr expression) {
    // Only the first argument counts. A call with no arguments, or whose first argument has no
    // computable Value, gives null.
    GoExpression arg = ContainerUtil.getFirstItem(expression.getArgumentList().getExpressionList());
    Value value = arg != null ? arg.getValue() : null;
    return value != null ? value.getString() : null;
  }

  @Contract("!null->!null")
  @Nullable
  public static String sanitizeTestName(@Nullable String testName) {
    if (testName == null) {
      return null;
    }
    StringBuilder sanitized = new StringBuilder();
    // Each whitespace character is replaced one for one, so length is kept: "my test" becomes
    // "my_test".
    for (int i = 0; i < testName.length(); ++i) {
      char ch = testName.charAt(i);
      sanitized.append(isWhitespace(ch) ? '_' : ch);
    }
    return sanitized.toString();
  }

  private static boolean isWhitespace(char ch) {
    // Three code points are accepted in addition to those Character.isWhitespace accepts.
    return Character.isWhitespace(ch) ||
           ch == '\u0085' ||
           ch == '\u00A0' ||
           ch == '\u1680';
  }

  public static boolean hasTagsParameter(@NotNull List<String> parametersList) {
    return hasParameter(parametersList, "tags");
  }

  public static boolean hasParameter(@NotNull List<String> parametersList, @NotNull String parameterName) {
    // Matches a bare flag or its "=value" form, so "-tags" and "-tags=x" both count. "--tags" and
    // "-tagsx" do not.
    return ContainerUtil.find(parametersList, s -> s.startsWith("-" + parameterName + "=") || ("-" + parameterName).equals(s)) != null;
  }

  public static boolean hasParameter(@NotNull String params, @NotNull String parameterName) {
    return hasParameter(ParametersListUtil.parse(params, false, true), parameterName);
  }

  @NotNull
  public static String filterOutInstallParameter(@NotNull String params) {
    // Only tokens exactly equal to "-i" are dropped, so "-i -v" becomes "-v" while
    // "-installsuffix=x" stays.
    return filterOutParameter(params, p -> "-i".equals(p));
  }

  @NotNull
  public static String filterOutInstallParameter(@NotNull List<String> parametersList) {
    return filterOutParameter(parametersList, p -> "-i".equals(p));
  }

  @NotNull
  public static String filterOutParameter(@NotNull String params, @NotNull Condition<String> filterOutCondition) {
    return filterOutParameter(ParametersListUtil.parse(params, false, true), filterOutCondition);
  }

  public static String findParam(@NotNull String params, @NotNull Condition<? super String> paramCondition) {
    return ContainerUtil.find(ParametersListUtil.parse(params, false, true), paramCondition);
  }

  private static String filterOutParameter(@NotNull List<String> parametersList, @NotNull Condition<String> filterOutCondition) {
    // The remaining tokens are re-joined with ParametersListUtil, so quoting in the result follows
    // its join rules rather than the original text.
    return ParametersListUtil.join(ContainerUtil.filter(parametersList, Conditions.not(filterOutCondition)));
  }

  @Nullable
  public static String getRunConfigurationGOOS(@NotNull GoRunConfigurationBase<?> configuration) {
    Map<String, String> environmentVariables = configuration.getCustomEnvironment();
    // The parent environment's GOOS is used only when the configuration passes the parent
    // environment through.
    String defaultGOOS = configuration.isPassParentEnvironment() ? EnvironmentUtil.getEnvironmentMap().get("GOOS") : null;
    // A GOOS in the configuration's own environment always wins. With neither source set, the
    // result is null.
    return environmentVariables.getOrDefault("GOOS", defaultGOOS);
  }

  public static boolean equalPaths(@NotNull List<VirtualFile> contextFiles, @NotNull List<String> filePaths) {
    // Both sides are canonicalized and compared as sets, so order and duplicate entries do not
    // affect the result.
    Set<String> expectedFilePaths = ContainerUtil.map2Set(filePaths, FileUtil::toCanonicalPath);
    Set<String> actualFilePaths = ContainerUtil.map2Set(contextFiles, f -> FileUtil.toCanonicalPath(f.getPresentableUrl()));
    return expectedFilePaths.equals(actualFilePaths);
  }

  public static @NotNull XDebugProcessStarter createDelveXDebugStarter(@Nullable InetSocketAddress socketAddress,
                                                                       @Nullable ExecutionResult executionResult,
                                                                       @NotNull DlvDisconnectOption disconnectOption,
                                                                       boolean remote) {
    // Creation is deferred until the debugger framework starts the session, because the process
    // needs that session object.
    return new XDebugProcessStarter() {
      @Override
      public @NotNull XDebugProcess start(@NotNull XDebugSession session) {
        return createDlvDebugProcess(session, executionResult, socketAddress, remote, disconnectOption);
      }
    };
  }

  public static @NotNull XDebugProcess createDlvDebugProcess(@NotNull XDebugSession session,
                                                             @Nullable ExecutionResult executionResult,
                                                             @Nullable InetSocketAddress socketAddress,
                                                             boolean remote,
                                                             @NotNull DlvDisconnectOption disconnectOption) {
    // The process is built around a DlvRemoteVmConnection that carries the disconnect option.
    DlvDebugProcess process = new DlvDebugProcess(session, new DlvRemoteVmConnection(disconnectOption), executionResult, remote);
    // Without an address the process is returned unconnected. Connecting is then left to its other
    // callers.
    if (socketAddress != null) {
      process.connect(socketAddress);
    }
    return process;
  }

  public static @NotNull File localDlv() {
    return dlv(null);
  }

  @NotNull
  public static File dlv(@Nullable TargetEnvironmentFactory environmentFactory) {
    // A non-empty dlv.path property overrides everything. A file path is returned as-is, even if
    // nothing exists there.
    String path = System.getProperty("dlv.path");
    if (StringUtil.isNotEmpty(path)) {
      File dlv = new File(path);
      // A folder given through the property is treated like the bundled lib/dlv folder and
      // resolved to its per-OS executable.
      if (dlv.isDirectory()) {
        dlv = dlv(dlv, environmentFactory);
      }
      return dlv;
    }
    // getBundledDlv returns null only when GoUtil.getPlugin() gives no plugin.
    File bundledDelve = getBundledDlv(environmentFactory);
    if (bundledDelve != null) {
      return bundledDelve;
    }
    // Last resort is the executable name inside the IDE bin folder, returned without checking that
    // it exists.
    return new File(PathManager.getBinPath(), dlvExecutable());
  }

  @Nullable
  public static File getBundledDlv(@Nullable TargetEnvironmentFactory environmentFactory) {
    IdeaPluginDescriptor plugin = GoUtil.getPlugin();
    return plugin != null ? dlv(plugin.getPluginPath().resolve("lib/dlv/").toFile(), environmentFactory) : null;
  }


  public static void showNotification(@NotNull @NlsContexts.NotificationTitle String title,
                                      @NotNull @NlsContexts.NotificationContent String text,
                                      @NotNull NotificationType type,
                                      @NotNull NotificationGroup notificationGroup,
                                      @NotNull Project project) {
    // A disposed project must not be used for tool windows or notifications, so nothing is shown.
    if (project.isDisposed()) return;
    ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(project);
    // The group's own notification is skipped while its tool window is the active one. The
    // build-group notification and the system notification are still posted.
    if (!Comparing.strEqual(toolWindowManager.getActiveToolWindowId(), notificationGroup.getToolWindowId())) {
      Notifications.Bus.notify(notificationGroup.createNotification(title, text, type, null), project);
    }
    Notifications.Bus.notify(GoNotifications.getBuildGroup().createNotification(title, text, type, null), project);
    SystemNotifications.getInstance().notify(notificationGroup.getDisplayId(), title, text);
  }

  @Nullable
  public static String getTargetPlatform(@Nullable TargetEnvironmentFactory executionTarget) {
    // A null factory, or the local factory, means the host machine, which can yield "darwin" or
    // null.
    if (executionTarget == null || executionTarget instanceof GoLocalEnvironmentFactory) {
      return getLocalTargetPlatform();
    }
    TargetPlatform platform = executionTarget.getTargetPlatform();
    // Non-local targets only distinguish Windows. Every other platform maps to "linux".
    return platform.getPlatform() == Platform.WINDOWS ? "windows" : "linux";
  }

  @Nullable
  public static String getLocalTargetPlatform() {
    if (GoOsManager.isWindows()) {
      return "windows";
    }
    if (GoOsManager.isMac()) {
      return "darwin";
    }
    if (GoOsManager.isLinux()) {
      return "linux";
    }
    // An OS matching none of the three checks gives null, which dlv(File, ...) treats as linux.
    return null;
  }

  @NotNull
  private static File dlv(@NotNull File dlvRoot, @Nullable TargetEnvironmentFactory environmentFactory) {
    String targetPlatform = getTargetPlatform(environmentFactory);
    // The platform name maps to a subfolder name. For example, "darwin" gives "mac", and any value
    // other than darwin or windows, null included, gives "linux". On a local macOS host the result
    // is <root>/mac/dlv.
    String os = "darwin".equalsIgnoreCase(targetPlatform)
                ? "mac"
                : "windows".equalsIgnoreCase(targetPlatform)
                  ? "windows"
                  : "linux";
    return new File(dlvRoot, os + "/" + dlvExecutable());
  }

  @NotNull
  @NonNls
  private static String dlvExecutable() {
    // The ".exe" suffix is decided by GoOsManager.isWindows() alone, not by the target
    // environment.
    return "dlv" + (GoOsManager.isWindows() ? ".exe" : "");
  }
}
