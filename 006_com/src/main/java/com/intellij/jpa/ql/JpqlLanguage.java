/*
 * Defines the JPA query language and three dialects that take it as their base language, each held
 * in a singleton constant. Each instance registers its own syntax highlighter when it is
 * constructed. The display name and file type are chosen by comparing the instance with those
 * constants.
 */
package com.intellij.jpa.ql;

import com.intellij.jpa.ql.editor.QlSyntaxHighlighter;
import com.intellij.lang.InjectableLanguage;
import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.fileTypes.SingleLazyInstanceSyntaxHighlighterFactory;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;

import org.jetbrains.annotations.NotNull;

public class JpqlLanguage extends Language implements InjectableLanguage {
  public static final JpqlLanguage JPQL = new JpqlLanguage();
  public static final JpqlLanguage HQL = new JpqlLanguage(JPQL, "HQL") {};
  public static final JpqlLanguage EJBQL = new JpqlLanguage(JPQL, "EJBQL") {};
  public static final JpqlLanguage EQL = new JpqlLanguage(JPQL, "EQL") {};

  protected JpqlLanguage() {
    this(null, "JPAQL");
  }

  /**
   * The highlighter factory is lazy, so a QlSyntaxHighlighter for this language is built only when
   * first requested.
   */
  public JpqlLanguage(JpqlLanguage base, String id) {
    super(base, id);
    SyntaxHighlighterFactory.LANGUAGE_FACTORY.addExplicitExtension(this, new SingleLazyInstanceSyntaxHighlighterFactory() {
      @NotNull
      @Override
      protected SyntaxHighlighter createHighlighter() {
        return new QlSyntaxHighlighter(JpqlLanguage.this);
      }
    });
  }

  @NotNull
  @Override
  public String getDisplayName() {
    // Uses identity checks, so any instance other than JPQL, HQL and EQL, such as EJBQL, gets "EJB
    // QL".
    return this == JPQL ? "JPA QL" : this == HQL ? "Hibernate QL" : this == EQL ? "EclipseLink QL" : "EJB QL";
  }

  @NotNull
  @Override
  public LanguageFileType getAssociatedFileType() {
    return this == JPQL ? QlFileType.JPQL_FILE_TYPE : this == JpqlLanguage.HQL ? QlFileType.HQL_FILE_TYPE :
           this == EQL ? QlFileType.EQL_FILE_TYPE : QlFileType.EJBQL_FILE_TYPE;
  }
}
