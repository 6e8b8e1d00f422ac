/*
 * Declares a downloadable library type for the Java EE concurrency utilities, handing the
 * superclass three identifier strings and one classpath XML descriptor, and overriding the icon
 * and the class name used for detection.
 */
package com.intellij.javaee.config;

import com.intellij.framework.library.DownloadableLibraryType;
import com.intellij.util.JavaeeIcons;

import java.net.URL;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class ConcurrencyUtilsForJavaeeLibraryType extends DownloadableLibraryType {

  public ConcurrencyUtilsForJavaeeLibraryType() {
    super("ConcurrencyUtilsForJavaee", "ConcurrencyUtilsForJavaee", "concurrencyUtils",
          new URL[]{ConcurrencyUtilsForJavaeeLibraryType.class.getResource("/resources/versions/concurrency_utils.xml")});
  }

  @Override
  public @NotNull Icon getLibraryTypeIcon() {
    return JavaeeIcons.EJB_MODULE_SMALL;
  }

  @Override
  public String @NotNull [] getDetectionClassNames() {
    // Same string as JavaeeExtensionsConstants.CONCURRENCY_UTILS_MANAGED_TASK.
    return new String[]{"javax.enterprise.concurrent.ManagedTask"};
  }
}
