/*
 * Declares a downloadable library type for the connector architecture API, overriding its icon and
 * the class name used for detection.
 */
package com.intellij.javaee.config;

import com.intellij.framework.library.DownloadableLibraryType;
import com.intellij.util.JavaeeIcons;

import java.net.URL;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class ConnectorArchitectureLibraryType extends DownloadableLibraryType {

  public ConnectorArchitectureLibraryType() {
    // The leading slash makes getResource resolve the descriptor from the classpath root rather
    // than from this package.
    super("ConnectorArchitecture", "ConnectorArchitecture", "connectorArchitecture",
          new URL[]{ConnectorArchitectureLibraryType.class.getResource("/resources/versions/connector_architecture.xml")});
  }

  @Override
  public @NotNull Icon getLibraryTypeIcon() {
    return JavaeeIcons.EJB_MODULE_SMALL;
  }

  @Override
  public String @NotNull [] getDetectionClassNames() {
    return new String[]{"javax.resource.ConnectionFactoryDefinition"};
  }
}
