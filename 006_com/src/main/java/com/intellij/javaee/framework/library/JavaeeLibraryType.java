/*
 * Registers a downloadable JavaEE library type whose versions are listed in a bundled XML resource
 * and which is shown with the generic module-library icon.
 */
package com.intellij.javaee.framework.library;

import com.intellij.framework.library.DownloadableLibraryType;
import com.intellij.icons.AllIcons;
import com.intellij.javaee.JavaeeVersion;
import com.intellij.util.ArrayUtilRt;

import java.net.URL;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class JavaeeLibraryType extends DownloadableLibraryType {
  public JavaeeLibraryType() {
    super("JavaEE", "javaee", "javaee", new URL[]{JavaeeVersion.class.getResource("/resources/versions/javaee.xml")});
  }

  @NotNull
  @Override
  public Icon getLibraryTypeIcon() {
    return AllIcons.Modules.Library;
  }

  @NotNull
  @Override
  protected String[] getDetectionClassNames() {
    // The empty array supplies no class names for detecting this library.
    return ArrayUtilRt.EMPTY_STRING_ARRAY;
  }

}
