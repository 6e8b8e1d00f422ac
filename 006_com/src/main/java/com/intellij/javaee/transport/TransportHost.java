package com.intellij.javaee.transport;

/** A host files are transferred to, of one transport type. */
public interface TransportHost {
  String getId();

  String getName();

  TransportType getType();

  /** The host's end of the target (made once per target). */
  TransportHostTarget findOrCreateHostTarget(TransportTarget target);
}
