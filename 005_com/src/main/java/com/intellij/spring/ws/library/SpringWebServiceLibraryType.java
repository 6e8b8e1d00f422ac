/*
 * Describes the downloadable Spring Web Services library. It gives the library's name and ids, the
 * bundled versions descriptor resource it reads, its icon, and the class name used to detect the
 * library.
 */
package com.intellij.spring.ws.library;

import com.intellij.framework.library.DownloadableLibraryType;

import icons.SpringWSIcons;

import java.net.URL;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class SpringWebServiceLibraryType extends DownloadableLibraryType {
  public SpringWebServiceLibraryType() {
    super("Spring WebService", "spring-ws", "spring-ws",
          new URL[]{SpringWebServiceLibraryType.class.getResource("/resources/versions/spring_ws.xml")});
  }

  @NotNull
  public Icon getLibraryTypeIcon() {
    return SpringWSIcons.SpringWebServices;
  }

  public String[] getDetectionClassNames() {
    // A single message interface name serves as the detection marker.
    return new String[] {"org.springframework.ws.WebServiceMessage"};
  }
}
