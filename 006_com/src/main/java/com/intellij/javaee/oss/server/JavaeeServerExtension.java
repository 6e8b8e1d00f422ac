package com.intellij.javaee.oss.server;

/** What a connected server instance offers beyond deploying (its own deployments' listing, for one); each kind is a sub-interface. */
public interface JavaeeServerExtension {
}
