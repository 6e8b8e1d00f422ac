package com.jetbrains.plugins.webDeployment;

/**
 * How a transfer was started: CUSTOM is a transfer that the user asked for (an upload, download or sync action), in
 * which the prompts on overwriting local files apply.
 */
public enum DeploymentMode {
  CUSTOM
}
