// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui;

/**
 * Each createPeer here returns null; in IntelliJ these methods are abstract, and the platform's
 * factory returns a working peer.
 */
public abstract class DialogWrapperPeerFactory {

  public com.intellij.openapi.ui.DialogWrapperPeer createPeer(com.intellij.openapi.ui.DialogWrapper wrapper, boolean canBeParent) { return null; }

  public com.intellij.openapi.ui.DialogWrapperPeer createPeer(com.intellij.openapi.ui.DialogWrapper wrapper, com.intellij.openapi.project.Project project, boolean canBeParent) { return null; }

  public com.intellij.openapi.ui.DialogWrapperPeer createPeer(com.intellij.openapi.ui.DialogWrapper wrapper, com.intellij.openapi.project.Project project, boolean canBeParent, com.intellij.openapi.ui.DialogWrapper.IdeModalityType modalityType) { return null; }

  public com.intellij.openapi.ui.DialogWrapperPeer createPeer(com.intellij.openapi.ui.DialogWrapper wrapper, java.awt.Component parentComponent, boolean canBeParent) { return null; }

  public com.intellij.openapi.ui.DialogWrapperPeer createPeer(com.intellij.openapi.ui.DialogWrapper wrapper, boolean canBeParent, com.intellij.openapi.ui.DialogWrapper.IdeModalityType modalityType) { return null; }

  public com.intellij.openapi.ui.DialogWrapperPeer createPeer(com.intellij.openapi.ui.DialogWrapper wraper, java.awt.Window owner, boolean canBeParent, com.intellij.openapi.ui.DialogWrapper.IdeModalityType modalityType) { return null; }
}
