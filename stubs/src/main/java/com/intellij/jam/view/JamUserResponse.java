// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.view;

/** How the user answered a question that a change of the model asked. */
public interface JamUserResponse {
}
