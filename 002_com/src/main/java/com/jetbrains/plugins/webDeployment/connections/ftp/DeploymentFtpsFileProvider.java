/*
 * Replaces the library's FTPS provider only in how it creates file systems: their client wrapper
 * is the deployment's, which opens an FTPS client for the ftps scheme.
 */
package com.jetbrains.plugins.webDeployment.connections.ftp;

import org.apache.commons.vfs2.FileName;
import org.apache.commons.vfs2.FileSystem;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileSystemOptions;
import org.apache.commons.vfs2.provider.GenericFileName;
import org.apache.commons.vfs2.provider.ftp.FtpFileSystem;
import org.apache.commons.vfs2.provider.ftps.FtpsFileProvider;

/**
 * The deployment's FTPS provider (ftps://): the library's, whose clients also take the deployment's own options.
 */
public class DeploymentFtpsFileProvider extends FtpsFileProvider {
  @Override
  protected FileSystem doCreateFileSystem(FileName name, FileSystemOptions options) throws FileSystemException {
    GenericFileName rootName = (GenericFileName)name;
    // The wrapper connects while it is constructed, so a connection failure surfaces here as a
    // FileSystemException.
    return new FtpFileSystem(rootName, new DeploymentFtpClientWrapper(rootName, options), options);
  }
}
