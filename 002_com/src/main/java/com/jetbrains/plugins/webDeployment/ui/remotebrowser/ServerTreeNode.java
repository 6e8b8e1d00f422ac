package com.jetbrains.plugins.webDeployment.ui.remotebrowser;

import com.intellij.ui.SimpleTextAttributes;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnection;

import org.apache.commons.vfs2.FileObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One remote item shown in the server tree: its path, whether it is a folder, and its file object once listed. The
 * root node holds the connection the tree browses with.
 */
public class ServerTreeNode {
  @NotNull private final WebServerConfig.RemotePath myPath;
  private final boolean myDirectory;
  private final boolean myRoot;
  @Nullable private final FileObject myFileObject;
  @Nullable private final RemoteConnection myConnection;
  @Nullable private final SimpleTextAttributes myNameAttributes;

  public ServerTreeNode(@NotNull WebServerConfig.RemotePath path, boolean directory, boolean root,
                        @Nullable FileObject fileObject, @Nullable RemoteConnection connection,
                        @Nullable SimpleTextAttributes nameAttributes) {
    myPath = path;
    myDirectory = directory;
    myRoot = root;
    myFileObject = fileObject;
    myConnection = connection;
    myNameAttributes = nameAttributes;
  }

  @NotNull
  public WebServerConfig.RemotePath getPath() {
    return myPath;
  }

  public boolean isDirectory() {
    return myDirectory;
  }

  public boolean isRoot() {
    return myRoot;
  }

  @Nullable
  public FileObject getFileObject() {
    return myFileObject;
  }

  /** The connection of the tree, held by its root; null on other nodes and once closed. */
  @Nullable
  public RemoteConnection getOpenRemoteConnection() {
    return myConnection;
  }

  /** How the name is drawn (excluded items differ); null for the default. */
  @Nullable
  public SimpleTextAttributes getNameAttributes() {
    return myNameAttributes;
  }
}
