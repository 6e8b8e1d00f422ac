package com.intellij.javaee.process;

import com.intellij.javaee.process.common.DocumentReader;
import com.intellij.javaee.process.common.ParamProvider;

/** A call of an IDE listener that the agent's process sends: the listener's interface and id, the method and its arguments. */
public class JavaeeProcessResponseToListener {
  private final DocumentReader myReader;

  JavaeeProcessResponseToListener(DocumentReader reader) {
    myReader = reader;
  }

  public String getListenerClassName() {
    return myReader.getTopElement("listenerClassName");
  }

  public int getListenerObjectId() {
    return Integer.parseInt(myReader.getTopElement("listenerObjectId"));
  }

  public String getListenerMethodName() {
    return myReader.getTopElement("listenerMethodName");
  }

  public ParamProvider getParamProvider() {
    return myReader;
  }
}
