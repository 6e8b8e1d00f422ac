// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee;

public interface UserResponse extends com.intellij.jam.view.JamUserResponse {
  /** Answers every question with its default, asking nobody. */
  UserResponse QUIET = new UserResponse() {
  };
}
