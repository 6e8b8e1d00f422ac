/*
 * Replaces the library's FTP provider only in how it creates file systems: their client wrapper is
 * the deployment's, so each FTP client receives the deployment's options.
 */
package com.jetbrains.plugins.webDeployment.connections.ftp;

import org.apache.commons.vfs2.FileName;
import org.apache.commons.vfs2.FileSystem;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileSystemOptions;
import org.apache.commons.vfs2.provider.GenericFileName;
import org.apache.commons.vfs2.provider.ftp.FtpFileProvider;
import org.apache.commons.vfs2.provider.ftp.FtpFileSystem;

/**
 * The deployment's FTP provider (ftp://): the library's, whose clients also take the deployment's own options.
 */
public class DeploymentFtpFileProvider extends FtpFileProvider {
  @Override
  protected FileSystem doCreateFileSystem(FileName name, FileSystemOptions options) throws FileSystemException {
    GenericFileName rootName = (GenericFileName)name;
    // The wrapper connects while it is constructed, so a connection failure surfaces here as a
    // FileSystemException.
    return new FtpFileSystem(rootName, new DeploymentFtpClientWrapper(rootName, options), options);
  }
}
