/*
 * Declares the downloadable EJB library type. Its version list comes from a bundled XML resource,
 * and a library is recognised as EJB by containing the javax.ejb.EJB class.
 */
package com.intellij.javaee.ejb.framework;

import com.intellij.framework.library.DownloadableLibraryType;
import com.intellij.util.JavaeeIcons;

import java.net.URL;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class EjbLibraryType extends DownloadableLibraryType {
  public EjbLibraryType() {
    // The resource is resolved against the classpath root; getResource returns null if it is
    // absent.
    super("EJB", "EJB", "ejb", new URL[] {EjbLibraryType.class.getResource("/resources/versions/ejb.xml")});
  }

  @NotNull
  public Icon getLibraryTypeIcon() {
    return JavaeeIcons.EJB_MODULE_SMALL;
  }

  @NotNull
  public String[] getDetectionClassNames() {
    return new String[]{"javax.ejb.EJB"};
  }
}
