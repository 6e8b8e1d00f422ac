/*
 * Holds only the data keys that actions of the web-deployment plugin use to read remote
 * selections, their server, connection, publish settings, server tree and mapped local files from
 * a data context. Each key is made by DataKey.create with its own string id.
 */
package com.jetbrains.plugins.webDeployment.actions;

import com.intellij.openapi.actionSystem.DataKey;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnection;
import com.jetbrains.plugins.webDeployment.ui.remotebrowser.ServerTree;
import com.jetbrains.plugins.webDeployment.ui.remotebrowser.ServerTreeNode;
import com.intellij.openapi.vfs.VirtualFile;
import org.apache.commons.vfs2.FileObject;

/**
 * What the server browser gives its actions: the selected remote items, their server, its connection and the publish
 * settings they are mapped with.
 */
public final class WebDeploymentDataKeys {
  /**
   * An array, so a selection can carry several remote items at once.
   */
  public static final DataKey<FileObject[]> REMOTE_ITEMS = DataKey.create("WebDeployment.RemoteItems");
  public static final DataKey<Deployable> DEPLOYABLE = DataKey.create("WebDeployment.Deployable");
  public static final DataKey<RemoteConnection> REMOTE_CONNECTION = DataKey.create("WebDeployment.RemoteConnection");
  public static final DataKey<PublishConfig> PUBLISH_CONFIG = DataKey.create("WebDeployment.PublishConfig");
  public static final DataKey<ServerTree> SERVER_TREE = DataKey.create("WebDeployment.ServerTree");
  public static final DataKey<ServerTreeNode[]> SERVER_NODES = DataKey.create("WebDeployment.ServerNodes");
  /**
   * The local files for the selected items, as opposed to REMOTE_ITEMS, which holds the remote
   * file objects themselves.
   */
  public static final DataKey<VirtualFile[]> MAPPED_LOCAL_ITEMS = DataKey.create("WebDeployment.MappedLocalItems");

  /**
   * Keeps the class from being instantiated, since it only holds constants.
   */
  private WebDeploymentDataKeys() {
  }
}
