/*
 * Registers the AspectJ file type with the IDE under its default extension, so files ending in .aj
 * use it.
 */
package com.intellij.lang.aspectj;

import com.intellij.openapi.fileTypes.FileTypeConsumer;
import com.intellij.openapi.fileTypes.FileTypeFactory;

import org.jetbrains.annotations.NotNull;

public class AjFileTypeFactory extends FileTypeFactory {

  @Override
  public void createFileTypes(@NotNull FileTypeConsumer consumer) {
    consumer.consume(AjFileType.INSTANCE, AjFileType.DEFAULT_EXTENSION);
  }

}
