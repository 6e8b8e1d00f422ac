// Stand-in for the host platform: only what the parts call.
package com.intellij.util.proxy;

import java.net.InetAddress;
import java.net.PasswordAuthentication;

/** An authenticator asked by the host with the request's details, which it keeps for the subclass to read. */
public abstract class NonStaticAuthenticator {
  private String myRequestingHost;
  private InetAddress myRequestingSite;
  private int myRequestingPort;
  private String myRequestingProtocol;
  private String myRequestingPrompt;
  private String myRequestingScheme;

  public abstract PasswordAuthentication getPasswordAuthentication();

  public String getRequestingHost() {
    return myRequestingHost;
  }

  public void setRequestingHost(String requestingHost) {
    myRequestingHost = requestingHost;
  }

  public InetAddress getRequestingSite() {
    return myRequestingSite;
  }

  public void setRequestingSite(InetAddress requestingSite) {
    myRequestingSite = requestingSite;
  }

  public int getRequestingPort() {
    return myRequestingPort;
  }

  public void setRequestingPort(int requestingPort) {
    myRequestingPort = requestingPort;
  }

  public String getRequestingProtocol() {
    return myRequestingProtocol;
  }

  public void setRequestingProtocol(String requestingProtocol) {
    myRequestingProtocol = requestingProtocol;
  }

  public String getRequestingPrompt() {
    return myRequestingPrompt;
  }

  public void setRequestingPrompt(String requestingPrompt) {
    myRequestingPrompt = requestingPrompt;
  }

  public String getRequestingScheme() {
    return myRequestingScheme;
  }

  public void setRequestingScheme(String requestingScheme) {
    myRequestingScheme = requestingScheme;
  }
}
