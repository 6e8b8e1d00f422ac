/*
 * Called by the tracker after a successful compilation unsyncs artifacts.
 */
package com.intellij.javaee.view.tool;

public interface ArtifactSyncTrackerListener {
  void artifactsUnsynced();
}
