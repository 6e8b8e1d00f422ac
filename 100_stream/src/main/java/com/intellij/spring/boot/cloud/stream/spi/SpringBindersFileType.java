/*
 * Declares a properties-language file type that is recognized by location instead of by extension.
 * A file matches only when it is named exactly spring.binders and its direct parent directory is
 * META-INF. Name and description both reuse that file name, and the charset decision is delegated
 * to the ordinary properties file type.
 */
package com.intellij.spring.boot.cloud.stream.spi;

import com.intellij.lang.properties.PropertiesFileType;
import com.intellij.lang.properties.PropertiesLanguage;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.fileTypes.ex.FileTypeIdentifiableByVirtualFile;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.vfs.VirtualFile;

import icons.SpringBootCloudStreamIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringBindersFileType extends LanguageFileType implements FileTypeIdentifiableByVirtualFile {

  public static final SpringBindersFileType FILE_TYPE = new SpringBindersFileType();

  @SuppressWarnings("SpellCheckingInspection")
  static final String SPRING_BINDERS_FILE_NAME = "spring.binders";

  public SpringBindersFileType() {
    super(PropertiesLanguage.INSTANCE, true);
  }

  @Override
  public boolean isMyFileType(@NotNull final VirtualFile file) {
    // Exact name comparison, so a file such as spring.binders.bak is rejected here.
    if (!Comparing.equal(SPRING_BINDERS_FILE_NAME, file.getNameSequence())) {
      return false;
    }
    final VirtualFile parentFile = file.getParent();
    // A file with no parent is rejected; META-INF/spring.binders matches, while
    // conf/spring.binders does not.
    return parentFile != null && Comparing.equal("META-INF", parentFile.getNameSequence());
  }

  @NotNull
  @Override
  public String getName() {
    return SPRING_BINDERS_FILE_NAME;
  }

  @NotNull
  @Override
  public String getDescription() {
    return SPRING_BINDERS_FILE_NAME;
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    // Empty because matching relies on the whole file name, not on an extension.
    return "";
  }

  @Nullable
  @Override
  public Icon getIcon() {
    return SpringBootCloudStreamIcons.SpringCloudStream;
  }

  @Override
  public String getCharset(@NotNull final VirtualFile file, @NotNull final byte[] content) {
    // Delegation makes these files decode with the same charset rules as other properties files.
    return PropertiesFileType.INSTANCE.getCharset(file, content);
  }
}
