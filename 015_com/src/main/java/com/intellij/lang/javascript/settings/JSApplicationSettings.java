/*
 * Reads and writes JavaScript and TypeScript completion and import preferences as keyed values in
 * PropertiesComponent. The class holds no fields of its own, and every getter rereads the store.
 * Most keys use the application-wide store. The three TypeScript import options take a Project and
 * use that project's store. Each "Effective" method combines the global TypeScript auto-import
 * switch with a project option and returns false when there is no project. The deprecated keys are
 * only read here, never written.
 */
package com.intellij.lang.javascript.settings;

import com.intellij.ide.util.PropertiesComponent;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSApplicationSettings {
  /**
   * The three deprecated keys below are read by the deprecated getters at the end of the class and
   * are written nowhere in it.
   */
  @Deprecated
  private static final String TS_NODE_MODULES_RESOLUTION_PROPERTY = "typescript.use.directory.import.node";

  @Deprecated
  private static final String MERGE_IMPORTS = "typescript.merge.auto.import";

  @Deprecated
  private static final String USE_CONFIG = "typescript.use.config.auto.import";

  private static final String USE_TYPESCRIPT_AUTO_IMPORT_PROPERTY = "typescript.show.auto.import";
  private static final String USE_JAVASCRIPT_AUTO_IMPORT_PROPERTY = "es6.show.auto.import";

  private static final String JS_ONLY_TYPE_BASED_COMPLETION = "js.only.type.based.completion";
  /**
   * Paired with its key in both the getter and the setter, so an unset key and a stored false read
   * the same.
   */
  private static final boolean JS_ONLY_TYPE_BASED_COMPLETION_DEFAULT = false;

  private static final String USE_JAVASCRIPT_VAR_NAMES_COMPLETION = "js.var.names.completion";
  private static final boolean USE_JAVASCRIPT_VAR_NAMES_COMPLETION_DEFAULT = false;
  private static final String USE_JAVASCRIPT_FIELD_NAMES_COMPLETION = "js.field.names.completion";
  private static final String USE_JAVASCRIPT_VAR_NAMES_COMPLETION_KIND = "js.var.names.completion.kind";
  private static final String USE_JAVASCRIPT_OVERRIDES_COMPLETION = "js.overrides.completion";
  private static final String USE_JAVASCRIPT_OPT_CHAIN_COMPLETION = "js.opt.chain.completion";

  private static final String TS_ADD_IMPORTS_ON_THE_FLY_PROPERTY = "typescript.add.unambiguous.imports.on.the.fly";
  private static final String TS_ADD_IMPORTS_ON_COMPLETION_PROPERTY = "typescript.add.imports.on.the.completion";
  private static final String TS_SHOW_IMPORT_POPUP_PROPERTY = "typescript.show.imports.popup";

  /**
   * The defaults below are shared by the project-scoped getters and setters, so a value equal to
   * its default is stored the same way as an absent key.
   */
  private static final boolean TS_ADD_IMPORTS_ON_THE_FLY_DEFAULT_VALUE = false;
  private static final boolean TS_ADD_IMPORTS_ON_COMPLETION_DEFAULT_VALUE = true;
  private static final boolean TS_SHOW_IMPORT_POPUP_DEFAULT_VALUE = true;

  /**
   * Obtained as an application service.
   */
  public static JSApplicationSettings getInstance() {
    return ApplicationManager.getApplication().getService(JSApplicationSettings.class);
  }
  public boolean isOnlyTypeBasedCompletion() {
    return PropertiesComponent.getInstance().getBoolean(JS_ONLY_TYPE_BASED_COMPLETION, JS_ONLY_TYPE_BASED_COMPLETION_DEFAULT);
  }

  public void setOnlyTypeBasedCompletion(boolean onlyTypeBasedCompletion) {
    // The three-argument setValue is given the default false, so storing false is treated like
    // clearing the key.
    PropertiesComponent.getInstance().setValue(JS_ONLY_TYPE_BASED_COMPLETION, onlyTypeBasedCompletion, false);
  }

  public boolean isUseVarNamesCompletion() {
    return PropertiesComponent.getInstance().getBoolean(USE_JAVASCRIPT_VAR_NAMES_COMPLETION, USE_JAVASCRIPT_VAR_NAMES_COMPLETION_DEFAULT);
  }

  public void setUseVarNamesCompletion(boolean use) {
    // The value is passed as a string, with the stringified default ("false") as the value to
    // treat as unset.
    PropertiesComponent.getInstance().setValue(USE_JAVASCRIPT_VAR_NAMES_COMPLETION,
                                               Boolean.toString(use),
                                               Boolean.toString(USE_JAVASCRIPT_VAR_NAMES_COMPLETION_DEFAULT));
  }

  public boolean isUseFieldNamesCompletion() {
    // The field-names option falls back to the same default as the var-names option, which is
    // false.
    return PropertiesComponent.getInstance().getBoolean(USE_JAVASCRIPT_FIELD_NAMES_COMPLETION, USE_JAVASCRIPT_VAR_NAMES_COMPLETION_DEFAULT);
  }

  public void setUseFieldNamesCompletion(boolean use) {
    // No default is passed here, so the string "true" or "false" is always written.
    PropertiesComponent.getInstance().setValue(USE_JAVASCRIPT_FIELD_NAMES_COMPLETION, Boolean.toString(use));
  }

  public VariableCompletionKind getVariableCompletionKind() {
    // The stored text must equal an enum constant name, or valueOf throws
    // IllegalArgumentException. An absent key yields NAMES_ONLY.
    return VariableCompletionKind.valueOf(PropertiesComponent.getInstance().getValue(USE_JAVASCRIPT_VAR_NAMES_COMPLETION_KIND,
                                                                                     VariableCompletionKind.NAMES_ONLY.name()));
  }

  public void setVariableCompletionKind(VariableCompletionKind kind) {
    // name() is stored rather than toString(), because toString() returns a localized label that
    // valueOf could not parse back.
    PropertiesComponent.getInstance().setValue(USE_JAVASCRIPT_VAR_NAMES_COMPLETION_KIND, kind.name());
  }

  public boolean isUseOverridesCompletion() {
    // Unlike the var-names options, overrides completion and optional-chain completion both
    // default to true.
    return PropertiesComponent.getInstance().getBoolean(USE_JAVASCRIPT_OVERRIDES_COMPLETION, true);
  }

  public void setUseOverridesCompletion(boolean use) {
    PropertiesComponent.getInstance().setValue(USE_JAVASCRIPT_OVERRIDES_COMPLETION, Boolean.toString(use));
  }

  public boolean isOptChainCompletion() {
    return PropertiesComponent.getInstance().getBoolean(USE_JAVASCRIPT_OPT_CHAIN_COMPLETION, true);
  }

  public void setOptChainCompletion(boolean use) {
    PropertiesComponent.getInstance().setValue(USE_JAVASCRIPT_OPT_CHAIN_COMPLETION, Boolean.toString(use));
  }

  /**
   * The global TypeScript switch, true by default, also gates the three Effective methods below.
   */
  public boolean isUseTypeScriptAutoImport() {
    return PropertiesComponent.getInstance().getBoolean(USE_TYPESCRIPT_AUTO_IMPORT_PROPERTY, true);
  }

  public boolean isUseJavaScriptAutoImport() {
    return PropertiesComponent.getInstance().getBoolean(USE_JAVASCRIPT_AUTO_IMPORT_PROPERTY, true);
  }

  public void setUseTypeScriptAutoImport(boolean show) {
    PropertiesComponent.getInstance().setValue(USE_TYPESCRIPT_AUTO_IMPORT_PROPERTY, Boolean.toString(show));
  }

  public void setUseJavaScriptAutoImport(boolean show) {
    PropertiesComponent.getInstance().setValue(USE_JAVASCRIPT_AUTO_IMPORT_PROPERTY, Boolean.toString(show));
  }

  /**
   * Reads the project's own PropertiesComponent, so each project keeps its own value.
   */
  public boolean hasTSUnambiguousImportsOnTheFly(@NotNull Project project) {
    return PropertiesComponent.getInstance(project)
      .getBoolean(TS_ADD_IMPORTS_ON_THE_FLY_PROPERTY, TS_ADD_IMPORTS_ON_THE_FLY_DEFAULT_VALUE);
  }

  public boolean hasTSImportCompletion(@NotNull Project project) {
    return PropertiesComponent.getInstance(project)
      .getBoolean(TS_ADD_IMPORTS_ON_COMPLETION_PROPERTY, TS_ADD_IMPORTS_ON_COMPLETION_DEFAULT_VALUE);
  }

  public void setTSImportCompletion(@NotNull Project project, boolean value) {
    PropertiesComponent.getInstance(project)
      .setValue(TS_ADD_IMPORTS_ON_COMPLETION_PROPERTY, value, TS_ADD_IMPORTS_ON_COMPLETION_DEFAULT_VALUE);
  }

  public boolean showTSImportPopup(@NotNull Project project) {
    return PropertiesComponent.getInstance(project).getBoolean(TS_SHOW_IMPORT_POPUP_PROPERTY, TS_SHOW_IMPORT_POPUP_DEFAULT_VALUE);
  }

  public void setShowTSImportPopup(@NotNull Project project, boolean value) {
    PropertiesComponent.getInstance(project).setValue(TS_SHOW_IMPORT_POPUP_PROPERTY, value, TS_SHOW_IMPORT_POPUP_DEFAULT_VALUE);
  }

  public void setTSAddUnambiguousImportsOnTheFly(@NotNull Project project, boolean value) {
    PropertiesComponent.getInstance(project)
      .setValue(TS_ADD_IMPORTS_ON_THE_FLY_PROPERTY, value, TS_ADD_IMPORTS_ON_THE_FLY_DEFAULT_VALUE);
  }

  /**
   * Example: if the global TypeScript auto-import switch is off, this returns false even when the
   * project enables import completion. A null project also gives false.
   */
  public boolean hasTSImportCompletionEffective(@Nullable Project project) {
    if (project == null) {
      return false;
    }
    return isUseTypeScriptAutoImport() && hasTSImportCompletion(project);
  }

  public boolean hasTSUnambiguousImportsOnTheFlyEffective(@Nullable Project project) {
    if (project == null) {
      return false;
    }
    return isUseTypeScriptAutoImport() && hasTSUnambiguousImportsOnTheFly(project);
  }

  public boolean showTSImportPopupEffective(@Nullable Project project) {
    if (project == null) {
      return false;
    }
    return isUseTypeScriptAutoImport() && showTSImportPopup(project);
  }

  /**
   * Falls back to true when the key is absent.
   */
  @Deprecated
  public boolean isMergeImports() {
    return PropertiesComponent.getInstance().getBoolean(MERGE_IMPORTS, true);
  }

  @Deprecated
  public boolean isUseAbsoluteConfigPath() {
    return PropertiesComponent.getInstance().getBoolean(USE_CONFIG, false);
  }

  @Deprecated
  public boolean isUseNodeModulesResolutionImports() {
    return PropertiesComponent.getInstance().getBoolean(TS_NODE_MODULES_RESOLUTION_PROPERTY, false);
  }

  /**
   * The order of the constants runs from names only to types everywhere. toString gives the
   * localized label shown in the UI.
   */
  public enum VariableCompletionKind {
    NAMES_ONLY,
    TYPES_FOR_PARAMS,
    TYPES_FOR_PARAMS_FIELDS,
    TYPES_EVERYWHERE_EXCEPT_FIELDS,
    TYPES_EVERYWHERE;

    @Override
    public String toString() {
      return switch (this) {
        case NAMES_ONLY -> JavaScriptBundle.message("settings.javascript.var.names.completion.names.only");
        case TYPES_FOR_PARAMS -> JavaScriptBundle.message("settings.javascript.var.names.completion.types.for.params");
        case TYPES_FOR_PARAMS_FIELDS ->
          JavaScriptBundle.message("settings.javascript.var.names.completion.types.for.params.fields");
        case TYPES_EVERYWHERE_EXCEPT_FIELDS ->
          JavaScriptBundle.message("settings.javascript.var.names.completion.types.except.fields");
        case TYPES_EVERYWHERE -> JavaScriptBundle.message("settings.javascript.var.names.completion.types.everywhere");
        default -> "UNKNOWN";
      };
    }

    public boolean allowsFields() {
      // True for four of the five kinds. It is false only for TYPES_EVERYWHERE_EXCEPT_FIELDS.
      return this == TYPES_FOR_PARAMS_FIELDS || this == TYPES_EVERYWHERE || this == NAMES_ONLY || this == TYPES_FOR_PARAMS;
    }
  }
}
