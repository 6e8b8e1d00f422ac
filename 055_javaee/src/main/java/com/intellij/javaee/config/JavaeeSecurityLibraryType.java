/*
 * Declares a downloadable library type for the Java EE Security API, built from three identifiers
 * and one classpath XML descriptor, with its own icon and detection class.
 */
package com.intellij.javaee.config;

import com.intellij.framework.library.DownloadableLibraryType;
import com.intellij.util.JavaeeIcons;

import java.net.URL;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class JavaeeSecurityLibraryType extends DownloadableLibraryType {

  public JavaeeSecurityLibraryType() {
    super("JavaeeSecurity", "JavaeeSecurity", "JavaeeSecurity",
          new URL[]{JavaeeSecurityLibraryType.class.getResource("/resources/versions/javaee_security.xml")});
  }

  @Override
  public @NotNull Icon getLibraryTypeIcon() {
    // All seven library types in this package return this same icon.
    return JavaeeIcons.EJB_MODULE_SMALL;
  }

  @Override
  public String @NotNull [] getDetectionClassNames() {
    return new String[]{"javax.security.enterprise.identitystore.IdentityStore"};
  }
}
