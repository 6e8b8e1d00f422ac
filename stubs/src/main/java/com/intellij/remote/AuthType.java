// Stand-in for the host platform: only what the parts call.
package com.intellij.remote;

/** How a remote login is made: a password, a key pair, or the OpenSSH configuration's settings. */
public enum AuthType {
  PASSWORD, KEY_PAIR, OPEN_SSH
}
