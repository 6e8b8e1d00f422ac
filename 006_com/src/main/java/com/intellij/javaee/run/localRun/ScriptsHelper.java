package com.intellij.javaee.run.localRun;

import com.intellij.javaee.run.configuration.CommonModel;

/** The older form of a server's default startup or shutdown script. */
public interface ScriptsHelper {
  ExecutableObject getDefaultScript(CommonModel commonModel);
}
