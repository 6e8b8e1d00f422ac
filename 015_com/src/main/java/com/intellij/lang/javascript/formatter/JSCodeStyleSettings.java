/*
 * Holds JavaScript-family code style options as public mutable fields, plus a private version
 * number that is stored as an attribute on the settings tag. Static helpers resolve the settings
 * for a PSI element in two steps: the element's dialect picks the settings subclass through
 * JSHandlersFactory, and the root CodeStyleSettings of the containing file, or of the project when
 * there is no file, supplies the instance. Several import and module options are three-valued,
 * where GLOBAL defers to application-wide JSApplicationSettings or a registry flag and TRUE or
 * FALSE override it. Quote helpers prefer the quote character of an enclosing embedded-content
 * context over the configured style. A separate lookup reports whether a named inspection is
 * present, and optionally enabled, in the project's current profile.
 */
package com.intellij.lang.javascript.formatter;

import com.intellij.application.options.CodeStyle;
import com.intellij.application.options.codeStyle.properties.CommaSeparatedValues;
import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.codeInspection.InspectionProfile;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ex.LocalInspectionToolWrapper;
import com.intellij.lang.Language;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.dialects.JSHandlersFactory;
import com.intellij.lang.javascript.inspections.JSDeclarationsAtScopeStartInspection;
import com.intellij.lang.javascript.psi.JSEmbeddedContent;
import com.intellij.lang.javascript.settings.JSApplicationSettings;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.profile.codeInspection.InspectionProjectProfileManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.ui.PresentableEnum;

import java.util.Optional;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSCodeStyleSettings extends CustomCodeStyleSettings {

  /**
   * Choices for ENFORCE_TRAILING_COMMA, which defaults to Keep.
   */
  public enum TrailingCommaOption {
    Keep,
    Remove,
    WhenMultiline
  }

  /**
   * Three-valued switch: toBoolean gives null for GLOBAL, so callers must test for GLOBAL before
   * unboxing, as isMergeImports, isUseAbsolutePath, isUseNodeResolution and
   * isUseExplicitJSExtension do.
   */
  public enum BooleanWithGlobalOption {
    GLOBAL {
      @Override
      public Boolean toBoolean() {
        return null;
      }
    }, TRUE {
      @Override
      public Boolean toBoolean() {
        return true;
      }
    }, FALSE {
      @Override
      public Boolean toBoolean() {
        return false;
      }
    };

    public abstract Boolean toBoolean();
  }

  /**
   * Maps a plain boolean to TRUE or FALSE and never to GLOBAL, so calling a setter that uses it
   * drops any deferral to the global setting.
   */
  @NotNull
  protected static BooleanWithGlobalOption convertToBooleanWithGlobalOption(boolean b) {
    return b ? BooleanWithGlobalOption.TRUE : BooleanWithGlobalOption.FALSE;
  }

  /**
   * Marker for ALIGN_VAR_STATEMENTS; its two constants are the alternatives to DO_NOT_ALIGN (0),
   * which is that field's default.
   */
  public @interface VarStatementAlignment {
    int ALIGN_MULTIPLE_VARS = 0x0001;
    int ALIGN_MULTIPLE_ASSIGNMENTS = 0x0002;
  }

  /**
   * Marker with no members for ALIGN_OBJECT_PROPERTIES, whose values are DO_NOT_ALIGN,
   * ALIGN_ON_VALUE or ALIGN_ON_COLON.
   */
  public @interface ObjectLiteralAlignment {
  }

  public static final JSXAttributeValuePresentation DEFAULT_JSX_VALUE = JSXAttributeValuePresentation.BRACES;

  /**
   * Private, so it is handled by hand: readExternal and writeExternal move it through the
   * "version" attribute and clone copies it explicitly.
   */
  private int myVersion = 0;
  /**
   * Holds DO_NOT_INDENT (0) or INDENT (1); the default 0 means DO_NOT_INDENT.
   */
  public int INDENT_PACKAGE_CHILDREN = 0;

  public boolean USE_SEMICOLON_AFTER_STATEMENT = true;
  public boolean FORCE_SEMICOLON_STYLE = false;

  protected static final boolean DEFAULT_USE_EXPLICIT_JS_EXTENSION = false;

  public boolean SPACE_BEFORE_TYPE_COLON = false;
  public boolean SPACE_AFTER_TYPE_COLON = true;
  public boolean SPACE_BEFORE_GENERATOR_MULT = false;
  public boolean SPACE_AFTER_GENERATOR_MULT = true;

  public String FIELD_PREFIX = "_";
  public String PROPERTY_PREFIX = "";

  /**
   * Each constant keeps a message-bundle key, and getPresentableText looks the text up on every
   * call rather than caching it.
   */
  public enum JSFileNameStyle implements PresentableEnum {
    RELAXED("js.code.style.file.name.relaxed.style"),
    CAMEL_CASE("js.code.style.file.name.camel.style"),
    PASCAL_CASE("js.code.style.file.name.pascal.style"),
    SNAKE_CASE("js.code.style.file.name.snake.style"),
    LISP_CASE("js.code.style.file.name.lisp.style"),
    MIXED("js.code.style.file.name.mixed.style");

    private final String myKey;

    JSFileNameStyle(String key) {
      myKey = key;
    }

    @Override
    public String getPresentableText() {
      return JavaScriptBundle.message(myKey);
    }

  }

  public JSFileNameStyle FILE_NAME_STYLE = JSFileNameStyle.RELAXED;

  public static final int DO_NOT_INDENT = 0;
  public static final int INDENT = 1;

  public boolean SPACE_BEFORE_PROPERTY_COLON = false;
  public boolean SPACE_AFTER_PROPERTY_COLON = true;

  public static final int DO_NOT_ALIGN = 0;
  public static final int ALIGN_ON_VALUE = 1;
  public static final int ALIGN_ON_COLON = 2;
  @ObjectLiteralAlignment
  public int ALIGN_OBJECT_PROPERTIES = DO_NOT_ALIGN;
  @VarStatementAlignment
  public int ALIGN_VAR_STATEMENTS = DO_NOT_ALIGN;

  public boolean SPACE_WITHIN_ARRAY_INITIALIZER_BRACKETS = false;
  public boolean SPACE_AFTER_DOTS_IN_REST_PARAMETER = false;

  public boolean SPACE_BEFORE_FUNCTION_LEFT_PARENTH = true;
  public boolean SPACE_BEFORE_CLASS_LBRACE = true;
  public boolean REFORMAT_C_STYLE_COMMENTS = false;
  public boolean USE_PUBLIC_MODIFIER = false;
  public boolean PREFER_AS_TYPE_CAST = false;
  public boolean USE_DOUBLE_QUOTES = true;
  public boolean FORCE_QUOTE_STYlE = false;
  public boolean PREFER_EXPLICIT_TYPES_VARS_FIELDS = false;
  public boolean PREFER_EXPLICIT_TYPES_FUNCTION_RETURNS = false;
  public boolean PREFER_EXPLICIT_TYPES_FUNCTION_EXPRESSION_RETURNS = false;
  public boolean COMMA_ON_NEW_LINE = false;

  /**
   * Read through the TrailingCommaOption choices; Keep is the starting value.
   */
  public TrailingCommaOption ENFORCE_TRAILING_COMMA = TrailingCommaOption.Keep;

  public JSXAttributeValuePresentation JSX_ATTRIBUTE_VALUE = DEFAULT_JSX_VALUE;

  /**
   * Starts as GLOBAL, so until set it follows the registry flag read in isUseExplicitJSExtension.
   */
  public BooleanWithGlobalOption USE_EXPLICIT_JS_EXTENSION = BooleanWithGlobalOption.GLOBAL;

  /**
   * Same presentable-text scheme as JSFileNameStyle: a bundle key resolved on each
   * getPresentableText call.
   */
  public enum PathMappingOption implements PresentableEnum {
    ALWAYS("es6.code.style.path.mapping.always"),
    DIFFERENT_PATHS("es6.code.style.path.mapping.different.paths"),
    NEVER("es6.code.style.path.mapping.never");

    @NotNull private final String myPresentableTextKey;

    PathMappingOption(@NotNull String presentableTextKey) {
      myPresentableTextKey = presentableTextKey;
    }

    @Override
    public String getPresentableText() {
      return JavaScriptBundle.message(myPresentableTextKey);
    }
  }

  /**
   * Wrap and brace fields carry framework annotations marking which constant set their int values
   * come from; VAR_DECLARATION_WRAP starts at WRAP_AS_NEEDED.
   */
  @CommonCodeStyleSettings.WrapConstant
  public int VAR_DECLARATION_WRAP = CommonCodeStyleSettings.WRAP_AS_NEEDED;
  @CommonCodeStyleSettings.WrapConstant
  public int OBJECT_LITERAL_WRAP = 5;
  @CommonCodeStyleSettings.WrapConstant
  public int IMPORTS_WRAP = 5;
  @CommonCodeStyleSettings.WrapConstant
  public int UNION_TYPES_WRAP = 5;

  public boolean SPACES_WITHIN_OBJECT_LITERAL_BRACES = false;
  public boolean SPACES_WITHIN_IMPORTS = false;

  public boolean ALIGN_IMPORTS = false;
  public boolean ALIGN_UNION_TYPES = false;
  public boolean SPACES_WITHIN_UNION_TYPES = true;

  public boolean INDENT_CHAINED_CALLS = true;
  public boolean USE_CHAINED_CALLS_GROUP_INDENTS = false;
  public boolean CHAINED_CALL_DOT_ON_NEW_LINE = true;

  public boolean SPACE_AROUND_ARROW_FUNCTION_OPERATOR = true;
  public boolean SPACE_BEFORE_ASYNC_ARROW_LPAREN = true;

  public boolean SPACES_WITHIN_OBJECT_TYPE_BRACES = true;
  public boolean SPACE_WITHIN_TYPE_ASSERTION = false;

  public int BLANK_LINES_AROUND_FUNCTION = 1;
  public boolean SPACES_WITHIN_INTERPOLATION_EXPRESSIONS = false;

  public boolean SPACE_BEFORE_UNARY_NOT = false;
  public boolean SPACE_AFTER_UNARY_NOT = false;

  public boolean IMPORT_SORT_MEMBERS = true;
  public boolean IMPORT_SORT_MODULE_NAME = false;
  /**
   * Merge and absolute-path start as GLOBAL and defer to application settings, while node
   * resolution starts as TRUE, so the application value is consulted for it only after it is set
   * to GLOBAL.
   */
  public BooleanWithGlobalOption IMPORT_MERGE_MEMBERS = BooleanWithGlobalOption.GLOBAL;
  public BooleanWithGlobalOption IMPORT_PREFER_ABSOLUTE_PATH = BooleanWithGlobalOption.GLOBAL;
  public BooleanWithGlobalOption IMPORT_USE_NODE_RESOLUTION = BooleanWithGlobalOption.TRUE;
  public JSCodeStyleSettings.PathMappingOption USE_PATH_MAPPING = PathMappingOption.ALWAYS;

  @CommonCodeStyleSettings.BraceStyleConstant
  public int FUNCTION_EXPRESSION_BRACE_STYLE = CommonCodeStyleSettings.END_OF_LINE;

  /**
   * Comma-separated patterns, turned into an array by getBlacklistImports.
   */
  @CommaSeparatedValues
  public String BLACKLIST_IMPORTS = "rxjs/Rx,node_modules/**,**/node_modules/**,@angular/material,@angular/material/typings/**";

  /**
   * After the superclass clone, the private version is copied so the copy writes the same version
   * attribute.
   */
  @Override
  public JSCodeStyleSettings clone() {
    final JSCodeStyleSettings clone = (JSCodeStyleSettings)super.clone();
    clone.myVersion = myVersion;
    return clone;
  }

  /**
   * Uses the fixed tag "JSCodeStyleSettings"; the other constructor lets subclasses choose their
   * own tag, which getTagName returns when the version attribute is read or written.
   */
  protected JSCodeStyleSettings(CodeStyleSettings container) {
    super("JSCodeStyleSettings", container);
  }

  protected JSCodeStyleSettings(final String tag, final CodeStyleSettings container) {
    super(tag, container);
  }

  @NotNull
  protected Language getLanguage() {
    return JavascriptLanguage.INSTANCE;
  }

  /**
   * The superclass reads the fields first; then the version is taken from the child element named
   * by this tag. A missing or unparsable attribute parses to -1, and only values above zero
   * replace myVersion, so version="3" sets 3 while "abc", "0" or "-2" keep the current value (0
   * for new instances).
   */
  @Override
  public void readExternal(final Element element) throws InvalidDataException {
    super.readExternal(element);
    final Element classElement = element.getChild(getTagName());
    if (classElement != null) {
      int version = StringUtil.parseInt(classElement.getAttributeValue("version"), -1);
      if (version > 0) {
        myVersion = version;
      }
    }
  }

  /**
   * The superclass writes the fields first, and the version, even 0, is then added to the child
   * element for this tag; if that step produced no such child, nothing is written.
   */
  @Override
  public void writeExternal(final Element element, @NotNull final CustomCodeStyleSettings parentSettings) throws WriteExternalException {
    super.writeExternal(element, parentSettings);
    final Element classElement = element.getChild(getTagName());
    if (classElement != null) {
      classElement.setAttribute("version", Integer.toString(myVersion));
    }
  }

  /**
   * Returns ";" or the empty string, taken from the dialect-specific settings found by
   * getSettings.
   */
  public static String getSemicolon(@NotNull PsiElement element) {
    return getSettings(element).USE_SEMICOLON_AFTER_STATEMENT ? ";" : "";
  }

  /**
   * Example path: the element's dialect goes to getSettingsClass, which asks JSHandlersFactory for
   * that dialect's settings class, and that class is then looked up in the file's or project's
   * root settings.
   */
  @NotNull
  public static JSCodeStyleSettings getSettings(@NotNull PsiElement element) {
    Class<? extends JSCodeStyleSettings> settingsClass = getSettingsClass(DialectDetector.languageDialectOfElement(element));
    return getCustomSettings(element.getProject(), element.getContainingFile(), settingsClass);
  }

  @NotNull
  private static JSCodeStyleSettings getCustomSettings(
    @NotNull Project project,
    @Nullable PsiFile file,
    @NotNull Class<? extends JSCodeStyleSettings> codeStyleSettingsClass
  ) {
    // With no containing file the project-level settings are used, so loose elements still
    // resolve.
    CodeStyleSettings rootSettings = file != null ? CodeStyle.getSettings(file) : CodeStyle.getSettings(project);
    return rootSettings.getCustomSettings(codeStyleSettingsClass);
  }

  /**
   * Unlike getSettings this uses languageOfElement rather than the dialect, and passes the
   * containing file straight to CodeStyle.getSettings without the project fallback of
   * getCustomSettings.
   */
  @NotNull
  public static CommonCodeStyleSettings getCommonSettings(@NotNull PsiElement element) {
    Language language = DialectDetector.languageOfElement(element);
    return CodeStyle.getSettings(element.getContainingFile()).getCommonSettings(language);
  }

  @NotNull
  public static Class<? extends JSCodeStyleSettings> getSettingsClass(@Nullable Language dialect) {
    return JSHandlersFactory.forLanguage(dialect).getCodeStyleSettingsClass();
  }

  /**
   * The nearest JSEmbeddedContent context wins: if it reports a quote character, that character is
   * returned even when USE_DOUBLE_QUOTES says otherwise. With no such context, or a null quote,
   * the result is "\"" when USE_DOUBLE_QUOTES is true and "'" otherwise.
   */
  @NotNull
  public static String getQuote(@NotNull PsiElement element) {
    return Optional.ofNullable(PsiTreeUtil.<JSEmbeddedContent>getContextOfType(element, JSEmbeddedContent.class))
      .map(JSEmbeddedContent::getQuoteChar).map(quote -> quote.toString())
      .orElseGet(() -> getSettings(element).USE_DOUBLE_QUOTES ? "\"" : "'");
  }

  /**
   * Example: with double quotes selected, str abc becomes "abc"; quote characters inside str are
   * not escaped.
   */
  @NotNull
  public static String wrapWithQuotes(@NotNull PsiElement element, @NotNull String str) {
    final String quote = getQuote(element);
    return quote + str + quote;
  }

  /**
   * Same lookup order as getQuote, returning a char, so the two stay consistent for the same
   * element.
   */
  public static char getQuoteChar(@NotNull PsiElement element) {
    return Optional.ofNullable(PsiTreeUtil.<JSEmbeddedContent>getContextOfType(element, JSEmbeddedContent.class))
      .map(JSEmbeddedContent::getQuoteChar)
      .orElseGet(() -> getSettings(element).USE_DOUBLE_QUOTES ? '"' : '\'');
  }

  /**
   * Gives one space or the empty string, read from the common settings' LINE_COMMENT_ADD_SPACE.
   */
  @NotNull
  public static String getLineCommentPrefix(@NotNull PsiElement element) {
    final CommonCodeStyleSettings settings = getCommonSettings(element);
    return settings.LINE_COMMENT_ADD_SPACE ? " " : "";
  }

  /**
   * Stores TRUE or FALSE only, replacing GLOBAL.
   */
  public void setMergeImports(boolean b) {
    IMPORT_MERGE_MEMBERS = b ? BooleanWithGlobalOption.TRUE : BooleanWithGlobalOption.FALSE;
  }

  public static boolean isMergeImports(@NotNull PsiElement element) {
    return getSettings(element).isMergeImports();
  }

  /**
   * GLOBAL defers to the application-wide value; otherwise toBoolean is non-null, so the unboxing
   * is safe.
   */
  public boolean isMergeImports() {
    return IMPORT_MERGE_MEMBERS == BooleanWithGlobalOption.GLOBAL
           ? JSApplicationSettings.getInstance().isMergeImports()
           : IMPORT_MERGE_MEMBERS.toBoolean();
  }

  public void setUseAbsolutePath(boolean b) {
    IMPORT_PREFER_ABSOLUTE_PATH = convertToBooleanWithGlobalOption(b);
  }

  /**
   * Same GLOBAL-or-override rule as isMergeImports, applied to the absolute-path preference.
   */
  public static boolean isUseAbsolutePath(@NotNull PsiElement element) {
    final JSCodeStyleSettings settings = getSettings(element);
    return settings.IMPORT_PREFER_ABSOLUTE_PATH == BooleanWithGlobalOption.GLOBAL
           ? JSApplicationSettings.getInstance().isUseAbsoluteConfigPath()
           : settings.IMPORT_PREFER_ABSOLUTE_PATH.toBoolean();
  }

  public void setNodeResolution(boolean b) {
    IMPORT_USE_NODE_RESOLUTION = convertToBooleanWithGlobalOption(b);
  }

  /**
   * GLOBAL defers to the application's node-modules resolution setting; TRUE, the field default,
   * needs no lookup.
   */
  public static boolean isUseNodeResolution(@NotNull PsiElement element) {
    final JSCodeStyleSettings settings = getSettings(element);
    return settings.IMPORT_USE_NODE_RESOLUTION == BooleanWithGlobalOption.GLOBAL
           ? JSApplicationSettings.getInstance().isUseNodeModulesResolutionImports()
           : settings.IMPORT_USE_NODE_RESOLUTION.toBoolean();
  }

  /**
   * Always asks for the base JSCodeStyleSettings class instead of the dialect's class chosen by
   * getSettings.
   */
  @NotNull
  public static JSXAttributeValuePresentation getJSXAttributeValue(@NotNull PsiElement element) {
    JSCodeStyleSettings settings = getCustomSettings(element.getProject(), element.getContainingFile(), JSCodeStyleSettings.class);
    return settings.JSX_ATTRIBUTE_VALUE;
  }

  /**
   * toString yields the stored label, such as "Based on type", not the constant name, while
   * getPresentableText yields the localized bundle text.
   */
  public enum JSXAttributeValuePresentation implements PresentableEnum {
    QUOTES("Quotes", "jsx.code.style.attribute.default.value.quotes"),
    BRACES("Braces", "jsx.code.style.attribute.default.value.braces"),
    TYPE_BASED("Based on type", "jsx.code.style.attribute.default.value.typebased"),
    NONE("None", "jsx.code.style.attribute.default.value.none");

    private final String myStored;
    private final String myPresentableTextKey;

    JSXAttributeValuePresentation(final String name, String presentableTextKey) {
      myStored = name;
      myPresentableTextKey = presentableTextKey;
    }

    @Override
    public String toString() {
      return myStored;
    }

    @Override
    public String getPresentableText() {
      return JavaScriptBundle.message(myPresentableTextKey);
    }
  }

  /**
   * GLOBAL reads the registry key, falling back to DEFAULT_USE_EXPLICIT_JS_EXTENSION (false) when
   * the key gives no value.
   */
  public boolean isUseExplicitJSExtension() {
    if (USE_EXPLICIT_JS_EXTENSION == BooleanWithGlobalOption.GLOBAL) {
      return Registry.is("commonjs.complete.required.filename.with.extension", DEFAULT_USE_EXPLICIT_JS_EXTENSION);
    }

    return USE_EXPLICIT_JS_EXTENSION.toBoolean();
  }

  // A value equal to the registry default is stored as GLOBAL
  public void setUseExplicitJSExtension(boolean useExplicitJSExtension) {
    // Example: with the registry at false, passing false stores GLOBAL and passing true stores
    // TRUE; a GLOBAL value then follows later registry changes.
    if (Registry.is("commonjs.complete.required.filename.with.extension", DEFAULT_USE_EXPLICIT_JS_EXTENSION)
        == useExplicitJSExtension) {
      USE_EXPLICIT_JS_EXTENSION = BooleanWithGlobalOption.GLOBAL;
    }
    else {
      USE_EXPLICIT_JS_EXTENSION = convertToBooleanWithGlobalOption(useExplicitJSExtension);
    }
  }

  /**
   * Null or empty gives an empty array; otherwise the string is split on commas with no trimming,
   * so "a, b" yields "a" and " b", and trailing empty entries are dropped by String.split.
   */
  public String[] getBlacklistImports() {
    return StringUtil.isEmpty(BLACKLIST_IMPORTS) ? ArrayUtilRt.EMPTY_STRING_ARRAY : BLACKLIST_IMPORTS.split(",");
  }

  /**
   * Reads the dialect-specific flag for variables and fields; the return-type flag below is read
   * the same way.
   */
  public static boolean isPreferExplicitVariableTypes(@NotNull PsiElement element) {
    return getSettings(element).PREFER_EXPLICIT_TYPES_VARS_FIELDS;
  }

  public static boolean isPreferExplicitReturnTypes(@NotNull PsiElement element) {
    return getSettings(element).PREFER_EXPLICIT_TYPES_FUNCTION_RETURNS;
  }

  /**
   * True only when the inspection is found in the current profile and is enabled for this element.
   */
  public static boolean isLocalDeclarationsAtScopeStart(@NotNull PsiElement element) {
    return getInspectionTool(element.getProject(), JSDeclarationsAtScopeStartInspection.SHORT_NAME, LocalInspectionTool.class, element, true)
           != null;
  }

  /**
   * Looks the tool up by short name in the project's current inspection profile. With
   * checkIfEnabled false the tool is returned whether or not it is enabled; with it true, a
   * disabled tool yields null, as does a name with no tool.
   */
  @Nullable
  public static <T> T getInspectionTool(@NotNull Project project, @NotNull String toolShortName, @NotNull Class<T> toolClass,
                                        @Nullable PsiElement context, boolean checkIfEnabled) {
    InspectionProfile profile = InspectionProjectProfileManager.getInstance(project).getCurrentProfile();
    LocalInspectionToolWrapper wrapper = (LocalInspectionToolWrapper)profile.getInspectionTool(toolShortName, project);
    return wrapper != null && (!checkIfEnabled || profile.isToolEnabled(HighlightDisplayKey.find(toolShortName), context))
           ? toolClass.cast(wrapper.getTool())
           : null;
  }
}
