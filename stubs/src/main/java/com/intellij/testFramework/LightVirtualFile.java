// Stand-in for the host platform: only what the parts call.
package com.intellij.testFramework;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** A file that lives in memory only. */
public class LightVirtualFile extends VirtualFile {
  private final String name;
  private final FileType fileType;
  private final CharSequence content;

  public LightVirtualFile(String name, FileType fileType, CharSequence content) {
    this.name = name;
    this.fileType = fileType;
    this.content = content;
  }

  /** The language of the text, where the file was made for one. */
  protected com.intellij.lang.Language language;

  public com.intellij.lang.Language getLanguage() {
    return language;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public FileType getFileType() {
    return fileType;
  }

  public CharSequence getContent() {
    return content;
  }

  @Override
  public InputStream getInputStream() {
    return new ByteArrayInputStream(content.toString().getBytes(StandardCharsets.UTF_8));
  }

  private boolean myWritable = true;

  public void setWritable(boolean writable) {
    myWritable = writable;
  }

  @Override
  public boolean isWritable() {
    return myWritable;
  }

  private VirtualFile myOriginalFile;

  /** The file this one is a copy of, null where it is none. */
  public VirtualFile getOriginalFile() {
    return myOriginalFile;
  }

  public void setOriginalFile(VirtualFile originalFile) {
    myOriginalFile = originalFile;
  }
}
