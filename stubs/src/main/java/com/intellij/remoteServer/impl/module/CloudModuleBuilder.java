// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.impl.module;

/** The new-module wizard's builder of a module deployed to a cloud. */
public class CloudModuleBuilder {
}
