/*
 * Holds a fixed list of five fix slots for one language-service diagnostic and fills them from a
 * get-code-fixes request. Each slot gets a callback that calls refresh with its own index. refresh
 * either reuses a cached response or calculates a new one, and updateState then spreads the
 * returned actions over the slots in order, clearing any slot past the last action. The request is
 * built from the diagnostic's start and end positions and its error code. Slot 0 drives the
 * calculation: only it clears all slots first and shows the loading state.
 */
package com.intellij.lang.typescript.compiler.languageService.codeFixes;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.intellij.lang.javascript.service.JSLanguageServiceCommandProcessor;
import com.intellij.lang.javascript.service.JSLanguageServiceFileCommandCache;
import com.intellij.lang.javascript.service.JSLanguageServiceUtil;
import com.intellij.lang.javascript.service.protocol.LocalFilePath;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerConfigUtil;
import com.intellij.lang.typescript.compiler.languageService.TypeScriptLanguageServiceAnnotationResult;
import com.intellij.lang.typescript.compiler.languageService.TypeScriptServiceExtension;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptGetCodeFixes;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptGetCodeFixesRequestArgs;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.response.TypeScriptCodeActionInfo;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.response.TypeScriptGetCodeFixesResponse;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Set of fixes calculated by the typescript language service
 */
public class TypeScriptLanguageServiceFixSet {
  /**
   * Max suggested number of fixes.
   */
  private static final int MAX_QUICK_FIXES = 5;

  /**
   * Cache keyed by PSI file and command, used both to look up an earlier response and to run the
   * service request.
   */
  private final JSLanguageServiceFileCommandCache myFixProvider;
  @NotNull
  private final Project myProject;
  @NotNull
  private final VirtualFile myVirtualFile;
  @NotNull
  private final TypeScriptLanguageServiceAnnotationResult myResult;

  @NotNull
  private final List<TypeScriptLanguageServiceFix> myFixes;

  @NotNull
  public List<TypeScriptLanguageServiceFix> getFixes() {
    return myFixes;
  }

  /**
   * Creates set of fixes for typescript language service annotation result.
   *
   * @param project      Project.
   * @param cache        TS language service fix provider.
   * @param virtualFile  File.
   * @param result       TS annotation result.
   * @param limitedRange Limit area which can be affected by fix.
   */
  public TypeScriptLanguageServiceFixSet(@NotNull Project project,
                                         @NotNull JSLanguageServiceFileCommandCache cache,
                                         @NotNull VirtualFile virtualFile,
                                         @NotNull TypeScriptLanguageServiceAnnotationResult result,
                                         @Nullable TextRange limitedRange) {
    myFixProvider = cache;
    myProject = project;
    myVirtualFile = virtualFile;
    myResult = result;

    // Sized for the fixed number of slots created below.
    final List<TypeScriptLanguageServiceFix> fixes = new ArrayList<>(MAX_QUICK_FIXES);

    // Computed once at construction and shared by every slot; true only when the registered
    // extensions all agree that this result should be reformatted after a fix.
    final boolean shouldReformatAfterFix = ContainerUtil.and(TypeScriptServiceExtension.EP_NAME.getExtensionList(),
                                                             (el) -> {
                                                               return el.shouldReformatAfterFix(result);
                                                             });

    // All slots are created up front, however many fixes the service later returns; unused slots
    // simply hold a null state.
    for (int i = 0; i < MAX_QUICK_FIXES; i++) {
      // Copied into a final local so each slot's callback refreshes with its own position.
      final int index = i;
      fixes.add(new TypeScriptLanguageServiceFix(
        () -> {
          refresh(index);
        },
        index,
        limitedRange,
        shouldReformatAfterFix));
    }
    myFixes = fixes;
  }

  /**
   * Recalculates data in fix set.
   */
  private void refresh(int index) {
    // Required because the method resolves the PSI file and reads the command cache.
    ApplicationManager.getApplication().assertReadAccessAllowed();

    // A disposed project leaves every slot's state unchanged.
    if (myProject.isDisposed()) {
      return;
    }
    // An invalid file clears all slots so no stale action can be applied to it.
    if (!myVirtualFile.isValid()) {
      myFixes.forEach((el) -> {
        el.update(null);
      });
      return;
    }
    final PsiFile psiFile = PsiManager.getInstance(myProject).findFile(myVirtualFile);
    if (psiFile == null) {
      myFixes.forEach((el) -> {
        el.update(null);
      });
      return;
    }

    final TypeScriptGetCodeFixes command = createCommand();
    // A cache hit fills all slots from the stored response without contacting the service.
    TypeScriptGetCodeFixesResponse result = (TypeScriptGetCodeFixesResponse)myFixProvider.getCachedValue(psiFile, command);
    if (result != null) {
      updateState(result);
      return;
    }
    calcAndUpdateState(psiFile, command, index);
  }

  /**
   * Recalculates data in fix set and sets it to state.
   *
   * @param psiFile  Psi file fix belongs to.
   * @param command  Language service command to get quick fixes.
   * @param fixIndex Index of first quick fix. Other quick fixes are based on first quickfix calculation result (fixIndex == 0).
   */
  private void calcAndUpdateState(@NotNull PsiFile psiFile, @NotNull TypeScriptGetCodeFixes command, int fixIndex) {
    // Clearing here keeps actions from an earlier response from showing while slot 0 recomputes.
    if (fixIndex == 0) {
      myFixes.forEach((el) -> {
        el.update(null);
      });
    }

    final Gson gson = JSLanguageServiceUtil.getGson(myFixProvider.getService());
    TypeScriptGetCodeFixesResponse result = null;
    // On the UI thread outside tests, only slot 0 calls the service, with a wait of 5 passed to
    // the cache; other indices return without changing anything.
    if (ApplicationManager.getApplication().isDispatchThread() && !ApplicationManager.getApplication().isUnitTestMode()) {
      if (fixIndex == 0) {  // Only first fix is calculated synchronously
        result = myFixProvider.calculateWithCache(psiFile, command, createGetCodeFixesProcessor(gson), 5L);
        if (result == null) {
          // When that short wait yields nothing, slot 0 shows loading and the others stay empty.
          setLoadingState();
          return;
        }
      }
    }
    else {
      // Off the UI thread every index queries the service, but only slot 0 shows loading
      // beforehand; a response then overwrites that state.
      if (fixIndex == 0) { // Set Loading state for 0th fix only
        setLoadingState();
      }
      result = myFixProvider.calculateWithCache(psiFile, command, createGetCodeFixesProcessor(gson),
                                                JSLanguageServiceUtil.getShortTimeout());
    }
    // A null result leaves whatever state was set above.
    if (result != null) {
      updateState(result);
    }
  }

  /**
   * Sets all quick fixes to Loading state.
   */
  private void setLoadingState() {
    // Only the first slot shows loading, so a single placeholder entry appears.
    for (int i = 0, len = myFixes.size(); i < len; i++) {
      TypeScriptLanguageServiceFix fix = myFixes.get(i);
      fix.update(i == 0 ? TypeScriptLanguageServiceFix.LOADING : null);
    }
  }

  /**
   * Updates quick fixes' states with provided response object.
   *
   * @param response Response with quick fixes data.
   */
  private void updateState(@NotNull TypeScriptGetCodeFixesResponse response) {
    // A missing body counts as no actions and clears every slot. With two actions, slots 0 and 1
    // get states and slots 2 to 4 get null; any action past the fifth is dropped.
    TypeScriptCodeActionInfo[] actions = response.body != null ? response.body : new TypeScriptCodeActionInfo[0];
    for (int index = 0, len = myFixes.size(); index < len; index++) {
      TypeScriptLanguageServiceFix fix = myFixes.get(index);
      if (actions.length > index) {
        TypeScriptCodeActionInfo action = actions[index];
        final TypeScriptLanguageServiceFix.State newState = new TypeScriptLanguageServiceFix.State(action);
        fix.update(newState);
      }
      else {
        fix.update(null);
      }
    }
  }

  @NotNull
  private TypeScriptGetCodeFixes createCommand() {
    TypeScriptGetCodeFixesRequestArgs args = new TypeScriptGetCodeFixesRequestArgs();
    args.file = LocalFilePath.create(TypeScriptCompilerConfigUtil.normalizeNameAndPath(myVirtualFile));

    args.startOffset = myResult.getColumn() + 1;
    args.startLine = myResult.getLine() + 1;

    args.endOffset = myResult.getEndColumn() + 1;
    args.endLine = myResult.getEndLine() + 1;

    // Only this diagnostic's error code is requested, so the service returns fixes for that single
    // error.
    args.errorCodes = new int[]{myResult.getErrorCode()};

    return new TypeScriptGetCodeFixes(args);
  }

  @NotNull
  private static JSLanguageServiceCommandProcessor<TypeScriptGetCodeFixesResponse> createGetCodeFixesProcessor(@NotNull Gson gson) {
    // An empty answer maps to a null response, which the callers treat as no result; otherwise the
    // JSON element is deserialized into the response type.
    return (serviceObject, answer) -> {
      if (answer.isEmpty()) return null;
      JsonObject element = answer.getElement();
      return gson.fromJson(element, TypeScriptGetCodeFixesResponse.class);
    };
  }
}
