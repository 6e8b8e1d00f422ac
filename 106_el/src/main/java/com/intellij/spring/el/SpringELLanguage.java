/*
 * Defines SpEL as a case-sensitive language derived from the base EL language, marked injectable
 * into other text and tied to its file type. SpringELFileType in turn passes this instance to its
 * constructor, so the two singletons refer to each other.
 */
package com.intellij.spring.el;

import com.intellij.lang.InjectableLanguage;
import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.psi.impl.source.jsp.el.ELLanguage;

import org.jetbrains.annotations.NotNull;

public class SpringELLanguage extends Language implements InjectableLanguage {

  public static final SpringELLanguage INSTANCE = new SpringELLanguage();

  private SpringELLanguage() {
      super(ELLanguage.INSTANCE,"SpEL", new String[0]);

  }

  @Override
  public boolean isCaseSensitive() {
      return true;
  }

  @Override
  public LanguageFileType getAssociatedFileType() {
      return SpringELFileType.INSTANCE;
  }

  @Override
  public @NotNull String getDisplayName() {
    return SpringELBundle.message("spring.el.name");
  }
}
