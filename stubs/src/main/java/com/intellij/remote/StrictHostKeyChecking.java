// Stand-in for the host platform: only what the parts call.
package com.intellij.remote;

/** How an SSH client treats a server's host key that is unknown or changed (OpenSSH's option of that name). */
public enum StrictHostKeyChecking {
  NO, YES, ASK, ACCEPT_NEW
}
