package com.intellij.javaee.transport;

import java.util.concurrent.atomic.AtomicInteger;

/** Where on a transport host the files go: a folder of the host (its path as the host names it). */
public class TransportTarget implements Cloneable {
  private static final AtomicInteger ourNextId = new AtomicInteger();

  private int myId;
  private String myPath = "";

  public static int getNextId() {
    return ourNextId.getAndIncrement();
  }

  public int getId() {
    return myId;
  }

  public void setId(int id) {
    myId = id;
  }

  /** The folder on the host, as the host names it. */
  public String getPath() {
    return myPath;
  }

  public void setPath(String path) {
    myPath = path == null ? "" : path;
  }

  @Override
  public TransportTarget clone() {
    try {
      return (TransportTarget)super.clone();
    }
    catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }
}
