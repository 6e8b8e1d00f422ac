package com.intellij.javaee.process;

import com.intellij.javaee.process.common.DocumentWriter;
import com.intellij.javaee.process.common.JavaeeProcessUtilException;
import com.intellij.javaee.process.common.OutputWriter;
import org.w3c.dom.Document;

/** A call the IDE sends to an object in the agent's process: the object's interface and id, the method and its serialized arguments. */
public class JavaeeProcessRequest {
  public static final String ROOT = "request";

  private final Class<?> myTargetClass;
  private final String myObjectId;
  private final String myMethodName;
  private final String[] myArgs;

  public JavaeeProcessRequest(Class<?> targetClass, String objectId, String methodName, String[] args) {
    myTargetClass = targetClass;
    myObjectId = objectId;
    myMethodName = methodName;
    myArgs = args;
  }

  public String getMethodName() {
    return myMethodName;
  }

  /** The request as the message the agent's process reads. */
  Document toDocument(int requestId) throws JavaeeProcessUtilException {
    DocumentWriter writer = new DocumentWriter(OutputWriter.createDocument(), ROOT);
    writer.createTopElement("requestId", String.valueOf(requestId));
    writer.createTopElement("targetClassName", myTargetClass.getName());
    writer.createTopElement("targetObjectId", myObjectId);
    writer.createTopElement("targetMethodName", myMethodName);
    writer.createParams(myArgs);
    return writer.getDocument();
  }
}
