/*
 * Describes the downloadable Spring Batch library: its names, icon, a descriptor resource loaded
 * from the classpath, and the Job class name whose presence in a project is used to detect the
 * library.
 */
package com.intellij.spring.batch.library;

import com.intellij.framework.library.DownloadableLibraryType;

import icons.SpringBatchIcons;

import java.net.URL;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class SpringBatchLibraryType extends DownloadableLibraryType {
  public SpringBatchLibraryType() {
    super("Spring batch", "spring-batch", "spring-batch",
          new URL[]{SpringBatchLibraryType.class.getResource("/library/spring_batch.xml")});
  }

  @NotNull
  @Override
  public Icon getLibraryTypeIcon() {
    return SpringBatchIcons.SpringBatch;
  }

  public String[] getDetectionClassNames() {
    return new String[]{"org.springframework.batch.core.Job"};
  }
}
