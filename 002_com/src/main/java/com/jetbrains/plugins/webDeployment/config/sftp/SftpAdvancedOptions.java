/*
 * Holds two optional SSH settings, the key exchange algorithms and the compression, which are
 * serialized as the kex and compression attributes. applyTo copies them into Commons VFS SFTP
 * options. Value equality lets a changed copy be compared with the stored one.
 */
package com.jetbrains.plugins.webDeployment.config.sftp;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Tag;
import org.apache.commons.vfs2.FileSystemOptions;
import org.apache.commons.vfs2.provider.sftp.SftpFileSystemConfigBuilder;

import java.util.Objects;

/**
 * The SFTP settings shared by all servers (application level): the key exchange algorithms and the compression
 * offered to the server; blank leaves the SSH library's own.
 */
@Tag("sftpAdvancedOptions")
public class SftpAdvancedOptions implements Cloneable {
  /**
   * An empty string leaves the SFTP builder's own setting untouched. applyTo also skips null and
   * whitespace-only values.
   */
  private String myKeyExchangeAlgorithms = "";
  private String myCompression = "";

  public SftpAdvancedOptions() {
  }

  @Attribute("kex")
  public String getKeyExchangeAlgorithms() {
    return myKeyExchangeAlgorithms;
  }

  public void setKeyExchangeAlgorithms(String keyExchangeAlgorithms) {
    myKeyExchangeAlgorithms = keyExchangeAlgorithms;
  }

  @Attribute("compression")
  public String getCompression() {
    return myCompression;
  }

  public void setCompression(String compression) {
    myCompression = compression;
  }

  public void applyTo(FileSystemOptions options) {
    // Values are trimmed before they are passed on, so " zlib " reaches the builder as "zlib".
    if (!StringUtil.isEmptyOrSpaces(myKeyExchangeAlgorithms)) {
      SftpFileSystemConfigBuilder.getInstance().setKeyExchangeAlgorithm(options, myKeyExchangeAlgorithms.trim());
    }
    if (!StringUtil.isEmptyOrSpaces(myCompression)) {
      SftpFileSystemConfigBuilder.getInstance().setCompression(options, myCompression.trim());
    }
  }

  @Override
  public SftpAdvancedOptions clone() {
    try {
      // A shallow copy is enough because both fields are immutable strings. The catch cannot be
      // reached while the class implements Cloneable.
      return (SftpAdvancedOptions)super.clone();
    }
    catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof SftpAdvancedOptions that &&
           Objects.equals(myKeyExchangeAlgorithms, that.myKeyExchangeAlgorithms) && Objects.equals(myCompression, that.myCompression);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myKeyExchangeAlgorithms, myCompression);
  }
}
