package com.intellij.ssh.common;

/** A server that a connection's messages are about (a deployment server, an SSH host); callers pass it on as it is. */
public interface ServerDescription {
}
