// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.enums;

/** The kind of a session bean. */
public enum SessionType {
  STATELESS, STATEFUL, SINGLETON
}
