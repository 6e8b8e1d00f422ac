package com.intellij.javaee.oss.transport;

/** A remote server model with one staging target: its deployments are copied to the transport host before the server deploys them. */
public interface SimpleRemoteServerModel extends RemoteServerModelBase, StagingTargetModel {
}
