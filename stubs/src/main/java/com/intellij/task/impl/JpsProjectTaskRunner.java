// Stand-in for the host platform: only what the parts call.
package com.intellij.task.impl;

import com.intellij.openapi.util.Key;

/** The build runner of the host's own builder; its key ties a make's scope to the task session. */
public class JpsProjectTaskRunner {
  public static final Key<Object> EXECUTION_SESSION_ID_KEY = Key.create("project task execution session id");
}
