package com.intellij.javaee.oss.util;

import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.serverInstances.J2EEServerInstance;

/** Runs a task against the server of a configuration: a server instance of its own is connected for the task and shut down after it. */
public class ServerTaskRunner {
  private final CommonModel myCommonModel;

  private ServerTaskRunner(CommonModel commonModel) {
    myCommonModel = commonModel;
  }

  public static ServerTaskRunner create(CommonModel commonModel) {
    return new ServerTaskRunner(commonModel);
  }

  /** False where the server could not be connected (the task is then not run). */
  public boolean runTask(Runnable task) throws Exception {
    J2EEServerInstance instance = myCommonModel.getServerModel().createServerInstance();
    try {
      if (!instance.connect()) return false;
      task.run();
      return true;
    }
    finally {
      instance.shutdown();
    }
  }
}
