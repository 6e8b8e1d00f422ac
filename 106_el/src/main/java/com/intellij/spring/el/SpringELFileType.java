/*
 * Registers SpEL as a file type bound to the SpEL language, with a fixed internal name, a
 * localized description, the spel extension and the Spring icon, all shared through the single
 * INSTANCE.
 */
package com.intellij.spring.el;

import com.intellij.openapi.fileTypes.LanguageFileType;

import icons.SpringApiIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class SpringELFileType extends LanguageFileType {
  public static final SpringELFileType INSTANCE = new SpringELFileType();

  private SpringELFileType() {
    super(SpringELLanguage.INSTANCE);
  }

  @Override
  @NotNull
  public String getName() {
    return "SpEL";
  }

  @Override
  @NotNull
  public String getDescription() {
    return SpringELBundle.message("spring.el.name");
  }

  @Override
  @NotNull
  public String getDefaultExtension() {
    return "spel";
  }

  @Override
  public Icon getIcon() {
    return SpringApiIcons.Spring;
  }

}
