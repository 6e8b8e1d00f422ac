/*
 * Declares the Thymeleaf expression languages as five shared instances: a base language and four
 * variants built on it. Each instance registers its own syntax highlighter when it is constructed.
 * Display names and file types are chosen by comparing the instance against the constants, so code
 * has to use these constants; a new instance would get the base answers.
 */
package com.intellij.thymeleaf.lang;

import com.intellij.lang.InjectableLanguage;
import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.fileTypes.SingleLazyInstanceSyntaxHighlighterFactory;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.thymeleaf.lang.highlight.ThymeleafSyntaxHighlighter;

import org.jetbrains.annotations.NotNull;

public class ThymeleafLanguage extends Language implements InjectableLanguage {

  public static final ThymeleafLanguage EXPRESSIONS = new ThymeleafLanguage();
  /**
   * The trailing braces make each variant an anonymous subclass. Each passes EXPRESSIONS as its
   * base language, which makes the variants dialects of it.
   */
  public static final ThymeleafLanguage EACH_EXPRESSIONS = new ThymeleafLanguage(EXPRESSIONS,"ThymeleafIterateExpressions"){};
  public static final ThymeleafLanguage URL_EXPRESSIONS = new ThymeleafLanguage(EXPRESSIONS,"ThymeleafUrlExpressions"){};
  public static final ThymeleafLanguage TEMPLATES_EXPRESSIONS = new ThymeleafLanguage(EXPRESSIONS,"ThymeleafTemplatesExpressions"){};
  public static final ThymeleafLanguage SPRING_SECURITY_EXPRESSIONS = new ThymeleafLanguage(EXPRESSIONS,"ThymeleafSpringSecurityExtras"){};

  /**
   * Used for EXPRESSIONS; it registers a highlighter just like the protected constructor does.
   */
  public ThymeleafLanguage() {
    super("ThymeleafExpressions");
    addSyntaxHighlighting();
  }

  protected ThymeleafLanguage(ThymeleafLanguage baseLanguage, String ID) {
    super(baseLanguage,ID);
    addSyntaxHighlighting();
  }

  /**
   * Registers a factory as an explicit extension keyed to this instance. The factory creates one
   * ThymeleafSyntaxHighlighter lazily and then reuses it, so all five languages highlight with the
   * same highlighter class.
   */
  private void addSyntaxHighlighting() {
    SyntaxHighlighterFactory.LANGUAGE_FACTORY.addExplicitExtension(this, new SingleLazyInstanceSyntaxHighlighterFactory() {
      @NotNull
      @Override
      protected SyntaxHighlighter createHighlighter() {
        return new ThymeleafSyntaxHighlighter();
      }
    });
  }

  @Override
  public @NotNull String getDisplayName() {
    // The comparison is by identity. Any instance that is not one of the four variant constants,
    // EXPRESSIONS included, falls through to the base name.
    if (this == EACH_EXPRESSIONS) {
      return "Thymeleaf Iterate Expressions";
    }
    else if (this == URL_EXPRESSIONS) {
      return "Thymeleaf URL Expressions";
    }
    else if (this == SPRING_SECURITY_EXPRESSIONS) {
      return "Thymeleaf Spring Security Extras";
    }
    else if (this == TEMPLATES_EXPRESSIONS) {
      return "Thymeleaf Templates Expressions";
    }
    else {
      return "Thymeleaf Expressions";
    }
  }

  @Override
  public @NotNull LanguageFileType getAssociatedFileType() {
    // Follows the same order as getDisplayName. Each variant maps to the file type constant that
    // wraps it, so both chains must change together when a variant is added.
    if (this == EACH_EXPRESSIONS) {
      return ThymeleafExpressionsFileType.EACH_EXPRESSIONS;
    }
    else if (this == URL_EXPRESSIONS) {
      return ThymeleafExpressionsFileType.URL_EXPRESSIONS;
    }
    else if (this == SPRING_SECURITY_EXPRESSIONS) {
      return ThymeleafExpressionsFileType.SPRING_SECURITY_EXPRESSIONS;
    }
    else if (this == TEMPLATES_EXPRESSIONS) {
      return ThymeleafExpressionsFileType.TEMPLATES_EXPRESSIONS;
    }
    else {
      return ThymeleafExpressionsFileType.EXPRESSIONS;
    }
  }
}
