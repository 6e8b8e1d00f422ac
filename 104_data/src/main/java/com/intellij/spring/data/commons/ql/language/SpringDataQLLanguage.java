/*
 * Defines a JPQL-based query language with the id "SpringDataQL". It exposes one shared instance
 * and a file type bound to that instance.
 */
package com.intellij.spring.data.commons.ql.language;

import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.QlFileType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.spring.data.utils.SpringDataBundle;

import org.jetbrains.annotations.NotNull;

public class SpringDataQLLanguage extends JpqlLanguage {
  public static final SpringDataQLLanguage INSTANCE = new SpringDataQLLanguage();
  /**
   * Static fields initialise in textual order. INSTANCE must come first; otherwise QlFileType
   * would receive null.
   */
  public static final QlFileType FILE_TYPE = new QlFileType(INSTANCE);

  private SpringDataQLLanguage() {
    // JPQL is passed as the base language, so this dialect builds on the JPQL language.
    super(JpqlLanguage.JPQL, "SpringDataQL");
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return SpringDataBundle.message("spring.data.ql");
  }

  @NotNull
  @Override
  public LanguageFileType getAssociatedFileType() {
    return FILE_TYPE;
  }

}
