package com.intellij.javaee.oss.transport;

/** A remote server model with several named transport targets (each of a kind its definition gives). */
public interface MultiTargetRemoteServerModel extends RemoteServerModelBase, MultiTargetRemoteServerModelFields {
}
