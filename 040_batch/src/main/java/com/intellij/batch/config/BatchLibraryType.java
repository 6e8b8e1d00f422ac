/*
 * Defines the downloadable library type for batch support. Its available versions come from a
 * bundled XML resource, it shows the batch icon, and a library is recognized by containing
 * javax.batch.api.Batchlet.
 */
package com.intellij.batch.config;

import com.intellij.framework.library.DownloadableLibraryType;

import icons.BatchCoreIcons;

import java.net.URL;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class BatchLibraryType extends DownloadableLibraryType {
  public BatchLibraryType() {
    super("BatchApplications", "BatchApplications", "batchApplications",
          new URL[] { BatchLibraryType.class.getResource("/resources/versions/batch_libraries.xml")});
  }

  @NotNull
  @Override
  public Icon getLibraryTypeIcon() {
    return BatchCoreIcons.Batch;
  }

  @Override
  public String @NotNull [] getDetectionClassNames() {
    return new String[] {"javax.batch.api.Batchlet"};
  }

}
