/*
 * Reports every property in a spring.binders file as used, so unused-property checks never flag
 * binder entries there.
 */
package com.intellij.spring.boot.cloud.stream.spi;

import com.intellij.codeInspection.unused.ImplicitPropertyUsageProvider;
import com.intellij.lang.properties.psi.Property;
import com.intellij.openapi.fileTypes.FileTypeRegistry;

public class SpringCloudStreamSpiImplicitPropertyUsageProvider extends ImplicitPropertyUsageProvider {

  @Override
  protected boolean isUsed(final Property property) {
    return FileTypeRegistry.getInstance().isFileOfType(property.getPropertiesFile().getVirtualFile(), SpringBindersFileType.FILE_TYPE);
  }
}
