// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.view;

import com.intellij.openapi.project.Project;

/** The user's answers, asked in the project's dialogs (none are shown here). */
public class DefaultUserResponse implements JamUserResponse {
  public DefaultUserResponse(Project project) {
  }
}
