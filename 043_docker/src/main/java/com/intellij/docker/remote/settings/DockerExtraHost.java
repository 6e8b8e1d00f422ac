package com.intellij.docker.remote.settings;

/** One extra line of a container's hosts file: a host name and its IP address. */
public class DockerExtraHost {
  private String myHostname;
  private String myIP;

  public DockerExtraHost() {
  }

  public DockerExtraHost(DockerExtraHost other) {
    myHostname = other.myHostname;
    myIP = other.myIP;
  }

  public String getHostname() {
    return myHostname;
  }

  public void setHostname(String hostname) {
    myHostname = hostname;
  }

  public String getIP() {
    return myIP;
  }

  public void setIP(String IP) {
    myIP = IP;
  }
}
