/*
 * Finds, restarts and drives the TypeScript language services registered for a project. The static
 * helpers read the project's language service list from the JavaScript service provider and keep
 * only TypeScriptCompilerService instances. They then either pass each one to a callback or pick
 * the first one that accepts and enables a given file. processVfsChangesForFiles groups changed
 * files by the service chosen for each file and makes one batch call per service. Restarting must
 * run on the dispatch thread, and VFS processing needs read access. Subclasses supply the compile,
 * completion, update and clean operations, which return Futures that may be null.
 */
package com.intellij.lang.typescript.compiler;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.lang.javascript.library.JSCorePredefinedLibrariesProvider;
import com.intellij.lang.javascript.service.JSLanguageService;
import com.intellij.lang.javascript.service.JSLanguageServiceBase;
import com.intellij.lang.javascript.service.JSLanguageServiceProvider;
import com.intellij.lang.javascript.service.JSLanguageServiceResultContainer;
import com.intellij.lang.javascript.service.JSLanguageServiceUpdateContext;
import com.intellij.lang.typescript.compiler.languageService.TypeScriptServerServiceImpl;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptServiceCommandClean;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.response.TypeScriptCompletionResponse;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfig;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.Consumer;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class TypeScriptCompilerService extends JSLanguageServiceBase implements JSLanguageService, TypeScriptService {

  @NotNull
  public static TypeScriptCompilerService getDefaultService(@NotNull Project project) {
    // The default is the project-level service registered under the TypeScriptServerServiceImpl
    // class, not the result of a scan of the provider's list.
    return ServiceManager.getService(project, TypeScriptServerServiceImpl.class);
  }

  public static TypeScriptCompilerService getServiceForFile(@NotNull Project project, VirtualFile file) {
    // Delegates with acceptance checking switched on, so the file must pass both isAcceptable and
    // isServiceEnabled.
    return getServiceForFile(project, file, true);
  }


  @Nullable
  public static TypeScriptCompilerService getServiceForFile(@NotNull Project project, VirtualFile file, boolean checkAcceptable) {
    // Files from the predefined JavaScript libraries get no service, and this returns null before
    // any list lookup.
    if (JSCorePredefinedLibrariesProvider.getAllJSPredefinedLibraryFiles().contains(file)) return null;
    // The provider list is read and the services are queried inside a read action.
    return ReadAction.compute(() -> {
      List<JSLanguageService> services = JSLanguageServiceProvider.getLanguageServices(project);
      // The first match in provider order wins. When checkAcceptable is false, isAcceptable is
      // skipped, but isServiceEnabled is still required.
      for (JSLanguageService service : services) {
        if (service instanceof TypeScriptCompilerService && (!checkAcceptable || service.isAcceptable(file)) && ((TypeScriptCompilerService)service)
          .isServiceEnabled(file)) {
          return ((TypeScriptCompilerService)service);
        }
      }
      return null;
    });
  }

  public static void restartServices(@NotNull Project project) {
    ApplicationManager.getApplication().assertIsDispatchThread();
    // Recreates the tool window by default.
    restartServices(project, true);
  }

  public static void restartServices(@NotNull final Project project, final boolean recreateToolWindow) {
    ApplicationManager.getApplication().assertIsDispatchThread();
    processForServices(project, service -> {
      // Only services whose process has been created are terminated; services that were never
      // started are left alone.
      if (service.isServiceCreated()) {
        service.terminateStartedProcess(recreateToolWindow);
      }
    });
  }

  /**
   * Unlike restartServices, this asserts no thread, and it skips services that have not been
   * created.
   */
  public static void sendCleanCommand(final Project project, final TypeScriptServiceCommandClean command) {
    processForServices(project, service -> {
      if (service.isServiceCreated()) {
        service.sendCleanCommandToCompiler(command);
      }
    });
  }

  public static void processVfsChangesForFiles(@NotNull Project project,
                                               @NotNull List<? extends VirtualFile> files) {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    // A disposed project or an empty list returns before any service lookup.
    if (project.isDisposed() || files.isEmpty()) return;

    // Grouping gives each service a single call with all of its files; for example, files a and b
    // resolved to S1 and c to S2 produce two calls, not three.
    MultiMap<TypeScriptCompilerService, VirtualFile> map = MultiMap.create();

    for (VirtualFile file : files) {
      // Invalid files are skipped, and files for which no service is found are dropped silently.
      if (!file.isValid()) continue;
      TypeScriptCompilerService service = getServiceForFile(project, file);
      if (service != null) {
        map.putValue(service, file);
      }
    }

    for (Map.Entry<TypeScriptCompilerService, Collection<VirtualFile>> entry : map.entrySet()) {
      Collection<VirtualFile> toProcess = entry.getValue();
      var service = entry.getKey();
      service.processVfsChangesForFiles(toProcess);
    }
  }

  public abstract void flushCompileQueue();

  public static void processForServices(@NotNull Project project, Consumer<? super TypeScriptCompilerService> consumer) {
    // On a disposed project the consumer is never called.
    if (project.isDisposed()) return;
    List<JSLanguageService> services = JSLanguageServiceProvider.getLanguageServices(project);
    services.forEach(service -> {
      if (service instanceof TypeScriptCompilerService) {
        consumer.consume((TypeScriptCompilerService)service);
      }
    });
  }

  /**
   * Unlike processForServices, this does not check whether the project is disposed.
   */
  public static List<TypeScriptCompilerService> getAll(@NotNull Project project) {
    List<JSLanguageService> services = JSLanguageServiceProvider.getLanguageServices(project);
    return services.stream()
      .filter(el -> el instanceof TypeScriptCompilerService)
      .map(el -> ((TypeScriptCompilerService)el))
      .collect(Collectors.toList());
  }

  public TypeScriptCompilerService(@NotNull Project project) {
    // Public constructors use the console id "Console"; subclasses can pass their own id through
    // the protected constructor.
    this(project, "Console");
  }

  protected TypeScriptCompilerService(@NotNull Project project, @NotNull final String consoleId) {
    super(project, consoleId);
  }


  public abstract void sendCleanCommandToCompiler(@NotNull TypeScriptServiceCommandClean command);

  @Nullable
  public abstract Future<JSLanguageServiceResultContainer> compileFileAndGetErrors(@NotNull VirtualFile file);

  @Nullable
  public abstract Future<JSLanguageServiceResultContainer> compileConfigProjectAndGetErrors(@NotNull VirtualFile file);

  public Future<JSLanguageServiceResultContainer> compileConfigProjectAndGetErrors(@NotNull TypeScriptConfig config) {
    // Convenience overload that compiles the project described by the config's file.
    return compileConfigProjectAndGetErrors(config.getConfigFile());
  }

  protected abstract void processVfsChangesForFiles(@NotNull Collection<VirtualFile> files);

  @Nullable
  public abstract Future<List<TypeScriptCompletionResponse.CompletionEntryDetail>> updateAndGetCompletionItems(
    @NotNull VirtualFile file,
    @NotNull PsiFile psiFile,
    @NotNull Document document,
    int offset
  );

  @Nullable
  public abstract Future<List<TypeScriptCompletionResponse.CompletionEntryDetail>> getDetailedCompletionItems(
    @NotNull VirtualFile file,
    @NotNull List<TypeScriptCompletionResponse.CompletionEntryDetail> items,
    @NotNull Document document,
    int offset
  );

  /**
   * May return null instead of a Future.
   */
  @Nullable
  public abstract Future<Boolean> update(JSLanguageServiceUpdateContext context);

  public abstract boolean isServiceEnabled(@NotNull VirtualFile file);

  @Nls
  @NotNull
  public abstract String getStatusText();

  public enum CompletionMergeStrategy {
    MERGE,
    REPLACE,
    NON
  }

  @NotNull
  public abstract CompletionMergeStrategy getCompletionMergeStrategy(@NotNull CompletionParameters parameters,
                                                                     @Nullable PsiFile originalFile,
                                                                     @NotNull PsiElement completionPosition);

  public abstract boolean isAcceptablePlaceForNavigation(@Nullable final PsiElement element);

}
