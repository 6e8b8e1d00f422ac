/*
 * Describes the downloadable Spring Integration library: its display name and ids, the bundled XML
 * resource listing its available versions, its icon, and the single class whose presence marks a
 * Spring Integration library already on the classpath.
 */
package com.intellij.spring.integration.library;

import com.intellij.framework.library.DownloadableLibraryType;

import icons.SpringIntegrationIcons;

import java.net.URL;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class SpringIntegrationLibraryType extends DownloadableLibraryType {
  public SpringIntegrationLibraryType() {
    super("Spring integration", "spring-integration", "spring-integration",
          new URL[]{SpringIntegrationLibraryType.class.getResource("/resources/versions/spring_integration.xml")});
  }

  @NotNull
  public Icon getLibraryTypeIcon() {
    return SpringIntegrationIcons.SpringIntegration;
  }

  @Override
  public String[] getDetectionClassNames() {
    return new String[] {"org.springframework.integration.channel.DirectChannel"};
  }
}
