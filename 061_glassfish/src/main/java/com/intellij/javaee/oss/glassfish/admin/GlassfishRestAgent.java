/*
 * Talks to a GlassFish domain admin server through plain HttpURLConnection calls. init must run
 * before anything else, because it builds the base URL, the Basic authorization header and the
 * virtual server that each request uses. connect probes the domain resource, startDeploy posts a
 * form to the applications resource, and startUndeploy and updateDeploymentStatus send DELETE or
 * GET for the URL-encoded application name. Every call goes through request, and its HTTP code is
 * mapped to a status string for the callback; an IOException reports the error status with the
 * exception instead.
 */
package com.intellij.javaee.oss.glassfish.admin;

import com.intellij.javaee.oss.agent.AgentCallback;
import com.intellij.javaee.oss.agent.AgentDeploymentCallback;
import com.intellij.javaee.oss.agent.AgentExtension;
import com.intellij.javaee.oss.agent.ParametersMap;
import com.intellij.javaee.oss.agent.VendorSpecificAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The agent of GlassFish 3 and later, run in the agent's process: it reaches the domain admin server over its REST interface
 * on the admin port ({@code /management/domain}), deploys an application by its path on the server (or uploads the file
 * where the settings ask for it), undeploys it by its name and reads whether the domain has it.
 */
public class GlassfishRestAgent implements VendorSpecificAgent {
  /**
   * Undeploy and status calls append "/" and the URL-encoded deployment name to this path.
   */
  private static final String APPLICATIONS = "/management/domain/applications/application";

  private String myBaseUrl;
  private String myAuthorization;
  private String myVirtualServer;

  public GlassfishRestAgent() {
  }

  @Override
  public void init(String host, int port, String username, String password, ParametersMap initParameters, AgentCallback callback) {
    myBaseUrl = (Boolean.parseBoolean(initParameters.get("is.secured")) ? "https://" : "http://") + host + ":" + port;
    // No username means no Authorization header; a null password is sent as empty, so user "admin"
    // encodes "admin:".
    myAuthorization = username == null || username.isEmpty() ? null
      : "Basic " + Base64.getEncoder().encodeToString((username + ":" + (password == null ? "" : password)).getBytes(StandardCharsets.UTF_8));
    myVirtualServer = initParameters.get("virtual.server");
  }

  @Override
  public void destroy() {
  }

  @Override
  public boolean connect() {
    try {
      // Only a 200 counts as connected; any other code or an I/O failure gives false.
      return request("GET", "/management/domain", null, null) == 200;
    }
    catch (IOException e) {
      return false;
    }
  }

  @Override
  public void disconnect() {
  }

  @Override
  public void startDeploy(String deploymentName, File source, ParametersMap deployParameters, AgentDeploymentCallback callback) {
    Map<String, String> form = new LinkedHashMap<>();
    // The form keeps insertion order, so its fields are sent in the order they are put.
    form.put("force", "true");
    if (Boolean.parseBoolean(deployParameters.get("specify.name"))) form.put("name", deploymentName);
    String contextRoot = deployParameters.get("context.root");
    // The context root is sent only when the default is not asked for and a non-empty root is
    // given.
    if (!Boolean.parseBoolean(deployParameters.get("is.default.context.root")) && contextRoot != null && !contextRoot.isEmpty()) {
      form.put("contextroot", contextRoot);
    }
    if (deployParameters.get("deploy.target") != null) form.put("target", deployParameters.get("deploy.target"));
    if (myVirtualServer != null && !myVirtualServer.isEmpty()) form.put("virtualservers", myVirtualServer);
    // keepstate is always sent, as "false" when "keep.sessions" is missing.
    form.put("keepstate", String.valueOf(Boolean.parseBoolean(deployParameters.get("keep.sessions"))));
    File file = new File(deployParameters.get("source.path"));
    try {
      boolean upload = Boolean.parseBoolean(deployParameters.get("use.glassfish.upload"));
      // Without upload the server deploys from this path as it sees it; with upload the file's
      // bytes become the "id" part that request adds to the multipart body.
      if (!upload) form.put("id", file.getPath());
      int code = request("POST", APPLICATIONS, form, upload ? file : null);
      // Any code but 200 is FAILED, including the 500 that request returns for a command that
      // reports failure.
      callback.setDeploymentStatus(deploymentName, code == 200 ? "DEPLOYED" : "FAILED");
    }
    catch (IOException e) {
      callback.setDeploymentStatusWithError(deploymentName, "FAILED", e);
    }
  }

  @Override
  public void startUndeploy(String deploymentName, AgentDeploymentCallback callback) {
    try {
      int code = request("DELETE", APPLICATIONS + "/" + encode(deploymentName), null, null);
      // A 404 also counts as not deployed, since the application is absent either way.
      callback.setDeploymentStatus(deploymentName, code == 200 || code == 404 ? "NOT_DEPLOYED" : "UNKNOWN");
    }
    catch (IOException e) {
      callback.setDeploymentStatusWithError(deploymentName, "UNKNOWN", e);
    }
  }

  @Override
  public void updateDeploymentStatus(String deploymentName, AgentDeploymentCallback callback) {
    try {
      int code = request("GET", APPLICATIONS + "/" + encode(deploymentName), null, null);
      callback.setDeploymentStatus(deploymentName, code == 200 ? "DEPLOYED" : code == 404 ? "NOT_DEPLOYED" : "UNKNOWN");
    }
    catch (IOException e) {
      callback.setDeploymentStatusWithError(deploymentName, "UNKNOWN", e);
    }
  }

  @Override
  public AgentExtension getExtension() {
    return null;
  }

  /**
   * A call of the REST interface: the form's fields (as a multipart body with the file, where one is uploaded); its HTTP code,
   * where a command's answer that tells of a failure counts as 500.
   */
  private int request(String method, String path, Map<String, String> form, File upload) throws IOException {
    HttpURLConnection connection = (HttpURLConnection)new URL(myBaseUrl + path).openConnection();
    connection.setRequestMethod(method);
    // Ten seconds for opening the connection.
    connection.setConnectTimeout(10_000);
    connection.setRequestProperty("Accept", "application/json");
    // the interface refuses changing calls without it
    connection.setRequestProperty("X-Requested-By", "GlassFish REST HTML interface");
    if (myAuthorization != null) connection.setRequestProperty("Authorization", myAuthorization);
    if (form != null) {
      connection.setDoOutput(true);
      byte[] body;
      // A form without a file is URL-encoded, e.g. force=true&keepstate=false.
      if (upload == null) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : form.entrySet()) {
          if (text.length() > 0) text.append('&');
          text.append(encode(field.getKey())).append('=').append(encode(field.getValue()));
        }
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        body = text.toString().getBytes(StandardCharsets.UTF_8);
      }
      else {
        // The boundary is "----" followed by the hex of System.nanoTime().
        String boundary = "----" + Long.toHexString(System.nanoTime());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> field : form.entrySet()) {
          out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n\r\n" + field.getValue() + "\r\n")
                      .getBytes(StandardCharsets.UTF_8));
        }
        // The file goes last, as the part named "id" carrying the file's own name.
        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"id\"; filename=\"" + upload.getName() +
                   "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(Files.readAllBytes(upload.toPath()));
        out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        body = out.toByteArray();
      }
      // The body is written and its stream closed before getResponseCode sends the request.
      try (OutputStream out = connection.getOutputStream()) {
        out.write(body);
      }
    }
    int code = connection.getResponseCode();
    // Codes of 400 and up carry their body on the error stream, which may be null; that gives an
    // empty answer.
    try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
      String answer = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
      // Only a 200 is rewritten: removing spaces lets both "exit_code":"FAILURE" and a spaced form
      // of it match, and then the call returns 500.
      return code == 200 && answer.replace(" ", "").contains("\"exit_code\":\"FAILURE\"") ? 500 : code;
    }
    finally {
      connection.disconnect();
    }
  }

  private static String encode(String value) {
    // Encodes as form data in UTF-8, so a space becomes "+".
    return URLEncoder.encode(value, StandardCharsets.UTF_8);
  }
}
