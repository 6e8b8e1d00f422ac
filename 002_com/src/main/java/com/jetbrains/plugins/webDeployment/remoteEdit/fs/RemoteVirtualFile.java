package com.jetbrains.plugins.webDeployment.remoteEdit.fs;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFileSystem;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnection;

import org.apache.commons.vfs2.FileObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * A file of a server opened for editing: its path on the server, its server, its content as edited and the content last
 * read from or written to the server.
 */
public class RemoteVirtualFile extends VirtualFile {
  private final VirtualFileSystem myFileSystem;
  private final String myPath;
  private final String myName;
  private volatile byte[] myContent;
  private volatile byte[] myLastSyncedContent;
  private volatile long myModificationStamp;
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
    myLastSyncedContent = content;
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

  /** The file system's URL of the file, by which the file system keeps it. */
  @Override
  public String getUrl() {
    return VirtualFileManager.constructUrl(myFileSystem.getProtocol(), myPath);
  }

  @Override
  public boolean isValid() {
    return true;
  }

  @Override
  public long getModificationStamp() {
    return myModificationStamp;
  }

  @Override
  public byte[] contentsToByteArray() throws IOException {
    return myContent.clone();
  }

  @Override
  public InputStream getInputStream() {
    return new ByteArrayInputStream(myContent);
  }

  /** What is written becomes the file's content when the stream is closed; the file system tells of the change. */
  @Override
  public OutputStream getOutputStream(Object requestor) {
    return new ByteArrayOutputStream() {
      @Override
      public void close() {
        long oldStamp = myModificationStamp;
        myContent = toByteArray();
        myModificationStamp++;
        if (myFileSystem instanceof RemoteDeploymentFileSystem) {
          ((RemoteDeploymentFileSystem)myFileSystem).fireContentsChanged(requestor, RemoteVirtualFile.this, oldStamp);
        }
      }
    };
  }

  /** The name with the server it is on, as messages name the file. */
  public @NotNull String getPresentableName() {
    String server = myPresentableServerName != null ? myPresentableServerName : myServerConfig.getName();
    return getRemotePath().path + " (" + server + ")";
  }

  /** Whether the content was edited since it was last read from or written to the server. */
  public boolean isChanged() {
    return !Arrays.equals(myContent, myLastSyncedContent);
  }

  /** Whether the server's content differs from what was last read from or written to it. */
  public boolean isChanged(byte @NotNull [] remoteContent) {
    return !Arrays.equals(remoteContent, myLastSyncedContent);
  }

  public byte[] getLastSyncedContent() {
    return myLastSyncedContent;
  }

  public void updateLastSyncedContent(byte @NotNull [] content) {
    myLastSyncedContent = content;
  }

  /** The file on the server. */
  public FileObject getDestination() {
    return myFileObject;
  }

  /** A new connection of the pool the file was read over, for one upload; the caller releases it. */
  public @Nullable RemoteConnection getClonedConnection() {
    return myConnection == null ? null : myConnection.clone();
  }

  /** The file's path on its server. */
  public @NotNull WebServerConfig.RemotePath getRemotePath() {
    return new WebServerConfig.RemotePath(myFileObject != null ? myFileObject.getName().getPath() : myPath);
  }

  public @NotNull Deployable getServerConfig() {
    return myServerConfig;
  }
}
