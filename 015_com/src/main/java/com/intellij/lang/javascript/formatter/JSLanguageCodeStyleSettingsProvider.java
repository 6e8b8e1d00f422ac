/*
 * Supplies the code-style settings page for JavaScript: it names the language, builds a preview
 * file from sample text, picks a sample for each settings tab, and tells a
 * CodeStyleSettingsCustomizable which standard and custom options to show, how to relabel them and
 * how to group them. customizeSettings first runs the shared setup in addJSOrTSCommonSettings,
 * then adds options bound to JSCodeStyleSettings that the shared method does not show. Default
 * values for common settings come from doCustomizeDefaults, and custom settings come from
 * createCustomSettings. The static arrays pair display labels with stored integer values for
 * drop-down options, and the public static members let other providers reuse this setup with their
 * own settings class.
 */
package com.intellij.lang.javascript.formatter;

import com.intellij.application.options.IndentOptionsEditor;
import com.intellij.lang.Language;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.codeStyle.CodeStyleConfigurable;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsCustomizable;
import com.intellij.psi.codeStyle.CodeStyleSettingsCustomizableOptions;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each override is a callback from the platform's code-style machinery; the class keeps no
 * instance state, so every result depends only on the arguments and the static constants below.
 */
public class JSLanguageCodeStyleSettingsProvider extends LanguageCodeStyleSettingsProvider {

  /**
   * Pairs by index with ALIGN_OBJECT_PROPERTIES_OPTIONS, so the order of the stored values does
   * not follow the order of the labels: choosing the second label ("on colon") stores 2, and
   * choosing the third ("on value") stores 1. Keep both arrays the same length, and reorder them
   * together, or saved settings will map to the wrong choice.
   */
  public static final int[] ALIGN_OBJECT_PROPERTIES_VALUES = new int[]{0, 2, 1};
  /**
   * Labels are resolved through JavaScriptBundle once, when the class initializes, so the text
   * follows the locale that is active at that moment.
   */
  public static final String[] ALIGN_OBJECT_PROPERTIES_OPTIONS = new String[]{JavaScriptBundle.message("js.align.properties.none"),
    JavaScriptBundle.message("js.align.properties.on.colon"),
    JavaScriptBundle.message("js.align.properties.on.value")};

  @NotNull
  @Override
  public Language getLanguage() {
    return JavascriptLanguage.INSTANCE;
  }

  /**
   * Builds the file that the settings preview formats, parsing the sample text as the
   * ECMA_SCRIPT_6 dialect rather than the base language that getLanguage returns.
   */
  @Override
  public @Nullable PsiFile createFileFromText(Project project, String text) {
    // The two false flags passed to PsiFileFactory turn off the event system for this throwaway
    // file and leave it unmarked as a copy; "dummy" is only the file's name and has no effect on
    // parsing.
    return PsiFileFactory.getInstance(project).createFileFromText("dummy", JavaScriptSupportLoader.ECMA_SCRIPT_6, text, false, false);
  }

  /**
   * Chooses the preview text for each settings tab. Any tab type not listed here, such as the
   * commenter tab, falls through to GENERAL_CODE_SAMPLE.
   */
  @Override
  public String getCodeSample(@NotNull SettingsType settingsType) {
    switch (settingsType) {
      case WRAPPING_AND_BRACES_SETTINGS:
        return WRAPPING_CODE_SAMPLE;
      case BLANK_LINES_SETTINGS:
        return BLANK_LINES_CODE_SAMPLE;
      case SPACING_SETTINGS:
        // ES6_SPACING_CODE_SAMPLE already ends with a newline, so the extra "\n" leaves one blank
        // line before SIMPLE_SPACING_CODE_SAMPLE's "function foo" in the combined preview.
        return ES6_SPACING_CODE_SAMPLE + "\n" + SIMPLE_SPACING_CODE_SAMPLE;
      case INDENT_SETTINGS:
        return INDENTS_CODE_SAMPLE;
      default:
        return GENERAL_CODE_SAMPLE;
    }
  }

  /**
   * Order matters only for how the options appear on the page: the shared options come first, then
   * the class-brace spacing option, then the options grouped under getFlowCategoryName.
   */
  @Override
  public void customizeSettings(@NotNull CodeStyleSettingsCustomizable consumer, @NotNull SettingsType settingsType) {
    addJSOrTSCommonSettings(consumer, JSCodeStyleSettings.class, settingsType);

    if (settingsType == SettingsType.SPACING_SETTINGS) {
      // This option is bound to JSCodeStyleSettings.class itself, not to a caller-supplied class,
      // so only this provider shows it; other callers of addJSOrTSCommonSettings do not get it.
      consumer.showCustomOption(JSCodeStyleSettings.class, "SPACE_BEFORE_CLASS_LBRACE",
                                JavaScriptBundle.message("space.before.class.lbrace"), CodeStyleSettingsCustomizableOptions.getInstance().SPACES_BEFORE_LEFT_BRACE);
    }
    addFlowSpecificSettings(consumer, settingsType);
  }

  /**
   * Shared by any provider whose custom settings extend JSCodeStyleSettings. Each custom option
   * name passed with settingsClass must exist on that class, because the option is looked up there
   * by name. Exactly one branch runs for each settingsType, and tab types that are not listed get
   * no options from this method.
   */
  public static void addJSOrTSCommonSettings(@NotNull CodeStyleSettingsCustomizable consumer,
                                             @NotNull Class<? extends JSCodeStyleSettings> settingsClass,
                                             @NotNull SettingsType settingsType) {
    if (settingsType == SettingsType.SPACING_SETTINGS) {
      // Standard options must be listed here before the renameStandardOption calls below can
      // relabel them. Every name those calls use (SPACE_WITHIN_BRACKETS,
      // SPACE_BEFORE_METHOD_LBRACE and so on) appears in STANDARD_SPACING_OPTIONS.
      consumer.showStandardOptions(STANDARD_SPACING_OPTIONS);
      // The last argument of each showCustomOption call is the group heading that the option
      // appears under, taken from the shared CodeStyleSettingsCustomizableOptions labels, so
      // JavaScript-only options sit next to the matching standard ones.
      consumer.showCustomOption(settingsClass, "SPACE_BEFORE_PROPERTY_COLON", JavaScriptBundle.message("space.before.name.value.separator"), CodeStyleSettingsCustomizableOptions.getInstance().SPACES_OTHER);
      consumer.showCustomOption(settingsClass, "SPACE_AFTER_PROPERTY_COLON", JavaScriptBundle.message("space.after.name.value.separator"), CodeStyleSettingsCustomizableOptions.getInstance().SPACES_OTHER);
      consumer.showCustomOption(settingsClass, "SPACE_AFTER_DOTS_IN_REST_PARAMETER", JavaScriptBundle.message("space.after.dots.in.rest.spread"), CodeStyleSettingsCustomizableOptions.getInstance().SPACES_OTHER);
      consumer.showCustomOption(settingsClass, "SPACE_BEFORE_GENERATOR_MULT", JavaScriptBundle.message("space.before.generator.mult"), CodeStyleSettingsCustomizableOptions.getInstance().SPACES_OTHER);
      consumer.showCustomOption(settingsClass, "SPACE_AFTER_GENERATOR_MULT", JavaScriptBundle.message("space.after.generator.mult"), CodeStyleSettingsCustomizableOptions.getInstance().SPACES_OTHER);
      consumer.showCustomOption(settingsClass, "SPACE_BEFORE_FUNCTION_LEFT_PARENTH", JavaScriptBundle.message("space.before.function.left.parenth"), CodeStyleSettingsCustomizableOptions.getInstance().SPACES_BEFORE_PARENTHESES);
      consumer.showCustomOption(settingsClass, "SPACES_WITHIN_OBJECT_LITERAL_BRACES", JavaScriptBundle.message("spaces.within.object.literal.braces"), CodeStyleSettingsCustomizableOptions.getInstance().SPACES_WITHIN);
      consumer.showCustomOption(settingsClass, "SPACES_WITHIN_IMPORTS", JavaScriptBundle.message("spaces.within.import.braces"), CodeStyleSettingsCustomizableOptions.getInstance().SPACES_WITHIN);
      consumer.showCustomOption(settingsClass, "SPACE_WITHIN_ARRAY_INITIALIZER_BRACKETS", JavaScriptBundle.message("spaces.within.array.initializer"), CodeStyleSettingsCustomizableOptions.getInstance().SPACES_WITHIN);
      // These renames swap method-oriented labels for JavaScript wording. The call and declaration
      // variants of "before" and "within" parentheses share one label each, because they already
      // sit under different group headings.
      consumer.renameStandardOption("SPACE_WITHIN_BRACKETS", JavaScriptBundle.message("spaces.within.indexer.brackets"));
      consumer.renameStandardOption("SPACE_BEFORE_METHOD_CALL_PARENTHESES", JavaScriptBundle.message("js.function.call.parentheses"));
      consumer.renameStandardOption("SPACE_BEFORE_METHOD_PARENTHESES", JavaScriptBundle.message("js.function.declaration.parentheses"));
      consumer.renameStandardOption("SPACE_WITHIN_METHOD_CALL_PARENTHESES", JavaScriptBundle.message("js.function.call.parentheses"));
      consumer.renameStandardOption("SPACE_WITHIN_METHOD_PARENTHESES", JavaScriptBundle.message("js.function.declaration.parentheses"));
      consumer.renameStandardOption("SPACE_BEFORE_METHOD_LBRACE", JavaScriptBundle.message("js.space.before.function.left.brace"));
      consumer.renameStandardOption("SPACE_AROUND_UNARY_OPERATOR", JavaScriptBundle.message("spaces.within.unary.additive"));
      consumer.showCustomOption(settingsClass, "SPACE_AROUND_ARROW_FUNCTION_OPERATOR", JavaScriptBundle.message("spaces.arrow.function"), CodeStyleSettingsCustomizableOptions.getInstance().SPACES_AROUND_OPERATORS);
      consumer.showCustomOption(settingsClass, "SPACE_BEFORE_UNARY_NOT", JavaScriptBundle.message("spaces.before.unary.not"), CodeStyleSettingsCustomizableOptions.getInstance().SPACES_AROUND_OPERATORS);
      consumer.showCustomOption(settingsClass, "SPACE_AFTER_UNARY_NOT", JavaScriptBundle.message("spaces.after.unary.not"), CodeStyleSettingsCustomizableOptions.getInstance().SPACES_AROUND_OPERATORS);
      consumer.showCustomOption(settingsClass, "SPACE_BEFORE_ASYNC_ARROW_LPAREN", JavaScriptBundle.message("spaces.async.arrow.function"), CodeStyleSettingsCustomizableOptions.getInstance().SPACES_BEFORE_PARENTHESES);
      consumer.showCustomOption(settingsClass, "SPACES_WITHIN_INTERPOLATION_EXPRESSIONS", JavaScriptBundle.message("spaces.within.interpolation.expressions"), CodeStyleSettingsCustomizableOptions.getInstance().SPACES_WITHIN);
    }
    else if (settingsType == SettingsType.BLANK_LINES_SETTINGS) {
      // The blank-lines tab shows the five standard options in STANDARD_BLANK_LINES_OPTIONS.
      // BLANK_LINES_AROUND_METHOD is relabeled, and a separate custom counter is added for
      // functions in the same BLANK_LINES group.
      consumer.showStandardOptions(STANDARD_BLANK_LINES_OPTIONS);
      consumer.renameStandardOption("BLANK_LINES_AROUND_METHOD", JavaScriptBundle.message("js.blank.lines.around.method"));
      consumer.showCustomOption(settingsClass, "BLANK_LINES_AROUND_FUNCTION", JavaScriptBundle.message("js.blank.lines.around.function"), CodeStyleSettingsCustomizableOptions.getInstance().BLANK_LINES);
    }
    else if (settingsType == SettingsType.WRAPPING_AND_BRACES_SETTINGS) {
      consumer.showStandardOptions(STANDARD_WRAPPING_OPTIONS);
      consumer.renameStandardOption("ARRAY_INITIALIZER_WRAP", JavaScriptBundle.message("js.code.style.array.group.name"));
      consumer.renameStandardOption("ARRAY_INITIALIZER_LBRACE_ON_NEXT_LINE", JavaScriptBundle.message("js.array.new.line.after.left.bracket"));
      consumer.renameStandardOption("ARRAY_INITIALIZER_RBRACE_ON_NEXT_LINE", JavaScriptBundle.message("js.array.new.line.before.right.bracket"));
      consumer.renameStandardOption("METHOD_BRACE_STYLE", JavaScriptBundle.message("js.function.brace.style"));
      // Placed directly after the standard function brace-style option through OptionAnchor.AFTER,
      // and offers the same brace-placement labels and values. The custom field must therefore
      // store values drawn from BRACE_PLACEMENT_VALUES.
      consumer.showCustomOption(settingsClass, "FUNCTION_EXPRESSION_BRACE_STYLE", JavaScriptBundle.message("js.function.expression.brace.style"),
                                CodeStyleSettingsCustomizableOptions.getInstance().WRAPPING_BRACES,
                                CodeStyleSettingsCustomizable.OptionAnchor.AFTER, "METHOD_BRACE_STYLE",
                                new Object[] {CodeStyleSettingsCustomizableOptions.getInstance().BRACE_PLACEMENT_OPTIONS,
                                  CodeStyleSettingsCustomizable.BRACE_PLACEMENT_VALUES});
      consumer.renameStandardOption("METHOD_PARAMETERS_WRAP", JavaScriptBundle.message("js.function.parameters.wrap"));
      consumer.renameStandardOption("CALL_PARAMETERS_WRAP", JavaScriptBundle.message("js.function.call.wrap"));
      consumer.renameStandardOption("EXTENDS_LIST_WRAP", JavaScriptBundle.message("js.extends.list.wrap"));
      consumer.renameStandardOption("ALIGN_MULTILINE_EXTENDS_LIST", JavaScriptBundle.message("js.align.multiline.extends.list"));
      consumer.renameStandardOption("EXTENDS_KEYWORD_WRAP", JavaScriptBundle.message("js.extends.keyword.wrap"));
      consumer.showCustomOption(settingsClass, "REFORMAT_C_STYLE_COMMENTS", JavaScriptBundle.message("js.format.cstyle.comments"), CodeStyleSettingsCustomizableOptions.getInstance().WRAPPING_COMMENTS);
      consumer.showCustomOption(settingsClass, "OBJECT_LITERAL_WRAP", JavaScriptBundle.message("js.code.style.object.literals.category.name"),
                                null,
                                new Object[] {CodeStyleSettingsCustomizableOptions.getInstance().WRAP_OPTIONS, CodeStyleSettingsCustomizable.WRAP_VALUES});
      consumer.showCustomOption(settingsClass, "ALIGN_OBJECT_PROPERTIES", JavaScriptBundle.message("js.code.style.align.caption"),
                                JavaScriptBundle.message("js.code.style.object.literals.category.name"),
                                new Object[] {ALIGN_OBJECT_PROPERTIES_OPTIONS, ALIGN_OBJECT_PROPERTIES_VALUES});
      // Same pattern as object literals: a wrap option with no group, followed by an alignment
      // drop-down whose group is the wrap option's title. The drop-down values come from
      // ALIGN_VAR_STATEMENT_VALUES, in the order 0, 1, 2.
      consumer.showCustomOption(settingsClass, "VAR_DECLARATION_WRAP", JavaScriptBundle.message("js.wrap.settings.var.group.name"), null,
                                new Object[] {CodeStyleSettingsCustomizableOptions.getInstance().WRAP_OPTIONS, CodeStyleSettingsCustomizable.WRAP_VALUES});
      consumer.showCustomOption(settingsClass, "ALIGN_VAR_STATEMENTS", JavaScriptBundle.message("js.code.style.align.caption"),
                                JavaScriptBundle.message("js.wrap.settings.var.group.name"),
                                new Object[] {ALIGN_VAR_STATEMENT_OPTIONS, ALIGN_VAR_STATEMENT_VALUES});
      // The import wrap option follows the same wrap-then-align pattern. ALIGN_IMPORTS, however,
      // is passed no options array, unlike the two alignment options above.
      consumer.showCustomOption(settingsClass, "IMPORTS_WRAP", JavaScriptBundle.message("js.wrap.settings.import"), null,
                                new Object[] {CodeStyleSettingsCustomizableOptions.getInstance().WRAP_OPTIONS, CodeStyleSettingsCustomizable.WRAP_VALUES});
      consumer.showCustomOption(settingsClass, "ALIGN_IMPORTS", JavaScriptBundle.message("js.code.style.align.from.clause.caption"),
                                JavaScriptBundle.message("js.wrap.settings.import"));
      consumer.showCustomOption(settingsClass, "CHAINED_CALL_DOT_ON_NEW_LINE", JavaScriptBundle.message("js.chained.call.dot.on.next.line"),
                                CodeStyleSettingsCustomizableOptions.getInstance().WRAPPING_CALL_CHAIN);
    }
    else if (settingsType == SettingsType.COMMENTER_SETTINGS) {
      // Each call shows one standard option. Their starting values come from doCustomizeDefaults:
      // not at the first column, and with a space after the comment marker.
      consumer.showStandardOptions("LINE_COMMENT_AT_FIRST_COLUMN");
      consumer.showStandardOptions("LINE_COMMENT_ADD_SPACE");
    }
  }

  /**
   * Adds four type-annotation spacing options, all bound to JSCodeStyleSettings.class and grouped
   * under the heading from getFlowCategoryName. It does nothing for any other tab type.
   */
  private static void addFlowSpecificSettings(@NotNull CodeStyleSettingsCustomizable consumer,
                                              @NotNull SettingsType settingsType) {
    if (settingsType == SettingsType.SPACING_SETTINGS) {
      consumer.showCustomOption(JSCodeStyleSettings.class, "SPACE_BEFORE_TYPE_COLON", JavaScriptBundle.message("space.before.type.colon"), getFlowCategoryName());
      consumer.showCustomOption(JSCodeStyleSettings.class, "SPACE_AFTER_TYPE_COLON", JavaScriptBundle.message("space.after.type.colon"), getFlowCategoryName());
      consumer.showCustomOption(JSCodeStyleSettings.class, "SPACES_WITHIN_OBJECT_TYPE_BRACES", JavaScriptBundle.message("spaces.within.object.type.braces"), getFlowCategoryName());
      consumer.showCustomOption(JSCodeStyleSettings.class, "SPACES_WITHIN_UNION_TYPES", JavaScriptBundle.message("js.wrap.settings.union.and.intersection.types"), getFlowCategoryName());
    }
  }

  /**
   * The platform calls this to set the starting values of a fresh settings object. The work is
   * delegated to a public static method so that other providers can apply the same defaults.
   */
  @Override
  protected void customizeDefaults(@NotNull CommonCodeStyleSettings commonSettings,
                                   @NotNull CommonCodeStyleSettings.IndentOptions indentOptions) {
    doCustomizeDefaults(commonSettings, indentOptions);
  }

  /**
   * Overrides only three values and leaves all other common and indent options at their inherited
   * defaults. The continuation indent becomes 4 columns, and line comments are inserted after the
   * indent with a space after the marker.
   */
  public static void doCustomizeDefaults(@NotNull CommonCodeStyleSettings commonSettings, @NotNull CommonCodeStyleSettings.IndentOptions indentOptions) {
    indentOptions.CONTINUATION_INDENT_SIZE = 4;
    commonSettings.LINE_COMMENT_AT_FIRST_COLUMN = false;
    commonSettings.LINE_COMMENT_ADD_SPACE = true;
  }

  /**
   * Standard option names shown on the spacing tab. Each name must match a field of the platform's
   * common settings, and every name that addJSOrTSCommonSettings renames must be in this list.
   */
  public static final String[] STANDARD_SPACING_OPTIONS = {"SPACE_AFTER_COLON", "SPACE_AFTER_COMMA", "SPACE_AFTER_QUEST",
    "SPACE_AROUND_ADDITIVE_OPERATORS", "SPACE_AROUND_ASSIGNMENT_OPERATORS", "SPACE_AROUND_BITWISE_OPERATORS",
    "SPACE_AROUND_BITWISE_OPERATORS", "SPACE_AROUND_EQUALITY_OPERATORS", "SPACE_AROUND_LOGICAL_OPERATORS",
    "SPACE_AROUND_MULTIPLICATIVE_OPERATORS", "SPACE_AROUND_RELATIONAL_OPERATORS", "SPACE_BEFORE_CATCH_LBRACE",
    "SPACE_BEFORE_COLON", "SPACE_BEFORE_COMMA", "SPACE_BEFORE_ELSE_LBRACE", "SPACE_BEFORE_FINALLY_LBRACE",
    "SPACE_BEFORE_FOR_LBRACE", "SPACE_BEFORE_FOR_PARENTHESES", "SPACE_BEFORE_IF_LBRACE", "SPACE_BEFORE_IF_PARENTHESES",
    "SPACE_BEFORE_METHOD_CALL_PARENTHESES", "SPACE_BEFORE_METHOD_LBRACE", "SPACE_BEFORE_METHOD_PARENTHESES",
    "SPACE_BEFORE_QUEST", "SPACE_BEFORE_SEMICOLON", "SPACE_BEFORE_SWITCH_LBRACE", "SPACE_BEFORE_SWITCH_PARENTHESES",
    "SPACE_BEFORE_TRY_LBRACE", "SPACE_BEFORE_TYPE", "SPACE_BEFORE_WHILE_LBRACE", "SPACE_BEFORE_WHILE_PARENTHESES",
    "SPACE_WITHIN_CATCH_PARENTHESES", "SPACE_WITHIN_FOR_PARENTHESES", "SPACE_WITHIN_IF_PARENTHESES",
    "SPACE_WITHIN_METHOD_CALL_PARENTHESES", "SPACE_WITHIN_METHOD_PARENTHESES", "SPACE_WITHIN_SWITCH_PARENTHESES",
    "SPACE_WITHIN_WHILE_PARENTHESES", "SPACE_WITHIN_PARENTHESES", "SPACE_WITHIN_BRACKETS", "SPACE_BEFORE_CATCH_PARENTHESES",
    "SPACE_AROUND_SHIFT_OPERATORS", "SPACE_AROUND_UNARY_OPERATOR", "SPACE_BEFORE_DO_LBRACE", "SPACE_BEFORE_WHILE_KEYWORD",
    "SPACE_BEFORE_ELSE_KEYWORD", "SPACE_BEFORE_CATCH_KEYWORD", "SPACE_BEFORE_FINALLY_KEYWORD"
  };

  /**
   * Standard blank-line options for the blank-lines tab. BLANK_LINES_AROUND_METHOD is relabeled in
   * addJSOrTSCommonSettings, so it must stay in this list.
   */
  public static final String[] STANDARD_BLANK_LINES_OPTIONS = new String[] {"KEEP_BLANK_LINES_IN_CODE", "BLANK_LINES_AFTER_IMPORTS",
    "BLANK_LINES_AROUND_FIELD", "BLANK_LINES_AROUND_METHOD", "BLANK_LINES_AROUND_CLASS"};

  /**
   * Standard wrapping and brace options. METHOD_BRACE_STYLE must stay here, because
   * FUNCTION_EXPRESSION_BRACE_STYLE is anchored after it, and the ARRAY_INITIALIZER,
   * METHOD_PARAMETERS, CALL_PARAMETERS and EXTENDS entries must stay because they are renamed.
   */
  public static final String[] STANDARD_WRAPPING_OPTIONS = new String[] { "RIGHT_MARGIN", "WRAP_ON_TYPING", "KEEP_LINE_BREAKS",
    "KEEP_FIRST_COLUMN_COMMENT", "KEEP_SIMPLE_BLOCKS_IN_ONE_LINE", "KEEP_SIMPLE_METHODS_IN_ONE_LINE", "BRACE_STYLE", "METHOD_BRACE_STYLE",
    "METHOD_PARAMETERS_WRAP", "METHOD_PARAMETERS_LPAREN_ON_NEXT_LINE", "METHOD_PARAMETERS_RPAREN_ON_NEXT_LINE",
    "ALIGN_MULTILINE_PARAMETERS", "CALL_PARAMETERS_WRAP", "CALL_PARAMETERS_LPAREN_ON_NEXT_LINE",
    "CALL_PARAMETERS_RPAREN_ON_NEXT_LINE", "ALIGN_MULTILINE_PARAMETERS_IN_CALLS", "METHOD_CALL_CHAIN_WRAP", "ALIGN_MULTILINE_CHAINED_METHODS",
    "PREFER_PARAMETERS_WRAP", "IF_BRACE_FORCE", "ELSE_ON_NEW_LINE", "FOR_STATEMENT_WRAP", "ALIGN_MULTILINE_FOR",
    "FOR_STATEMENT_LPAREN_ON_NEXT_LINE", "FOR_STATEMENT_RPAREN_ON_NEXT_LINE", "FOR_BRACE_FORCE", "WHILE_BRACE_FORCE",
    "DOWHILE_BRACE_FORCE", "WHILE_ON_NEW_LINE", "INDENT_CASE_FROM_SWITCH", "CATCH_ON_NEW_LINE", "BINARY_OPERATION_WRAP",
    "BINARY_OPERATION_SIGN_ON_NEXT_LINE", "ALIGN_MULTILINE_BINARY_OPERATION", "PARENTHESES_EXPRESSION_LPAREN_WRAP",
    "PARENTHESES_EXPRESSION_RPAREN_WRAP", "ASSIGNMENT_WRAP", "PLACE_ASSIGNMENT_SIGN_ON_NEXT_LINE",
    "ALIGN_MULTILINE_TERNARY_OPERATION", "TERNARY_OPERATION_WRAP", "TERNARY_OPERATION_SIGNS_ON_NEXT_LINE",
    "ALIGN_MULTILINE_ARRAY_INITIALIZER_EXPRESSION",  "ARRAY_INITIALIZER_WRAP", "ARRAY_INITIALIZER_LBRACE_ON_NEXT_LINE",
    "ARRAY_INITIALIZER_RBRACE_ON_NEXT_LINE", "SPECIAL_ELSE_IF_TREATMENT", "FINALLY_ON_NEW_LINE", "WRAP_COMMENTS",
    "EXTENDS_LIST_WRAP", "ALIGN_MULTILINE_EXTENDS_LIST", "EXTENDS_KEYWORD_WRAP", "CLASS_BRACE_STYLE"};

  /**
   * The editor for the indent tab is created with a null argument each time it is requested.
   */
  @Override
  public IndentOptionsEditor getIndentOptionsEditor() {
    return new JSIndentOptionsEditor(null);
  }

  /**
   * Creates the JSCodeStyleSettings attached to the given container. The custom option names used
   * throughout this provider are read from that class.
   */
  @Override
  public @Nullable CustomCodeStyleSettings createCustomSettings(CodeStyleSettings settings) {
    return new JSCodeStyleSettings(settings);
  }

  /**
   * Returns a new configurable for every request, built from the saved settings and the working
   * copy that the page edits.
   */
  @Override
  public @NotNull CodeStyleConfigurable createConfigurable(@NotNull CodeStyleSettings baseSettings, @NotNull CodeStyleSettings modelSettings) {
      return new JSCodeStyleConfigurable(baseSettings, modelSettings);
  }

  /**
   * The wrapping preview uses a 40-column margin, so sample lines such as the long chained call in
   * WRAPPING_CODE_SAMPLE exceed it and visibly wrap as options change. All other tabs keep the
   * platform's margin.
   */
  @Override
  public int getRightMargin(@NotNull SettingsType settingsType) {
    if (settingsType == SettingsType.WRAPPING_AND_BRACES_SETTINGS) return 40;
    return super.getRightMargin(settingsType);
  }

  /**
   * Intentionally unformatted preview: uneven indentation, missing spaces, a double blank line and
   * single-line blocks give most general options something to change when the preview is
   * reformatted.
   */
  public static final String GENERAL_CODE_SAMPLE = "import {Component} from 'react'\n" +
                                                   "\n" +
                                                   "function foo(){\n" +
                                                   "  ct(a,b)\n" +
                                                   "\n" +
                                                   "\n" +
                                                   "  c0=c0+1\n" +
                                                   "   if (c0 >= 2)cl0.left=-100\n" +
                                                   "  TC=TC+1\n" +
                                                   "  if (Fm >= Fl){Fm=Fl}\n" +
                                                   "  while (TC != Bl){Bo+=1;x++}\n" +
                                                   "  if (Bo >= 1){\n" +
                                                   "   x=x-5\n" +
                                                   "   if (x >= 0){\n" +
                                                   "    if (s!=\"C\") return\n" +
                                                   "   }\n" +
                                                   "   if (x == 0){\n" +
                                                   "    if (x <= 0){\n" +
                                                   "     if (s!=\"C\"){\n" +
                                                   "      x=1\n" +
                                                   "     }else{\n" +
                                                   "      x=10\n" +
                                                   "     }\n" +
                                                   "    }\n" +
                                                   "   }\n" +
                                                   "   x=0\n" +
                                                   "   for (x1=0; x1<10; x1++) if (EX[x1] >= -50){x=1}\n" +
                                                   "   if (x == 0) B(\"a\",\"b\")\n" +
                                                   "  }\n" +
                                                   "}";

  /**
   * Preview for the wrapping tab, shown against the 40-column margin from getRightMargin. It holds
   * imports, an extends and implements list, multi-declarator var statements, object literals,
   * long parameter and argument lists, call chains, ternaries and C-style and JSDoc comments,
   * matching the options added in the wrapping branch.
   */
  public static final String WRAPPING_CODE_SAMPLE =
"import {Component} from 'react'\n" +
  "import {Rx} from 'rxjs/Observable'\n" +
  "import {property1, property2, property3} from './myModule.js'\n" +
  "\n" +
  "class Foo extends BarComponent implements BazService, QuuxProvider {\n" +
  "}\n" +
  "\n" +
  "function buzz() { return 0; }\n" +
  "var x = 1, y = 2, foregroundColor = 'transparent', highlightColor = 'lime', font = 'Arial';\n" +
  "/*\n" +
  " Multiline\n" +
  "   C-style\n" +
  "     Comment\n" +
  " */\n" +
  "var myLink  = {img: \"btn.gif\"},\n" +
  "    local   = true,\n" +
  "    initial = -1;\n" +
  "width = 400\n" +
  "height = 300\n" +
  "\n" +
  "var foo = {\n" +
  "    numbers:['one', 'two', 'three', 'four', 'five', 'six'],\n" +
  "    data : {a:{id: 123, type: \"String\", isAvailable: true},\n" +
  "b:{id: 456, type:\"Int\"}},\n" +
  "// fBar : function (x,y);\n" +
  "    fOne:function(a, b, c, d, e, f, g, h) {\n" +
  "        var x = a + b + c + d + e + f + g + h;\n" +
  "        fTwo(a, b, c, fThree(d, e, f, g, h));\n" +
  "        var z = a == 'Some string' ? 'yes' : 'no';\n" +
  "        z =" +
  " a == 10 ? 'yes' : 'no';\n" +
  "        var colors = ['red', 'green', 'blue', 'black', 'white', 'gray'];\n" +
  "        for (j = 0; j < 2; j ++) i = a;" +
  "        " +
  "for (var i = 0; i < colors.length; i++)\n" +
  "             var colorString = this.numbers[i];\n" +
  "    },\n" +
  "\n" +
  " chainedCallSample: function(a,b,c,d,e,f) {\n" +
  "        chainRoot.firstCall(a,b,c,d,e,f,g).secondCall(a,b,c,d).thirdCall(a,b,c,d).fourthCall().q(a).r(a,b).s();\n" +
  "        chainRoot.x().y()\n" +
  "        .z();     },\n" +
  " callArgumentsSample: function () {\n" +
  "    this.fTwo(\"one\", \"two\", \"three\", \"four\");\n" +
  "    this.fThree({\n" +
  "      strA: 'a',\n" +
  "      strB: 'b',\n" +
  "      strC: 'c',\n" +
  "      strD: 'd'\n" +
  "    }, 'strE');\n" +
  "    [1, 2, 3].reduce(function (previousValue, currentValue) {\n" +
  "      return previousValue + currentValue;\n" +
  "    }, 10);\n" +
  "  },\n" +
  "    /**\n" +
  "     * Function JSDoc. Long lines can be wrapped with 'Comments'/'Wrap at right margin' option\n" +
  "     * @param {string} a Parameter A description.\n" +
  "     * @param {string} b Parameter B description. Can extend beyond the right margin.\n" +
  "     */\n" +
  "    fTwo:function(a, b, c, d) {\n" +
  "        foo(a, b, c, d); // Line comment which can be wrapped if long.\n" +
  "        if (true)\n" +
  "            return c;\n" +
  "        if (a == 'one' && (b == 'two' || c == 'three')) {\n" +
  "            return a + b + c + d;\n" +
  "        } else return strD;\n" +
  "        if (a == 'one') {\n" +
  "            return 1;\n" +
  "        }\n" +
  "        else if(a == 'two') {\n" +
  "            return 2;\n" +
  "        }\n" +
  "        var number = -10;\n" +
  "        while (x < 0) {\n" +
  "            number = number + 1;\n" +
  "        }\n" +
  "        do {\n" +
  "            number = number + 1;\n" +
  "        } while (number < 10);\n" +
  "        return d;\n" +
  "    },\n" +
  "\n" +
  "    fThree:function({strA, strB, strC, strD}, strE) {\n" +
  "        var number = prompt(\"Enter a number:\", 0);\n" +
  "        switch (number) {\n" +
  "            case 0 :\n" +
  "                alert(\"Zero\");\n" +
  "                break;\n" +
  "            case 1:\n" +
  "                alert(\"One\");\n" +
  "                break;\n" +
  "        }\n" +
  "        try {\n" +
  "            a[2]= 10;\n" +
  "        }\n" +
  "        catch(e) {\n" +
  "            alert(\"Failure: \" + e.message);\n" +
  "        }\n" +
  "        return strA + strB + strC + strD + strE;\n" +
  "    }\n" +
  "};";

  /**
   * Preview for the blank-lines tab: imports, fields, methods, a nested function and two
   * consecutive blank lines in code, covering the blank-line counters and the kept-blank-lines
   * limit.
   */
  public static final String BLANK_LINES_CODE_SAMPLE =
    "/**\n" +
    " * This is a sample file\n" +
    " */\n" +
    "import {Component} from 'React'\n" +
    "import {add, subtract} from 'utils';\n" +
    "class Foo {\n" +
    "    field1 = 1;\n" +
    "    field2 = 2;\n" +
    "    foo() {\n" +
    "        console.log('foo')\n" +
    "    }\n" +
    "    static bar() {\n" +
    "        function hello(n) {\n" +
    "            console.log('hello ' + n)\n" +
    "        }\n" +
    "        var x = 1;\n" +
    "\n" +
    "\n" +
    "        while (x < 10) {\n" +
    "            hello(x)\n" +
    "        }\n" +
    "    }\n" +
    "}";

  /**
   * Private because it is only used combined with SIMPLE_SPACING_CODE_SAMPLE in getCodeSample. It
   * covers spacing cases such as generator asterisks, rest and spread dots, arrow functions,
   * template interpolation, destructuring and embedded markup.
   */
  private static final String ES6_SPACING_CODE_SAMPLE =
    "import {Component} from 'react'\n" +
    "export class Greeter {\n" +
    "    greetNTimes(to, {from, times}) {\n" +
    "        return range(times).map(item => this.greet(to, from))\n" +
    "    }\n" +
    "}\n" +
    "\n" +
    "export class ConsoleGreeter extends Greeter {\n" +
    "    greet(to, from) {\n" +
    "        return `Hello, ${to} from ${from.join(',')}`\n" +
    "    }\n" +
    "}\n" +
    "\n" +
    "export class ReactGreeter extends Greeter {\n" +
    "    greet(to, from) {\n" +
    "        return (<div className=\"greeting\">\n" +
    "            Hello, {to} from\n" +
    "            {from.map(name => <Name>{name}</Name>)}\n" +
    "        </div>)\n" +
    "    }\n" +
    "}\n" +
    "\n" +
    "new ConsoleGreeter().greetNTimes('World', {name: ['Webstorm'], times: 3})\n" +
    "function *fibonacci(current = 1, next = 1) {\n" +
    "    yield current;\n" +
    "    yield *fibonacci(next, current + next);\n" +
    "}\n" +
    "\n" +
    "let [first, second, ...rest] = take(fibonacci(), 10)\n";

  /**
   * Second half of the spacing preview, covering operators, commas, control-statement parentheses
   * and braces, an async arrow function and spaces inside call parentheses.
   */
  public static final String SIMPLE_SPACING_CODE_SAMPLE =
    "function foo(x,y,z) {\n" +
    "    var i = 0;\n" +
    "    var x = {0:\"zero\",1:\"one\"};\n" +
    "    var a = [0,1,2];\n" +
    "    var foo = function () {}\n" +
    "    var asyncFoo = async (x, y, z) => { }\n" +
    "    var v = x.map( s => s.length );\n" +
    "    if (!i > 10) {\n" +
    "        for (var j = 0; j < 10; j++) {\n" +
    "            switch (j) {\n" +
    "                case 0:\n" +
    "                    value = \"zero\";\n" +
    "                    break;\n" +
    "                case 1:\n" +
    "                    value = \"one\";\n" +
    "                    break;\n" +
    "            }\n" +
    "            var c = j > 5 ? \"GT 5\" : \"LE 5\";\n" +
    "        }\n" +
    "    } else {\n" +
    "        var j = 0;\n" +
    "        try {\n" +
    "            while (j < 10) {\n" +
    "                if (i == j || j > 5) {\n" +
    "                    a[j] = i + j * 12;\n" +
    "                }\n" +
    "                i = (j << 2) & 4;\n" +
    "                j++;\n" +
    "            }\n" +
    "            do {\n" +
    "                j--;\n" +
    "            } while (j > 0)\n" +
    "        } catch (e) {\n" +
    "            alert(\"Failure: \" + e.message);\n" +
    "        } finally {\n" +
    "            reset(a,i);\n" +
    "        }\n" +
    "    }\n" +
    "}";

  /**
   * Preview for the indent tab: nested call arguments, an object literal and a call chain inside a
   * function, so the continuation indent (4 by default, see doCustomizeDefaults) is visible.
   */
  public static final String INDENTS_CODE_SAMPLE =
    "foo(\n" +
    "        \"demo\",\n" +
    "        {\n" +
    "            title:\"Demo\",\n" +
    "            width:100\n" +
    "        },\n" +
    "        function() {\n" +
    "            object.firstCall({\n" +
    "            a:'a',\n" +
    "            b:'b'})\n" +
    "            .secondCall();\n" +
    "        }\n" +
    ");";

  /**
   * Here the stored values follow label order: the first label stores 0, the second 1 and the
   * third 2. Keep this array paired by index with ALIGN_VAR_STATEMENT_OPTIONS.
   */
  public static final int[] ALIGN_VAR_STATEMENT_VALUES =
    new int[] {0, 1, 2};
  public static final String[] ALIGN_VAR_STATEMENT_OPTIONS =
    new String[] {JavaScriptBundle.message("js.code.style.do.not.align.var.statement"),
      JavaScriptBundle.message("js.code.style.align.var.statements"),
      JavaScriptBundle.message("js.code.style.align.var.statements.and.assignments") };

  /**
   * Returns the localized group heading for the four type-colon and type-brace spacing options. It
   * is public so that other providers can file their options under the same heading.
   */
  public static @NlsContexts.Label String getFlowCategoryName() {
    return JavaScriptBundle.message("js.spaces.in.flow.category");
  }
}
