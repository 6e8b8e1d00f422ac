package com.jetbrains.plugins.webDeployment.remoteEdit.fs;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnection;

import org.apache.commons.vfs2.FileObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A file of a server opened for editing: its path on the server, its server and the content read from it. */
public class RemoteVirtualFile extends VirtualFile {
  private final VirtualFileSystem myFileSystem;
  private final String myPath;
  private final String myName;
  private final byte[] myContent;
  private final Deployable myServerConfig;
  private final RemoteConnection myConnection;
  private final FileObject myFileObject;
  private final String myPresentableServerName;

  public RemoteVirtualFile(@NotNull VirtualFileSystem fileSystem, @NotNull String path, @NotNull String name, byte @NotNull [] content,
                           @NotNull Deployable serverConfig, RemoteConnection connection, FileObject fileObject,
                           @Nullable String presentableServerName) {
    myFileSystem = fileSystem;
    myPath = path;
    myName = name;
    myContent = content;
    myServerConfig = serverConfig;
    myConnection = connection;
    myFileObject = fileObject;
    myPresentableServerName = presentableServerName;
  }

  @Override
  public String getName() {
    return myName;
  }

  /** The path that identifies the file: its server and its path there. */
  @Override
  public String getPath() {
    return myPath;
  }

  @Override
  public VirtualFileSystem getFileSystem() {
    return myFileSystem;
  }

  @Override
  public byte[] contentsToByteArray() {
    return myContent.clone();
  }

  /** The file's path on its server. */
  public @NotNull WebServerConfig.RemotePath getRemotePath() {
    return new WebServerConfig.RemotePath(myFileObject != null ? myFileObject.getName().getPath() : myPath);
  }

  public @NotNull Deployable getServerConfig() {
    return myServerConfig;
  }
}
