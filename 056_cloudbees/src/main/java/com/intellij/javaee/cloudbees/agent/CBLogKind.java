/*
 * String keys for the two log kinds: server and error.
 */
package com.intellij.javaee.cloudbees.agent;

public interface CBLogKind {
  String SERVER = "server";
  String ERROR = "error";
}
