/*
 * Defines one file type for each query language, built from its JpqlLanguage. The name,
 * description, extension and icon all come from that language.
 */
package com.intellij.jpa.ql;

import com.intellij.openapi.fileTypes.LanguageFileType;

import icons.JpaQLIcons;

import java.util.Locale;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/** The file type of a query language: its name is the language's id, its extension the id in lower case. */
public class QlFileType extends LanguageFileType {
  public static final QlFileType JPQL_FILE_TYPE = new QlFileType(JpqlLanguage.JPQL);
  public static final QlFileType HQL_FILE_TYPE = new QlFileType(JpqlLanguage.HQL);
  public static final QlFileType EJBQL_FILE_TYPE = new QlFileType(JpqlLanguage.EJBQL);
  public static final QlFileType EQL_FILE_TYPE = new QlFileType(JpqlLanguage.EQL);

  public QlFileType(@NotNull JpqlLanguage language) {
    super(language);
  }

  @NotNull
  @Override
  public String getName() {
    return getLanguage().getID();
  }

  @NotNull
  @Override
  public String getDescription() {
    return getLanguage().getDisplayName();
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    // For a language id such as "JPQL" the extension is "jpql"; Locale.ENGLISH keeps the
    // lower-casing independent of the user's locale.
    return getLanguage().getID().toLowerCase(Locale.ENGLISH);
  }

  @Override
  public Icon getIcon() {
    // Compares by identity with the shared language constants; any language other than HQL, EQL
    // and EJBQL, including JPQL, gets the JPA icon.
    return getLanguage() == JpqlLanguage.HQL ? JpaQLIcons.Hibernate_QL : getLanguage() == JpqlLanguage.EQL ? JpaQLIcons.EclispeLink_QL :
           getLanguage() == JpqlLanguage.EJBQL ? JpaQLIcons.EJB_QL : JpaQLIcons.JPA_QL;
  }
}
