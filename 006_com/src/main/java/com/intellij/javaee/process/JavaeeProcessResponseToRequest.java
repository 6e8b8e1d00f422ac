package com.intellij.javaee.process;

import com.intellij.javaee.process.common.DocumentReader;
import com.intellij.javaee.process.common.EncodingUtil;
import com.intellij.javaee.process.common.JavaeeProcessUtilException;

/** The agent's process's answer to a request: the call's result as text, or the reason the call could not be made. */
public class JavaeeProcessResponseToRequest {
  private final String myResult;
  private final boolean myResultNull;
  private final String myException;

  JavaeeProcessResponseToRequest(DocumentReader reader) {
    myResult = reader.getTopElement("result");
    myResultNull = !"false".equals(reader.getTopElement("resultIsNull"));
    String exception = reader.getTopElement("exception");
    myException = exception == null ? null : EncodingUtil.decodeBase64(exception);
  }

  /** Throws where the process could not make the call. */
  public void rethrowException() throws JavaeeProcessUtilException {
    if (myException != null) throw new JavaeeProcessUtilException(myException);
  }

  public boolean isResultNull() {
    return myResultNull;
  }

  public String getResult() {
    return myResult;
  }
}
