/*
 * Declares the single AspectJ file type, bound to the AspectJ language. It supplies the name,
 * localized description, default "aj" extension and icon, and marks .aj files as debuggable on the
 * JVM.
 */
package com.intellij.lang.aspectj;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.fileTypes.LanguageFileType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class AjFileType extends LanguageFileType {

  public static final LanguageFileType INSTANCE = new AjFileType();
  public static final String DEFAULT_EXTENSION = "aj";

  /**
   * The constructor is private, so INSTANCE is the only instance.
   */
  private AjFileType() {
    super(AspectJLanguage.INSTANCE);
  }

  @NotNull
  public String getName() {
    return "AspectJ";
  }

  @NotNull
  public String getDescription() {
    return AspectJBundle.message("file.type.description");
  }

  @NotNull
  public String getDefaultExtension() {
    return DEFAULT_EXTENSION;
  }

  public Icon getIcon() {
    return AllIcons.FileTypes.Aspectj;
  }

  @Override
  public boolean isJVMDebuggingSupported() {
    return true;
  }

}
