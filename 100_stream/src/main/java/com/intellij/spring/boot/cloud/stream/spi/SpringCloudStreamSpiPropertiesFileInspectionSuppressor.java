/*
 * Turns off the alphabetical-order check for properties files of the spring.binders type, which is
 * decided by file type, so binder keys may stay in any order.
 */
package com.intellij.spring.boot.cloud.stream.spi;

import com.intellij.codeInspection.unsorted.AlphaUnsortedPropertiesFileInspectionSuppressor;
import com.intellij.lang.properties.psi.PropertiesFile;
import com.intellij.openapi.fileTypes.FileTypeRegistry;

public class SpringCloudStreamSpiPropertiesFileInspectionSuppressor implements AlphaUnsortedPropertiesFileInspectionSuppressor {
  public boolean suppressInspectionFor(final PropertiesFile propertiesFile) {
    return FileTypeRegistry.getInstance().isFileOfType(propertiesFile.getVirtualFile(), SpringBindersFileType.FILE_TYPE);
  }
}
