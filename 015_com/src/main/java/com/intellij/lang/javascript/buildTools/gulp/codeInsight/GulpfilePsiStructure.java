/*
 * Maps each gulp task name in a gulpfile to the `gulp.task(...)` call that defines it, by walking
 * the file's statements in execution order. Besides direct task calls, it follows relative
 * `require` calls, calls on a `require` result, and calls through variables bound to a require-dir
 * module (by CommonJS require or ES6 import), merging in the task maps of the files reached. The
 * result is cached per file and rebuilt on any PSI change, and a per-file PROCESSING flag set
 * while building keeps cyclic requires from recursing. Static helpers also tell whether a literal
 * is a dependency entry of a task call, and find the task that encloses an element.
 */
package com.intellij.lang.javascript.buildTools.gulp.codeInsight;

import com.google.common.collect.ImmutableMap;
import com.intellij.javascript.testFramework.util.JsPsiUtils;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportedBinding;
import com.intellij.lang.ecmascript6.psi.impl.ES6ImportPsiUtil;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.buildTools.JSPsiUtil;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilBase;
import com.intellij.util.ObjectUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GulpfilePsiStructure {

  /**
   * Cache key under which get stores each JSFile's computed structure.
   */
  private static final Key<CachedValue<GulpfilePsiStructure>> KEY = Key.create(GulpfilePsiStructure.class.getName());
  /**
   * Set to TRUE on a file only while get builds that file's structure; addTasksFromFile checks it
   * to skip files already in the current chain of requires.
   */
  private static final Key<Boolean> PROCESSING = Key.create("Building gulpfile structure");

  /**
   * Immutable copy of the builder's map, so later changes to that map don't reach this instance;
   * getTasks returns this map's key set.
   */
  private final Map<String, JSCallExpression> myPsiByNameMap;

  public GulpfilePsiStructure(@NotNull final Map<String, JSCallExpression> psiByNameMap) {
    myPsiByNameMap = ImmutableMap.copyOf(psiByNameMap);
  }

  @Nullable
  public JSCallExpression getPsiByName(@NotNull final String taskName) {
    return myPsiByNameMap.get(taskName);
  }

  @NotNull
  public Collection<String> getTasks() {
    return myPsiByNameMap.keySet();
  }
  /**
   * Order of steps decides the result: a later put or putAll for the same name overwrites an
   * earlier one, so the last definition met in execution order wins, including tasks merged in
   * from required files.
   */
  @NotNull
  private static GulpfilePsiStructure build(@NotNull final JSFile file) {
    final Map<String, JSCallExpression> taskNameToPsiMap = new HashMap<>();
    final List<JSStatement> statements = JsPsiUtils.listStatementsInExecutionOrder(file);
    final Set<String> requireDirVarNames = new HashSet<>();
    // ES6 imports are collected before any statement is walked, so their require-dir names are
    // known wherever they are used; names from var statements only count for calls that come after
    // them.
    collectImports(file, requireDirVarNames);
    for (JSStatement statement : statements) {
      final JSCallExpression callExpression = JSPsiUtil.getCallExpression(statement);
      if (callExpression != null) {
        // A call recognised as a task definition is not also checked for require or require-dir
        // shapes.
        String taskName = getGulpTaskName(callExpression);
        if (taskName != null) {
          taskNameToPsiMap.put(taskName, callExpression);
        } else {
          // All three handlers run on the same call; each adds tasks only if the call has its
          // shape, and each reached file's tasks are merged into the same map.
          processRequireDirCall(file, callExpression, requireDirVarNames, taskNameToPsiMap);
          processFileRequireCall(file, callExpression, taskNameToPsiMap);
          processFileRequireCall2(file, callExpression, taskNameToPsiMap);
        }
      } else if (statement instanceof JSVarStatement) {
        final JSVarStatement varStatement = (JSVarStatement)statement;
        for (JSVariable variable : varStatement.getVariables()) {
          processVariable(file, variable, requireDirVarNames, taskNameToPsiMap);
        }
      }
    }
    return new GulpfilePsiStructure(taskNameToPsiMap);
  }

  private static void collectImports(@NotNull final JSFile file, @NotNull final Set<String> requireDirVarNames) {
    DialectOptionHolder holder = DialectDetector.dialectOfElement(file);
    // Imports are scanned only when the file is detected as an ECMAScript 6 dialect; with no
    // detected dialect they are skipped.
    if (holder == null || !holder.isECMA6) return;

    // Only direct children of the file are checked, so only top-level import declarations count.
    for (PsiElement child : file.getChildren()) {
      if (child instanceof ES6ImportDeclaration) {
        final ES6ImportDeclaration decl = (ES6ImportDeclaration)child;
        final String name = ES6ImportPsiUtil.getFromClauseText(decl);
        // Every non-empty binding name of an import whose from-clause names a require-dir module
        // is recorded as a require-dir variable.
        if (name != null && NodeRequireDirCall.isRequireDirLiteralValue(name)) {
          for (ES6ImportedBinding binding : decl.getImportedBindings()) {
            final String varName = binding.getName();
            if (StringUtil.isNotEmpty(varName)) {
              requireDirVarNames.add(varName);
            }
          }
        }
      }
    }
  }

  private static void processVariable(@NotNull final JSFile file,
                                      @Nullable final JSVariable variable,
                                      @NotNull final Set<String> requireDirVarNames,
                                      @NotNull final Map<String, JSCallExpression> taskNameToPsiMap) {
    if (variable == null) return;
    // A variable whose initializer is not a call contributes nothing.
    final JSCallExpression callExpression = ObjectUtils.tryCast(variable.getInitializerOrStub(), JSCallExpression.class);
    if (callExpression != null) {
      // An initializer that requires the require-dir module records the variable's qualified name;
      // any other call initializer, such as one invoking a recorded name on a directory, has that
      // directory's tasks loaded.
      if (NodeRequireDirCall.isRequireDirRequireCall(callExpression)) {
        String name = variable.getQualifiedName();
        if (StringUtil.isNotEmpty(name)) {
          requireDirVarNames.add(name);
        }
      } else {
        processRequireDirCall(file, callExpression, requireDirVarNames, taskNameToPsiMap);
      }
    }
  }

  private static void processRequireDirCall(@NotNull JSFile callerFile,
                                            @NotNull JSCallExpression callExpr,
                                            @NotNull Set<String> requireDirVarNames,
                                            @NotNull Map<String, JSCallExpression> taskToPsiMap) {
    // NodeRequireDirCall.build gets the recorded names and returns null when the call is not a
    // require-dir call, in which case nothing is added.
    NodeRequireDirCall requireDirCall = NodeRequireDirCall.build(callExpr, requireDirVarNames);
    if (requireDirCall != null) {
      VirtualFile requiredDir = requireDirCall.resolveRequiredDir(callerFile.getViewProvider().getVirtualFile());
      if (requiredDir != null) {
        // Only direct children of the resolved directory are visited; subdirectories are dropped
        // in addTasksFromFile, so nested directories are not scanned.
        for (VirtualFile child : requiredDir.getChildren()) {
          addTasksFromFile(callerFile.getManager(), child, taskToPsiMap);
        }
      }
    }
  }

  private static void processFileRequireCall(@NotNull JSFile callerFile,
                                             @NotNull JSCallExpression callExpr,
                                             @NotNull Map<String, JSCallExpression> taskNameToPsiMap) {
    if (callExpr.isRequireCall()) {
      JSLiteralExpression literal = JSPsiUtil.getFirstArgumentAsStringLiteral(callExpr.getArgumentList());
      if (literal != null) {
        String value = JSPsiUtil.getStringLiteralValue(literal);
        // Only relative paths are followed, e.g. require('./tasks/build') is resolved while
        // require('gulp') is skipped.
        if (value.startsWith("./") || value.startsWith("../")) {
          // A path literal can carry several references; each one that resolves to a file or
          // directory is passed on, and directories are then ignored by addTasksFromFile.
          for(PsiReference reference: literal.getReferences()) {
            PsiElement element = reference.resolve();
            if (element != null) {
              VirtualFile child = PsiUtilBase.asVirtualFile(element);
              if (child != null) {
                addTasksFromFile(callerFile.getManager(), child, taskNameToPsiMap);
              }
            }
          }
        }
      }
    }
  }

  // Handles calls whose callee is itself a require call, e.g. require('./tasks')(gulp)
  private static void processFileRequireCall2(@NotNull JSFile callerFile,
                                              @NotNull JSCallExpression callExpr,
                                              @NotNull Map<String, JSCallExpression> taskNameToPsiMap) {
    JSCallExpression requireCallExpr = ObjectUtils.tryCast(callExpr.getMethodExpression(), JSCallExpression.class);
    if (requireCallExpr != null) {
      // The inner require call goes through the same relative-path checks; the outer call's own
      // arguments are not looked at.
      processFileRequireCall(callerFile, requireCallExpr, taskNameToPsiMap);
    }
  }

  private static void addTasksFromFile(@NotNull PsiManager psiManager,
                                       @NotNull VirtualFile file,
                                       @NotNull Map<String, JSCallExpression> taskToPsiMap) {
    if (!file.isDirectory()) {
      final PsiFile psiFile = psiManager.findFile(file);
      // skip files whose structure is currently being built to avoid cyclic requires
      if (psiFile instanceof JSFile && PROCESSING.get(psiFile) != Boolean.TRUE) {
        // The required file's structure comes from its own cache and already includes the files it
        // requires, so tasks pass through chains of requires; putAll lets them overwrite
        // same-named tasks collected earlier.
        GulpfilePsiStructure structure = get((JSFile) psiFile);
        taskToPsiMap.putAll(structure.myPsiByNameMap);
      }
    }
  }

  @Nullable
  private static String getGulpTaskName(@Nullable final JSCallExpression callExpression) {
    if (callExpression == null) return null;
    final JSReferenceExpression referenceExpression = ObjectUtils.tryCast(callExpression.getMethodExpression(), JSReferenceExpression.class);
    if (referenceExpression != null && isGulpTaskFunctionReference(referenceExpression)) {
      final JSExpression[] arguments = callExpression.getArguments();
      if (arguments.length >= 2) {
        final String taskName = JSPsiUtil.getStringLiteralValue(arguments[0]);
        if (taskName != null) return taskName;
      }
    }
    return null;
  }

  private static boolean isGulpTaskFunctionReference(@NotNull final JSReferenceExpression gulpTaskFunction) {
    if ("task".equals(gulpTaskFunction.getReferenceName())) {
      final JSReferenceExpression qualifier = ObjectUtils.tryCast(gulpTaskFunction.getQualifier_2(), JSReferenceExpression.class);
      // The qualifier must be the bare identifier gulp, so calls such as this.gulp.task or
      // a.gulp.task are not treated as task definitions.
      if (qualifier != null && qualifier.getQualifier_2() == null) {
        if ("gulp".equals(qualifier.getReferenceName())) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * True when the literal sits directly in an array literal that is itself an argument of a
   * gulp.task call, e.g. 'clean' in gulp.task('build', ['clean'], fn); the array's argument
   * position is not checked.
   */
  public static boolean isDependency(@NotNull final JSLiteralExpression dependency) {
    final JSArrayLiteralExpression arrayLiteral = ObjectUtils.tryCast(dependency.getParent(), JSArrayLiteralExpression.class);
    if (arrayLiteral == null) return false;
    final JSArgumentList argumentList = ObjectUtils.tryCast(arrayLiteral.getParent(), JSArgumentList.class);
    if (argumentList == null) return false;
    final JSCallExpression callExpression = ObjectUtils.tryCast(argumentList.getParent(), JSCallExpression.class);
    if (callExpression == null) return false;
    return getGulpTaskName(callExpression) != null;
  }

  @NotNull
  public static GulpfilePsiStructure get(@NotNull final JSFile jsFile) {
    final CachedValuesManager cachedValuesManager = CachedValuesManager.getManager(jsFile.getProject());
    return cachedValuesManager.getCachedValue(jsFile, KEY, () -> {
      try {
        // The flag is set before building so a required file that leads back here is skipped, and
        // the finally block clears it even if build throws.
        PROCESSING.set(jsFile, Boolean.TRUE);
        GulpfilePsiStructure structure = build(jsFile);
        // Tasks merged from required files and directories are included, so the cached structure
        // is recomputed on any PSI change.
        return CachedValueProvider.Result.create(structure, PsiModificationTracker.MODIFICATION_COUNT);
      } finally {
        PROCESSING.set(jsFile, null);
      }
    }, false);
  }

  @Nullable
  public static Pair<String, JSCallExpression> findEnclosingTask(@NotNull final PsiElement element, @NotNull final JSFile psiGulpfile) {
    // The walk starts at the element itself and climbs until it reaches either a statement holding
    // a gulp.task call or the gulpfile, which ends the climb.
    final PsiElement statement = PsiTreeUtil.findFirstParent(element, false, parent -> {
      if (parent == psiGulpfile) return true;
      JSCallExpression callExpression = JSPsiUtil.getCallExpression(parent);
      if (getGulpTaskName(callExpression) != null) return true;
      return false;
    });
    // When the climb stopped at the gulpfile, no task call is found there and null is returned, so
    // elements outside every task get null.
    JSCallExpression callExpression = JSPsiUtil.getCallExpression(statement);
    final String taskName = getGulpTaskName(callExpression);
    if (callExpression != null && taskName != null) {
      return Pair.create(taskName, callExpression);
    }
    return null;
  }
}
