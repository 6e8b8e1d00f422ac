package com.intellij.docker.agent.events;

/**
 * Something that happened on the daemon: an object of some type, by id.
 */
public interface DockerEvent {
  Type getType();

  String getId();

  /** What happened to it, such as "create", "start", "destroy" or "pull". */
  String getStatus();

  enum Type {CONTAINER, IMAGE, VOLUME, NETWORK, DAEMON, OTHER}

  interface Listener {
    void onDockerEvent(DockerEvent event);
  }
}
