package com.intellij.javaee.oss.admin;

import com.intellij.javaee.util.ILogger;

/**
 * The base of an application server's admin: it keeps the address, credentials and callback it was started with, and
 * connects and disconnects through its subclass.
 */
public abstract class JavaeeAdminServerBase implements JavaeeAdmin {
  private String myHost;
  private int myPort;
  private String myUser;
  private String myPassword;
  private JavaeeAdminStartCallback myCallback;

  @Override
  public void start(String host, int port, String user, String password, JavaeeAdminStartCallback callback) throws Exception {
    myHost = host;
    myPort = port;
    myUser = user;
    myPassword = password;
    myCallback = callback;
  }

  @Override
  public boolean connect() throws Exception {
    return doConnect();
  }

  @Override
  public void disconnect() {
    doDisconnect();
  }

  public abstract boolean doConnect() throws Exception;

  public abstract void doDisconnect();

  protected String getHost() {
    return myHost;
  }

  protected int getPort() {
    return myPort;
  }

  protected String getUser() {
    return myUser;
  }

  protected String getPassword() {
    return myPassword;
  }

  protected JavaeeAdminStartCallback getCallback() {
    return myCallback;
  }

  protected ILogger getLogger() {
    return myCallback.getLogger();
  }
}
