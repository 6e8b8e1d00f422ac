/*
 * Runs as a separate process that connects to a local port, reads XML request documents one at a
 * time, calls a named method on the vendor agent or on a registered object, and writes an XML
 * response for each one. main builds the agent by reflection from the second argument and takes
 * the first argument as the port. run keeps looping until the reader returns no further source.
 * Each response carries the request id, plus either a serialized result with a null flag or a
 * Base64-encoded exception text. Returned process objects are sent as registry ids, which later
 * requests pass back as targetObjectId. Failures that produce no response are printed to standard
 * error on a single line behind a fixed prefix.
 */
package com.intellij.javaee.oss.process;

import com.intellij.javaee.oss.agent.AgentCallback;
import com.intellij.javaee.oss.agent.AgentDeploymentCallback;
import com.intellij.javaee.oss.agent.ParametersMap;
import com.intellij.javaee.oss.agent.ParametersMapImpl;
import com.intellij.javaee.oss.agent.VendorSpecificAgent;
import com.intellij.javaee.process.JavaeeProcessObject;
import com.intellij.javaee.process.common.DocumentReader;
import com.intellij.javaee.process.common.DocumentWriter;
import com.intellij.javaee.process.common.EncodingUtil;
import com.intellij.javaee.process.common.InputReader;
import com.intellij.javaee.process.common.JavaeeProcessUtilException;
import com.intellij.javaee.process.common.MethodInvocator;
import com.intellij.javaee.process.common.MethodParamDeserializer;
import com.intellij.javaee.process.common.MethodParamTypeDeserializer;
import com.intellij.javaee.process.common.MethodResultSerializer;
import com.intellij.javaee.process.common.MethodResultTypeSerializer;
import com.intellij.javaee.process.common.OutputWriter;
import com.intellij.javaee.process.server.ResponseDocumentWrapper;
import com.intellij.javaee.process.server.TargetObjectRegistry;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.Socket;
import java.util.Arrays;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class JavaeeProcess {
  /**
   * Put in front of every line that handleNonResponseException writes to standard error.
   */
  public static final String NON_RESPONSE_EXCEPTION_PREFIX = "<Non-response-exception>";

  /**
   * Shared by processRequest and the result serializer: an id sent out for a returned object is
   * looked up here when a later request names it as targetObjectId.
   */
  private final TargetObjectRegistry myTargetObjectRegistry = new TargetObjectRegistry();
  private final VendorSpecificAgent myAgent;

  private JavaeeProcess(VendorSpecificAgent agent) {
    myAgent = agent;
  }

  public static void main(String[] args) {
    try {
      // args[1] must name a VendorSpecificAgent class with a public no-argument constructor, and
      // args[0] must be the port; a missing argument, a bad number or a failing constructor is
      // only reported by the catch below.
      final VendorSpecificAgent agent = (VendorSpecificAgent)Class.forName(args[1]).getConstructor().newInstance();
      new JavaeeProcess(agent).run(Integer.parseInt(args[0]));
    }
    catch (Throwable t) {
      handleNonResponseException(t);
    }
  }

  /**
   * The streams close innermost first and the socket closes in every case; the agent is destroyed
   * only when something throws, after which the failure is rethrown to main.
   */
  private void run(int port) throws Throwable {
    Socket socket = new Socket("localhost", port);
    try {
      InputReader inputReader = new InputReader(socket.getInputStream());
      try {
        OutputWriter outputWriter = new OutputWriter(socket.getOutputStream());
        try {
          while (true) {
            InputSource inputSource = inputReader.getNextSource();
            // A null source ends the session normally, and in that case the agent is not
            // destroyed.
            if (inputSource == null) {
              break;
            }
            processRequest(inputSource, outputWriter);
          }
        }
        finally {
          outputWriter.close();
        }
      }
      finally {
        inputReader.close();
      }
    }
    catch (Throwable t) {
      myAgent.destroy();
      throw t;
    }
    finally {
      socket.close();
    }
  }

  /**
   * Accepts only an interface that lists JavaeeProcessObject among its own direct interfaces. On
   * rejection it writes an exception element into the response and returns null.
   */
  private static Class<?> getTargetClass(String targetClassName, ResponseDocumentWrapper responseWrapper) {
    try {
      final Class<?> result = Class.forName(targetClassName);
      final Class<?>[] targetClassInterfaces = result.getInterfaces();
      if (!result.isInterface() || !Arrays.asList(targetClassInterfaces).contains(JavaeeProcessObject.class)) {
        handleResponseException("Unexpected target class: " + targetClassName, responseWrapper);
        return null;
      }
      return result;
    }
    catch (ClassNotFoundException e) {
      handleResponseException(getExceptionText(e), responseWrapper);
      return null;
    }
  }

  private void processRequest(InputSource inputSource, OutputWriter outputWriter) {
    try {
      DocumentReader requestReader = new DocumentReader(inputSource, "request");
      final String targetClassName = requestReader.getTopElement("targetClassName");
      final Document responseDocument = OutputWriter.createDocument();
      final ResponseDocumentWrapper responseWrapper = new ResponseDocumentWrapper(responseDocument);
      // Echoing the requestId lets the caller match this response to its request.
      responseWrapper.setCause("request");
      responseWrapper.createTopElement("requestId", requestReader.getTopElement("requestId"));

      final JavaeeProcessObject objectWrapper;
      // The agent is addressed by the VendorSpecificAgent interface name and needs no id. Any
      // other class needs a targetObjectId, and a non-numeric one throws NumberFormatException,
      // which this method does not catch.
      if (VendorSpecificAgent.class.getName().equals(targetClassName)) {
        objectWrapper = myAgent;
      }
      else {
        final String targetObjectId = requestReader.getTopElement("targetObjectId");
        objectWrapper = myTargetObjectRegistry.getObject(Integer.parseInt(targetObjectId));
      }

      // When resolution fails, the response is still written, holding only cause, requestId and
      // exception.
      final Class<?> targetClass = getTargetClass(targetClassName, responseWrapper);
      if (targetClass != null) {
        String targetMethodName = requestReader.getTopElement("targetMethodName");
        Object resultObject =
          MethodInvocator.invoke(targetClass, objectWrapper, targetMethodName, requestReader, createMethodParamDeserializer(outputWriter));
        final String result = createMethodResultSerializer().serialize(resultObject);
        // A null serialization is sent as an empty result with resultIsNull set to true, so an
        // empty string and null stay distinguishable.
        final boolean isResultNull = result == null;
        responseWrapper.createTopElement("result", isResultNull ? "" : result);
        responseWrapper.createTopElement("resultIsNull", Boolean.toString(isResultNull));
      }
      outputWriter.putDocument(responseDocument);
    }
    catch (JavaeeProcessUtilException e) {
      handleNonResponseException(e);
    }
  }

  private static void handleResponseException(String exceptionText, DocumentWriter responseWrapper) {
    responseWrapper.createTopElement("exception", EncodingUtil.encodeBase64(exceptionText));
  }

  /**
   * Builds a "Message:" section and then the stack trace; a null message appears as the text
   * "null" through String.valueOf.
   */
  public static String getExceptionText(Throwable e) {
    StringWriter exceptionWriter = new StringWriter();
    exceptionWriter.write("Message:\n");
    exceptionWriter.write(String.valueOf(e.getMessage()));
    exceptionWriter.write("\nStack trace:\n");
    PrintWriter exceptionPrintWriter = new PrintWriter(exceptionWriter);
    try {
      e.printStackTrace(exceptionPrintWriter);
    }
    finally {
      exceptionPrintWriter.close();
    }
    return exceptionWriter.toString();
  }

  public static void handleNonResponseException(Throwable t) {
    // Carriage returns and line feeds become spaces, so each report fits on one prefixed line.
    System.err.println(NON_RESPONSE_EXCEPTION_PREFIX + getExceptionText(t).replace('\r', ' ').replace('\n', ' '));
  }

  /**
   * Callback parameters arrive as strings and become proxies bound to the same output writer as
   * the response, so callbacks made during the call go over this connection. Parameter maps are
   * rebuilt from their string form.
   */
  public static MethodParamDeserializer createMethodParamDeserializer(final OutputWriter outputWriter) {
    final MethodParamDeserializer result = new MethodParamDeserializer();
    result.addType(new MethodParamTypeDeserializer<AgentCallback>(AgentCallback.class) {
      public AgentCallback deserializeParamValue(String paramValue) {
        return new AgentCallbackProxy(outputWriter, paramValue);
      }
    });
    result.addType(new MethodParamTypeDeserializer<AgentDeploymentCallback>(AgentDeploymentCallback.class) {
      public AgentDeploymentCallback deserializeParamValue(String paramValue) {
        return new AgentDeploymentCallbackProxy(outputWriter, paramValue);
      }
    });
    result.addType(new MethodParamTypeDeserializer<ParametersMap>(ParametersMap.class) {
      public ParametersMap deserializeParamValue(String paramValue) throws JavaeeProcessUtilException {
        return ParametersMapImpl.load(paramValue);
      }
    });
    return result;
  }

  /**
   * A JavaeeProcessObject result is sent as the decimal id the shared registry gives it; the
   * method is non-static because it needs that registry.
   */
  public MethodResultSerializer createMethodResultSerializer() {
    final MethodResultSerializer result = new MethodResultSerializer();
    result.addType(new MethodResultTypeSerializer<JavaeeProcessObject>(JavaeeProcessObject.class) {
      protected String doSerializeResult(JavaeeProcessObject methodResult) {
        return String.valueOf(myTargetObjectRegistry.getId(methodResult));
      }
    });
    return result;
  }
}
