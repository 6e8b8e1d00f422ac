/*
 * Holds the Go-specific code-style options as public fields, reached through the platform's
 * CodeStyleSettings by this class. The values cover import style, sorting and grouping, comment
 * leading spaces with their prefix exceptions, paragraph fill width, and wrapping of composite
 * literals and function parameters and results. The two static getSettings methods look it up per
 * project or per file. requiresLeadingSpace delegates to the prefix list, which the settings panel
 * edits.
 */
package com.selradex.formatter.settings;

import com.intellij.application.options.CodeStyle;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class GoCodeStyleSettings extends CustomCodeStyleSettings {
  public boolean USE_BACK_QUOTES_FOR_IMPORTS;
  public boolean ADD_PARENTHESES_FOR_SINGLE_IMPORT;
  public boolean REMOVE_REDUNDANT_IMPORT_ALIASES;
  public boolean ADD_LEADING_SPACE_TO_COMMENTS;
  /**
   * Final, so the instance stays the same and callers change its contents through add, reset or
   * set.
   */
  public final GoCommentsWithoutLeadingSpace COMMENTS_WITHOUT_LEADING_SPACE = new GoCommentsWithoutLeadingSpace();
  /**
   * Default column width of 80, used unless the settings page changes it.
   */
  public int FILL_PARAGRAPH_WIDTH = 80;
  public ImportSorting IMPORT_SORTING = ImportSorting.GOFMT;
  public boolean MOVE_ALL_IMPORTS_IN_ONE_DECLARATION;
  public boolean MOVE_ALL_STDLIB_IMPORTS_IN_ONE_GROUP;
  public boolean GROUP_STDLIB_IMPORTS;
  public boolean GROUP_CURRENT_PROJECT_IMPORTS;
  
  /**
   * The annotation marks these ints as wrap-mode constants; 0 is the default. Each wrap setting
   * has two flags, defaulting to true, that choose whether to break right after the opening
   * bracket and right before the closing one.
   */
  @CommonCodeStyleSettings.WrapConstant
  public int WRAP_COMP_LIT;
  public boolean WRAP_COMP_LIT_NEWLINE_AFTER_LBRACE = true;
  public boolean WRAP_COMP_LIT_NEWLINE_BEFORE_RBRACE = true;
  
  @CommonCodeStyleSettings.WrapConstant
  public int WRAP_FUNC_PARAMS;
  public boolean WRAP_FUNC_PARAMS_NEWLINE_AFTER_LPAREN = true;
  public boolean WRAP_FUNC_PARAMS_NEWLINE_BEFORE_RPAREN = true;
  
  @CommonCodeStyleSettings.WrapConstant
  public int WRAP_FUNC_RESULT;
  public boolean WRAP_FUNC_RESULT_NEWLINE_AFTER_LPAREN = true;
  public boolean WRAP_FUNC_RESULT_NEWLINE_BEFORE_RPAREN = true;

  public GoCodeStyleSettings(CodeStyleSettings container) {
    super("GoCodeStyleSettings", container);
  }

  /**
   * Returns true unless the comment text starts with one of the configured exception prefixes.
   */
  public boolean requiresLeadingSpace(@NotNull String commentText) {
    return COMMENTS_WITHOUT_LEADING_SPACE.requiresLeadingSpace(commentText);
  }

  public static GoCodeStyleSettings getSettings(Project project) {
    return CodeStyle.getSettings(project).getCustomSettings(GoCodeStyleSettings.class);
  }

  /**
   * The file-based lookup goes through CodeStyle, so it uses the settings that apply to that file,
   * not only the project-wide ones.
   */
  public static GoCodeStyleSettings getSettings(PsiFile file) {
    return CodeStyle.getCustomSettings(file, GoCodeStyleSettings.class);
  }

  /**
   * Import sorting modes; each carries a lowercase tool name as a display string that is not
   * translated.
   */
  public enum ImportSorting {
    NONE("none"),
    GOFMT("gofmt"),
    GOIMPORTS("goimports");
    
    @NlsSafe
    private final String myDescription;
    
    ImportSorting(@NlsSafe @NotNull String description) {
      myDescription = description;
    }

    @Nls
    @NotNull
    public String getDescription() {
      return myDescription;
    }
  }
}
