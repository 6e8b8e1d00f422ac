/*
 * Registers Spring Data JPA as a downloadable library whose versions come from a bundled XML
 * resource, detected in a classpath by the Query annotation class.
 */
package com.intellij.spring.data.jpa.library;

import com.intellij.framework.library.DownloadableLibraryType;

import icons.SpringDataIcons;

import java.net.URL;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class SpringDataJpaLibraryType extends DownloadableLibraryType{
  public SpringDataJpaLibraryType() {
    super("Spring Data JPA", "spring-data-jpa", "spring-data-jpa",
        new URL[] { SpringDataJpaLibraryType.class.getResource("/resources/versions/spring_data-jpa.xml")});
  }

  @Override
  public @NotNull Icon getLibraryTypeIcon() {
    return SpringDataIcons.SpringData;
  }

  @Override
  public String @NotNull [] getDetectionClassNames() {
    return new String[] {"org.springframework.data.jpa.repository.Query"};
  }
}
