/*
 * Base for a Flow language service on the asynchronous JS language service framework. Subclasses
 * answer the queries (definition, module, type, completion, errors, coverage), while this class
 * maps server line and column positions back to PSI elements, runs type queries under a
 * cancellable progress dialog and picks which files the service accepts. Static helpers find
 * candidate flow executables (flow-bin node modules first, then PATH), probe one by asking its
 * version with a five-second wait, and derive LSP support from that version. Unsaved JavaScript
 * documents can be gathered, leaving out those owned only by another open project, and saved
 * through saveFiles.
 */
package com.intellij.lang.javascript.flow;

import com.intellij.codeInsight.completion.CompletionInitializationContext;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.execution.configurations.PathEnvironmentVariableUtil;
import com.intellij.javascript.nodejs.CompletionModuleInfo;
import com.intellij.javascript.nodejs.NodeModuleSearchUtil;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterManager;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.flow.FlowJSSettings.FlowJSExecutable;
import com.intellij.lang.javascript.flow.flowconfig.FlowJSConfig;
import com.intellij.lang.javascript.integration.JSAnnotationError;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSInitializerOwner;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.service.JSAsyncLanguageServiceBase;
import com.intellij.lang.javascript.service.JSLanguageService;
import com.intellij.lang.javascript.service.JSLanguageServiceExecutor;
import com.intellij.lang.javascript.service.JSLanguageServiceQueue;
import com.intellij.lang.javascript.service.ui.JSLanguageServiceToolWindowManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.text.SemVer;
import com.intellij.xml.util.XmlUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class FlowJSServerService extends JSAsyncLanguageServiceBase implements JSLanguageService {
  /**
   * Accepts only non-null JavaScript-dialect files on the local file system that lack the
   * generated-file marker; getAcceptableFilesFilter hands this same filter to the framework.
   */
  public static final Condition<VirtualFile> FILES_TO_PROCESS = virtualFile -> {
    if (virtualFile == null) {
      return false;
    }
    FileType type = virtualFile.getFileType();
    return DialectDetector.JAVASCRIPT_FILE_TYPES.contains(type) && virtualFile.isInLocalFileSystem() && virtualFile.getUserData(JSLanguageServiceQueue.GENERATED_FILE_MARKER) == null;
  };

  /**
   * Converted from seconds, these are 1000, 2000 and 3000 milliseconds.
   */
  protected static final long COMPLETION_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(1);
  protected static final long TYPEOF_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(2);
  protected static final long DEFINITION_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(3);

  protected final @NotNull FlowJSConfig myConfig;

  public FlowJSServerService(@NotNull FlowJSConfig config, @NotNull Project project, @NotNull String consoleId) {
    super(project, consoleId);
    myConfig = config;
  }

  @Override
  protected @NotNull String getProcessName() {
    return "Flow";
  }

  @Override
  protected @Nullable JSLanguageServiceToolWindowManager createToolWindow(Project project) {
    // Unit tests run without a tool window.
    if (ApplicationManager.getApplication().isUnitTestMode()) return null;
    return FlowJSToolWindowProvider.getToolWindow(project);
  }

  public abstract @Nullable PsiElement getDefinitionOfElement(@NotNull Document document, @NotNull PsiElement queriedElement);

  public abstract @Nullable PsiElement findModuleOfElement(@NotNull Document document, @NotNull PsiElement queriedElement);

  @Nullable
  protected PsiElement getElementByPosition(@NotNull VirtualFile virtualFile, int line, int column) {
    PsiFile psiFile = PsiManager.getInstance(myProject).findFile(virtualFile);
    if (psiFile == null) return null;
    if (line == -1) return psiFile;
    FileViewProvider provider = PsiManager.getInstance(myProject).findViewProvider(virtualFile);
    if (provider == null) return null;
    Document document = provider.getDocument();
    if (document == null) return null;

    // The line must lie within the document, or the offset lookup fails.
    int offset = document.getLineStartOffset(line) + column;
    PsiElement elementAtOffset = psiFile.findElementAt(offset);
    if (elementAtOffset == null) return null;
    // The false flag makes the leaf itself the first candidate before its parents are climbed.
    PsiElement meaningfulElement = PsiTreeUtil.findFirstParent(elementAtOffset, false, (el) -> el instanceof JSVarStatement || el instanceof PsiNamedElement);
    if (meaningfulElement instanceof JSVarStatement) {
      // For "var a = 1, b = 2" this yields the declaration of a; a statement with no declarations
      // is returned as is.
      JSInitializerOwner declaration = ArrayUtil.getFirstElement(((JSVarStatement)meaningfulElement).getDeclarations());;
      return declaration != null ? declaration : meaningfulElement;
    }
    // With no variable statement or named parent, the raw leaf at the offset is the answer.
    return meaningfulElement != null ? meaningfulElement : elementAtOffset;
  }

  public @Nullable @NlsSafe String getTypeOfElementUnderProgress(@NotNull JSElement element) {
    // The read action runs inside a modal, cancellable progress for the element's project.
    // Cancellation is rethrown unchanged so the progress can stop; any other throwable is wrapped
    // so it fits the RuntimeException-only computable.
    return ProgressManager.getInstance().runProcessWithProgressSynchronously((ThrowableComputable<String, RuntimeException>)() -> {
      try {
        return ReadAction.compute(() -> getTypeOfElement(element));
      } catch (ProcessCanceledException e) {
        throw e;
      } catch (Throwable e) {
        throw new RuntimeException(e);
      }
    }, JavaScriptBundle.message("flow.js.get.type"), true, element.getProject());
  }

  protected abstract @Nullable String getTypeOfElement(@NotNull JSElement element);

  public abstract void beforeCompletion(final @NotNull CompletionInitializationContext context);

  /**
   * flow-bin modules are searched from the project base directory with the project's Node
   * interpreter. PATH is consulted only when no module was found, and the list may come back
   * empty.
   */
  public static @NotNull List<FlowJSExecutable> calcPossibleFlowExecutableFiles(Project project) {
    List<FlowJSExecutable> paths = new ArrayList<>();
    List<CompletionModuleInfo> infos = new ArrayList<>();

    NodeJsInterpreter interpreter = NodeJsInterpreterManager.getInstance(project).getInterpreter();
    NodeModuleSearchUtil.findModulesWithName(infos, "flow-bin", project.getBaseDir(), interpreter);
    for (CompletionModuleInfo info : infos) {
      VirtualFile moduleDir = info.getVirtualFile();
      if (moduleDir != null) {
        File moduleFile = VfsUtilCore.virtualToIoFile(moduleDir);
        paths.add(new FlowJSExecutable(moduleFile));
      }
    }

    if (paths.isEmpty()) {
      String execFileName = getFlowExecutableFilename();
      List<File> files = PathEnvironmentVariableUtil.findAllExeFilesInPath(execFileName);
      for (File file : files) {
        paths.add(new FlowJSExecutable(file));
      }
    }

    return paths;
  }

  @Contract(pure = true)
  static @NotNull String getFlowExecutableFilename() {
    return SystemInfo.isWindows ? "flow.exe" : "flow";
  }

  /**
   * Returns null when the executable answers, otherwise a user-facing message; a null executable
   * gets the "empty" message without any process being started.
   */
  public static @Nullable String isFlowServerAvailable(@Nullable FlowJSExecutable flowJSExecutable,
                                                       @NotNull Project project) {
    if (flowJSExecutable == null) {
      return JavaScriptBundle.message("js.flow.enable.flow.service.error.empty");
    }

    // Check if flow process is responding
    CompletableFuture<String> future = flowJSExecutable.evaluateVersion(project);
    try {
      // The version text is discarded; only a reply within five seconds counts.
      future.get(5, TimeUnit.SECONDS);
      return null;
    }
    catch (TimeoutException e) {
      return JavaScriptBundle.message("js.flow.enable.flow.service.error.on.checking", "Process doesn't respond");
    }
    catch (ExecutionException e) {
      // Surfaces the underlying failure's own message to the user, or a generic one when it has none.
      Throwable cause = e.getCause();
      // An ExecutionException without a cause, or with a cause that has no message, falls back to
      // the generic text.
      String message = cause != null ? cause.getMessage() : null;
      return message != null ? message : JavaScriptBundle.message("js.flow.enable.flow.service.error.on.checking", "Version check failed");
    }
    catch (InterruptedException e) {
      return JavaScriptBundle.message("js.flow.enable.flow.service.error.on.checking", "Checking interrupted");
    }
  }

  /**
   * Unlike isFlowServerAvailable, every failure here surfaces as an exception: unset executable,
   * timeout, failed evaluation or unparsable version.
   */
  public static boolean isLspAvailable(@NotNull Project project) throws Exception {
    FlowJSExecutable executable = FlowJSSettingsManager.getInstance(project).getRawSettings().getFlowExecutable();
    if (executable == null) {
      throw new IllegalStateException("Flow executable is not set");
    }

    CompletableFuture<String> future = executable.evaluateVersion(project);
    String versionText = future.get(5, TimeUnit.SECONDS);
    SemVer version = SemVer.parseFromText(versionText);
    if (version == null) {
      throw new Exception("Invalid version " + versionText);
    }

    // "0.83.0" gives true, "0.82.1" gives false.
    return version.isGreaterOrEqualThan(0, 83, 0);
  }

  public abstract @NotNull Map<String, String> getCompletionOfElement(@NotNull PsiFile file, @NotNull Document document, @NotNull CompletionParameters parameters, @NotNull String coma);

  public abstract @NotNull List<JSAnnotationError> getAllErrors();

  public abstract @NotNull List<JSAnnotationError> getCoverageOfFile(@NotNull final PsiFile psiFile);

  public @NotNull FlowJSConfig getConfig() {
    return myConfig;
  }

  public boolean isServiceStarted() {
    // The framework's own usability check comes first.
    if (!checkCanUseService()) return false;

    // The field is read once into a local, so the null check and getState act on the same executor
    // even if the field changes.
    JSLanguageServiceExecutor process = myExecutor;
    return process != null && process.getState() == JSLanguageServiceExecutor.State.STARTED;
  }

  public static @Nullable String getTypeIfServiceEnabled(@NotNull PsiElement element) {
    // Only reference expressions and named elements are queried. getTypeOfElement is called
    // directly, without the progress wrapper. Null comes back when no service exists, other
    // services are disabled, or the service has no type.
    if (element instanceof JSReferenceExpression || element instanceof JSNamedElement) {
      PsiFile file = element.getContainingFile();
      FlowJSServerService service = FlowJSServerManager.getService(file);
      if (service != null && FlowJSSettingsManager.areOtherServicesEnabled(file)) {
        String typeFromService = service.getTypeOfElement((JSElement)element);
        if (typeFromService != null) {
          // Escaped for markup, so "Array<string>" becomes "Array&lt;string&gt;".
          return XmlUtil.escape(typeFromService);
        }
      }
    }

    return null;
  }

  @Override
  public boolean canHighlight(@NotNull PsiFile file) {
    // Every file is allowed here; narrowing is left to getAcceptableFilesFilter.
    return true;
  }

  @Override
  public @NotNull Condition<VirtualFile> getAcceptableFilesFilter() {
    return FILES_TO_PROCESS;
  }

  @Override
  protected boolean needInitToolWindow() {
    FlowJSServerManager serverManager = FlowJSServerManager.getInstance(myProject);
    // The tool window is set up only when a manager exists and reports Flow as available.
    return serverManager != null && serverManager.isFlowAvailable();
  }

  /**
   * A document is kept when it has a file, that file differs from exceptThis (a null exceptThis
   * excludes nothing), it is a JavaScript dialect type, and it is not owned solely by another open
   * project.
   */
  protected static @NotNull List<Document> getUnsavedFlowDocuments(@NotNull Project project, @Nullable VirtualFile exceptThis) {
    FileDocumentManager documentManager = FileDocumentManager.getInstance();
    return Arrays.stream(FileDocumentManager.getInstance().getUnsavedDocuments())
                 .filter(document -> {
                   VirtualFile file = documentManager.getFile(document);
                   return file != null && !file.equals(exceptThis) &&
                          DialectDetector.JAVASCRIPT_FILE_TYPES.contains(file.getFileType()) &&
                          !isOpenedInOtherProjectAndNotThis(file, project);
                 })
                 .collect(Collectors.toList());
  }

  // True when several projects are open and the file belongs to a module of another project but not of the current one
  private static boolean isOpenedInOtherProjectAndNotThis(@NotNull VirtualFile file, @NotNull Project currentProject) {
    Project[] openedProjects = ProjectManager.getInstance().getOpenProjects();
    // With one project open, no other project can own the file.
    if (openedProjects.length <= 1) return false;
    // A file in a module of the current project is kept even if another project also contains it.
    if (ProjectFileIndex.getInstance(currentProject).getModuleForFile(file, false) != null) return false;
    for (Project otherProject : openedProjects) {
      if (otherProject != currentProject &&
          ProjectFileIndex.getInstance(otherProject).getModuleForFile(file, false) != null) {
        return true;
      }
    }
    return false;
  }

  public static void saveFiles(Collection<? extends Document> unsavedDocuments) {
    FileDocumentManager fileDocumentManager = FileDocumentManager.getInstance();
    for (Document document : unsavedDocuments) {
      // Documents are saved one by one in the collection's order.
      fileDocumentManager.saveDocument(document);
    }
  }
}
