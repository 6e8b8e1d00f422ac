/*
 * Indexes a Gruntfile's PSI by name so that task and target names can be turned into elements to
 * navigate to. build looks at the file's top-level `module.exports = function ...` assignments and
 * scans each function's statements twice. The first pass collects the properties of the object
 * given to initConfig, and the second collects registerTask and registerMultiTask calls. Both
 * results go into immutable maps, and get caches the finished structure for each file.
 * getPsiElementToNavigateTo then reads only those maps.
 */
package com.intellij.lang.javascript.buildTools.grunt.codeInsight;

import com.google.common.collect.ImmutableMap;
import com.intellij.javascript.testFramework.util.JsPsiUtils;
import com.intellij.lang.javascript.buildTools.JSPsiUtil;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.ObjectUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GruntfilePsiStructure {

  /**
   * Stores the cached structure on each file, so every JSFile holds at most one cached instance
   * under this key.
   */
  private static final Key<CachedValue<GruntfilePsiStructure>> KEY = Key.create(GruntfilePsiStructure.class.getName());

  /**
   * Configuration properties from initConfig, keyed by property name, which is the task name in
   * Grunt configuration.
   */
  private final Map<String, JSProperty> myConfigByKeyMap;
  /**
   * Task registration calls, keyed by the task name taken from their first argument.
   */
  private final Map<String, JSCallExpression> myTaskBodyByNameMap;

  public GruntfilePsiStructure(@NotNull Map<String, JSProperty> configurationByKeyMap, @NotNull Map<String, JSCallExpression> taskBodyByNameMap) {
    // The copies are immutable, so the key set handed out by getConfigKeys cannot be changed by
    // callers.
    myConfigByKeyMap = ImmutableMap.copyOf(configurationByKeyMap);
    myTaskBodyByNameMap = ImmutableMap.copyOf(taskBodyByNameMap);
  }

  /**
   * With a target, only the configuration is searched. For example, task "concat" with target
   * "dist" resolves to the "dist" property inside the concat config object, and it resolves to
   * null when concat has no config. Without a target, the registration call is preferred, and the
   * config property is the fallback.
   */
  @Nullable
  public PsiElement getPsiElementToNavigateTo(@NotNull String taskName, @Nullable String targetName) {
    if (targetName != null) {
      JSProperty config = myConfigByKeyMap.get(taskName);
      if (config != null) {
        JSObjectLiteralExpression objectLiteral = ObjectUtils.tryCast(config.getValue(), JSObjectLiteralExpression.class);
        return JSPsiUtil.findPropertyByName(objectLiteral, targetName);
      }
      else {
        return null;
      }
    }
    JSCallExpression callExpression = myTaskBodyByNameMap.get(taskName);
    if (callExpression != null) {
      JSLiteralExpression nameExpr = JSPsiUtil.getFirstArgumentAsStringLiteral(callExpression.getArgumentList());
      // Points at the name literal itself when it spells taskName. Otherwise the whole call is
      // returned.
      if (nameExpr != null && taskName.equals(JSPsiUtil.getStringLiteralValue(nameExpr))) {
        return nameExpr;
      }
      else {
        return callExpression;
      }
    }
    // Reached for tasks that have configuration but no registration call, and yields null for
    // names that appear in neither map.
    return myConfigByKeyMap.get(taskName);
  }

  @NotNull
  public Set<String> getConfigKeys() {
    return myConfigByKeyMap.keySet();
  }

  @NotNull
  public static GruntfilePsiStructure get(@NotNull JSFile jsFile) {
    CachedValuesManager cachedValuesManager = CachedValuesManager.getManager(jsFile.getProject());
    // The result depends on jsFile, so it is rebuilt lazily after the file changes, and repeated
    // calls otherwise reuse one instance.
    return cachedValuesManager.getCachedValue(jsFile, KEY, () -> {
      GruntfilePsiStructure structure = build(jsFile);
      return CachedValueProvider.Result.create(structure, jsFile);
    }, false);
  }

  @NotNull
  private static GruntfilePsiStructure build(@NotNull JSFile file) {
    // Only direct children of the file are examined, so a module.exports assignment nested in a
    // block or function is ignored.
    PsiElement[] topLevelElements = file.getChildren();
    Map<String, JSProperty> optionsMap = new HashMap<>();
    Map<String, JSCallExpression> taskBodyByNameMap = new HashMap<>();
    for (PsiElement topLevelElement : topLevelElements) {
      if (!(topLevelElement instanceof JSExpressionStatement)) {
        continue;
      }
      JSExpressionStatement expressionStatement = (JSExpressionStatement) topLevelElement;
      JSAssignmentExpression assignmentExpression = ObjectUtils.tryCast(expressionStatement.getExpression(), JSAssignmentExpression.class);
      if (assignmentExpression == null) {
        continue;
      }
      if (!isModuleExports(assignmentExpression.getLOperand())) {
        continue;
      }
      JSFunctionExpression body = ObjectUtils.tryCast(assignmentExpression.getROperand(), JSFunctionExpression.class);
      if (body == null) {
        continue;
      }
      // Both maps accumulate across every matching assignment. When a name repeats, the entry put
      // later in the statement order wins.
      List<JSStatement> statements = JsPsiUtils.listStatementsInExecutionOrder(body);
      fillOptionsMap(optionsMap, statements);
      fillTasks(taskBodyByNameMap, statements);
    }
    return new GruntfilePsiStructure(optionsMap, taskBodyByNameMap);
  }

  // Collects the top-level properties of the object passed to initConfig(...)
  private static void fillOptionsMap(@NotNull Map<String, JSProperty> optionsMap, @NotNull List<JSStatement> statements) {
    for (JSStatement statement : statements) {
      if (!(statement instanceof JSExpressionStatement)) {
        continue;
      }
      JSExpressionStatement exprStatement = (JSExpressionStatement) statement;
      JSCallExpression callExpression = ObjectUtils.tryCast(exprStatement.getExpression(), JSCallExpression.class);
      if (callExpression == null) {
        continue;
      }
      JSReferenceExpression refExpr = ObjectUtils.tryCast(callExpression.getMethodExpression(), JSReferenceExpression.class);
      if (refExpr == null) {
        continue;
      }
      if ("initConfig".equals(refExpr.getReferenceName())) {
        JSObjectLiteralExpression optionsObj = JSPsiUtil.getFirstArgumentAsObjectLiteral(callExpression.getArgumentList());
        if (optionsObj != null) {
          for (JSProperty property : optionsObj.getProperties()) {
            String name = property.getName();
            if (name != null) {
              // Properties without a name are skipped. A duplicate key, such as two "concat"
              // properties, keeps the later one.
              optionsMap.put(name, property);
            }
          }
        }
      }
    }
  }

  // Collects registerTask/registerMultiTask calls keyed by the task name given as first argument
  private static void fillTasks(@NotNull Map<String, JSCallExpression> taskBodyByNameMap, @NotNull List<JSStatement> statements) {
    for (JSStatement statement : statements) {
      if (!(statement instanceof JSExpressionStatement)) {
        continue;
      }
      JSExpressionStatement exprStatement = (JSExpressionStatement) statement;
      JSCallExpression callExpression = ObjectUtils.tryCast(exprStatement.getExpression(), JSCallExpression.class);
      if (callExpression == null) {
        continue;
      }
      JSReferenceExpression refExpr = ObjectUtils.tryCast(callExpression.getMethodExpression(), JSReferenceExpression.class);
      if (refExpr == null) {
        continue;
      }
      if (isRegisterTaskName(refExpr)) {
        // Calls that yield no string name from their first argument are left out of the map.
        String name = JSPsiUtil.getFirstArgumentAsString(callExpression.getArgumentList());
        if (name != null) {
          taskBodyByNameMap.put(name, callExpression);
        }
      }
    }
  }

  private static boolean isRegisterTaskName(@NotNull JSReferenceExpression refExpr) {
    String name = refExpr.getReferenceName();
    // Only the method name is checked, not the qualifier, so grunt.registerTask and any other
    // object's registerTask both match.
    return "registerTask".equals(name) || "registerMultiTask".equals(name);
  }

  // True if the expression is the assignment target `module.exports`
  private static boolean isModuleExports(@Nullable JSExpression expression) {
    if (!(expression instanceof JSDefinitionExpression)) {
      return false;
    }
    JSDefinitionExpression defExpr = (JSDefinitionExpression) expression;
    JSReferenceExpression refExpr = ObjectUtils.tryCast(defExpr.getExpression(), JSReferenceExpression.class);
    if (refExpr == null) {
      return false;
    }
    // Rejects assignments such as `exports = ...` or `module.foo = ...`, because the reference
    // name must be exactly exports.
    if (!"exports".equals(refExpr.getReferenceName())) {
      return false;
    }
    JSReferenceExpression refExpr2 = ObjectUtils.tryCast(refExpr.getQualifier(), JSReferenceExpression.class);
    // The qualifier must itself be a reference named module. A bare `exports` with no qualifier
    // yields null here and fails.
    return refExpr2 != null && "module".equals(refExpr2.getReferenceName());
  }
}
