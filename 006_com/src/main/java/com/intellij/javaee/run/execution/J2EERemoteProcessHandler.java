package com.intellij.javaee.run.execution;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.serverInstances.J2EEServerInstance;

import java.io.OutputStream;

/**
 * The process of a remote server run: a connection and no OS process. Stopping it disconnects from the server (the
 * helper shuts the instance's connection down); it ends when the helper sees the server gone.
 */
public class J2EERemoteProcessHandler extends ProcessHandler implements J2EEProcess {
  private final J2EEProcessHandlerHelper myHelper;

  public J2EERemoteProcessHandler(J2EEProcessHandlerHelper helper) {
    myHelper = helper;
  }

  @Override
  public void startNotify() {
    super.startNotify();
    myHelper.startNotify();
  }

  @Override
  protected void destroyProcessImpl() {
    myHelper.destroy();
    terminate();
  }

  @Override
  protected void detachProcessImpl() {
    myHelper.disconnect();
    terminate();
  }

  @Override
  public boolean detachIsDefault() {
    return false;
  }

  @Override
  public OutputStream getProcessInput() {
    return null;
  }

  @Override
  public void started() {
    notifyTextAvailable(J2EEBundle.message("message.text.connected.to.server") + "\n", ProcessOutputTypes.STDOUT);
  }

  @Override
  public void terminate() {
    myHelper.onTerminated(0);
    notifyProcessTerminated(0);
  }

  @Override
  public void invokeTerminate() {
    terminate();
  }

  @Override
  public CommonStrategy getCommonStrategy() {
    return myHelper.getStrategy();
  }

  @Override
  public J2EEServerInstance getServerInstance() {
    return myHelper.getServerInstance();
  }
}
