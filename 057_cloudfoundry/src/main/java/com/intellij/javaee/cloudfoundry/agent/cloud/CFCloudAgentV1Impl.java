/*
 * Signs in by posting the password to the user's token resource, then sends every request through
 * one helper that adds the token and turns an empty reply into an empty list or map. Applications
 * and services are read from JSON maps and wrapped without copying. A deployment first posts the
 * application record by name, then uploads the bits (a directory is zipped first), then reads the
 * record back and puts it again with its state set to started. doConnect must run before any other
 * call, because it sets the client, the API URL and the token that all requests use.
 */
package com.intellij.javaee.cloudfoundry.agent.cloud;

import com.intellij.javaee.cloudfoundry.agent.CFAppType;
import com.intellij.javaee.cloudfoundry.agent.base.cloud.CFCloudAgentApplicationBase;
import com.intellij.javaee.cloudfoundry.agent.base.cloud.CFCloudAgentBase;
import com.intellij.javaee.cloudfoundry.agent.base.cloud.CFCloudAgentDeploymentBase;
import com.intellij.javaee.cloudfoundry.agent.service.CFAppServicesDomain;
import com.intellij.javaee.cloudfoundry.agent.service.CFAppServicesDomainImpl;
import com.intellij.javaee.cloudfoundry.agent.service.CFServiceConfigWrapper;
import com.intellij.javaee.cloudfoundry.agent.service.CFServiceConfigWrapperImpl;
import com.intellij.javaee.cloudfoundry.agent.service.CFServiceTierWrapper;
import com.intellij.javaee.cloudfoundry.agent.service.CFServiceTierWrapperImpl;
import com.intellij.javaee.cloudfoundry.agent.service.CFServiceWrapper;
import com.intellij.javaee.cloudfoundry.agent.service.CFServiceWrapperImpl;
import com.intellij.javaee.cloudfoundry.agent.service.CFServicesDomain;
import com.intellij.javaee.cloudfoundry.agent.service.CFServicesDomainImpl;
import com.intellij.javaee.cloudfoundry.agent.settings.CFAppSettings;
import com.intellij.javaee.cloudfoundry.agent.settings.CFAppSettingsRange;
import com.intellij.javaee.cloudfoundry.agent.settings.CFAppSettingsRangeImpl;
import com.intellij.javaee.cloudfoundry.agent.wrappers.CFApplication;
import com.intellij.javaee.cloudfoundry.agent.wrappers.CFEnvVar;
import com.intellij.remoteServer.agent.util.CloudAgentApplication;
import com.intellij.remoteServer.agent.util.CloudAgentDeployment;
import com.intellij.remoteServer.agent.util.CloudAgentLoggingHandler;
import com.intellij.remoteServer.agent.util.CloudRemoteApplication;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.core.io.FileSystemResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * The agent for a Cloud Foundry server of API version 1: it signs in with the account's e-mail and password
 * and manages the account's applications and services through the server's REST API.
 */
public class CFCloudAgentV1Impl extends CFCloudAgentBase implements CFCloudAgentV1 {
  /**
   * Smallest memory choice; getAppSettingsRange doubles from here.
   */
  private static final int MIN_MEMORY = 64;
  /**
   * The framework that the server stages each application type with.
   */
  private static final Map<String, String> FRAMEWORKS = Map.of(CFAppType.JAVA_WEB, "java_web",
                                                               CFAppType.SPRING_WEB, "spring",
                                                               CFAppType.GRAILS, "grails",
                                                               CFAppType.STANDALONE, "standalone");

  /**
   * Set only by doConnect and used by every request, so nothing else works before a connection.
   */
  private RestTemplate myRest;
  private String myApiUrl;
  private String myToken;

  @Override
  protected void doConnect(CFCloudAgentConfiguration config) throws MalformedURLException {
    String apiUrl = config.getLocationApiUrl();
    // The URL is built only to reject a malformed address early with MalformedURLException; the
    // object is dropped.
    new URL(apiUrl);
    // One trailing slash is cut so that paths such as /apps join without a double slash; a second
    // trailing slash would stay.
    myApiUrl = apiUrl.endsWith("/") ? apiUrl.substring(0, apiUrl.length() - 1) : apiUrl;
    myRest = CFAgentConnections.createRestTemplate(config.isTrustSelfSignedCert());
    HttpHeaders headers = new HttpHeaders();
    headers.setContentType(MediaType.APPLICATION_JSON);
    // The e-mail is URL-encoded into the path, and the password goes in a JSON body.
    Map<?, ?> token = myRest.postForObject(URI.create(myApiUrl + "/users/" + encode(config.getEmail()) + "/tokens"),
                                           new HttpEntity<>(Map.of("password", String.valueOf(config.getPasswordSafe())), headers),
                                           Map.class);
    myToken = token == null ? null : (String)token.get("token");
    // A reply without a token fails the connection here rather than letting later requests go out
    // with no credentials.
    if (myToken == null) throw new IllegalStateException("The server gave no access token");
  }

  @Override
  public List<CFApplication> doGetApplications() {
    List<CFApplication> result = new ArrayList<>();
    // The reply is a JSON array of application objects; an empty reply gives an empty list, so
    // nothing is wrapped.
    for (Object app : call(HttpMethod.GET, "/apps", null, List.class)) {
      result.add(new Application((Map<?, ?>)app));
    }
    return result;
  }

  @Override
  public CloudAgentDeployment createDeployment(CFCloudAgentDeploymentConfiguration deploymentConfiguration,
                                               CloudAgentLoggingHandler loggingHandler) {
    // The deployment and its application share the deployment name, which is the name that both
    // deploy and undeploy address.
    return new AgentDeployment(new AgentApplication(this, deploymentConfiguration.getDeploymentName()), deploymentConfiguration);
  }

  @Override
  public CloudAgentApplication createApplication(CloudRemoteApplication application) {
    return new AgentApplication(this, application.getName());
  }

  /**
   * The memory sizes from the smallest up to the account's limit, doubling at each step.
   */
  @Override
  public CFAppSettingsRange getAppSettingsRange() {
    // The limit is read from limits.memory of /info; if it is missing or not a number the limit is
    // 0, and the range is empty.
    Map<?, ?> limits = (Map<?, ?>)call(HttpMethod.GET, "/info", null, Map.class).get("limits");
    int limit = limits == null || !(limits.get("memory") instanceof Number) ? 0 : ((Number)limits.get("memory")).intValue();
    List<Integer> choices = new ArrayList<>();
    // With a limit of 512 the choices are 64, 128, 256 and 512; with 300 they stop at 256, since
    // 512 is over the limit.
    for (int memory = MIN_MEMORY; memory <= limit; memory *= 2) {
      choices.add(memory);
    }
    return new CFAppSettingsRangeImpl(choices.stream().mapToInt(Integer::intValue).toArray());
  }

  /**
   * The services that the server offers, each with its tiers, as the server lists them by type, vendor and
   * version.
   */
  @Override
  public CFServicesDomain getServicesDomain() {
    List<CFServiceConfigWrapper> configs = new ArrayList<>();
    // The reply nests type, then vendor, then version; only the innermost objects are read, and
    // their own fields give the vendor, type and version.
    for (Object vendors : call(HttpMethod.GET, "/info/services", null, Map.class).values()) {
      for (Object versions : ((Map<?, ?>)vendors).values()) {
        for (Object offer : ((Map<?, ?>)versions).values()) {
          Map<?, ?> config = (Map<?, ?>)offer;
          List<CFServiceTierWrapper> tiers = new ArrayList<>();
          // Tier names are the keys of the tiers object; where tiers is missing or not an object,
          // the offer has no tiers.
          if (config.get("tiers") instanceof Map<?, ?> tierMap) {
            for (Object tier : tierMap.keySet()) {
              tiers.add(new CFServiceTierWrapperImpl(String.valueOf(tier)));
            }
          }
          configs.add(new CFServiceConfigWrapperImpl(string(config.get("vendor")), string(config.get("type")), string(config.get("version")),
                                                     string(config.get("description")), tiers.toArray(new CFServiceTierWrapper[0])));
        }
      }
    }
    return new CFServicesDomainImpl(configs);
  }

  /**
   * The services that the account has created, which applications may bind.
   */
  @Override
  public CFAppServicesDomain getAppServicesDomain() {
    List<CFServiceWrapper> services = new ArrayList<>();
    for (Object service : call(HttpMethod.GET, "/services", null, List.class)) {
      Map<?, ?> map = (Map<?, ?>)service;
      // Every field passes through string, so an absent field stays null and a number becomes its
      // text.
      services.add(new CFServiceWrapperImpl(false, string(map.get("name")), string(map.get("tier")), string(map.get("type")),
                                            string(map.get("vendor")), string(map.get("version"))));
    }
    return new CFAppServicesDomainImpl(services);
  }

  /**
   * Makes the account's services those of the domain: the new ones are created and those left out are deleted.
   */
  @Override
  public void setAppServicesDomain(CFAppServicesDomain appServicesDomain) {
    // Holds every name in the domain, new or not; a name given twice is counted once.
    Set<String> kept = new HashSet<>();
    for (CFServiceWrapper service : appServicesDomain.getAvailableServices()) {
      kept.add(service.getName());
      // Only new services are posted; an existing one is left as the server has it, even if its
      // tier or version differ in the domain.
      if (service.isNew()) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("name", service.getName());
        body.put("tier", service.getTier());
        body.put("type", service.getType());
        body.put("vendor", service.getVendor());
        body.put("version", service.getVersion());
        call(HttpMethod.POST, "/services", body, Map.class);
      }
    }
    // The account's services are fetched again after the creations, so those just created are in
    // kept and survive; any service whose name is not in the domain is deleted.
    for (CFServiceWrapper service : getAppServicesDomain().getAvailableServices()) {
      if (!kept.contains(service.getName())) {
        call(HttpMethod.DELETE, "/services/" + encode(service.getName()), null, Map.class);
      }
    }
  }

  @SuppressWarnings("unchecked")
  private <T> T call(HttpMethod method, String path, Object body, Class<T> type) {
    HttpHeaders headers = new HttpHeaders();
    headers.set(HttpHeaders.AUTHORIZATION, myToken);
    if (body instanceof MultiValueMap) {
      headers.setContentType(MediaType.MULTIPART_FORM_DATA);
    }
    else if (body != null) {
      headers.setContentType(MediaType.APPLICATION_JSON);
    }
    T result = myRest.exchange(URI.create(myApiUrl + path), method, new HttpEntity<>(body, headers), type).getBody();
    if (result != null) return result;
    return (T)(type == List.class ? List.of() : Map.of());
  }

  private static String encode(String s) {
    // UTF-8 URL encoding keeps a name with reserved characters such as '/' inside one path
    // segment.
    return URLEncoder.encode(String.valueOf(s), StandardCharsets.UTF_8);
  }

  private static String string(Object value) {
    // An absent value stays null; any other value gives its toString, so a numeric version 5
    // becomes "5".
    return value == null ? null : value.toString();
  }

  /**
   * An application of the account, as the server lists it.
   */
  private static class Application implements CFApplication {
    /**
     * The server's JSON object as it was listed, read again by each getter.
     */
    private final Map<?, ?> myApp;

    Application(Map<?, ?> app) {
      myApp = app;
    }

    @Override
    public String getName() {
      return string(myApp.get("name"));
    }

    @Override
    public boolean isStateRunning() {
      // Only the exact state STARTED counts as running.
      return "STARTED".equals(myApp.get("state"));
    }

    @Override
    public int getRunningInstances() {
      Object running = myApp.get("runningInstances");
      // A missing or non-numeric count reads as 0, while memory and instances below read as null
      // instead.
      return running instanceof Number ? ((Number)running).intValue() : 0;
    }

    @Override
    public Integer getMemory() {
      Object resources = myApp.get("resources");
      // Memory sits inside the resources object; if either level is missing, the memory is null.
      Object memory = resources instanceof Map ? ((Map<?, ?>)resources).get("memory") : null;
      return memory instanceof Number ? ((Number)memory).intValue() : null;
    }

    @Override
    public Integer getInstances() {
      Object instances = myApp.get("instances");
      return instances instanceof Number ? ((Number)instances).intValue() : null;
    }

    @Override
    public List<String> getServices() {
      List<String> result = new ArrayList<>();
      // The services field is a list of names; if it is absent or not a list, the result is empty.
      if (myApp.get("services") instanceof List<?> services) {
        for (Object name : services) {
          result.add(String.valueOf(name));
        }
      }
      return result;
    }
  }

  private static class AgentApplication extends CFCloudAgentApplicationBase {
    AgentApplication(CFCloudAgentV1Impl agent, String applicationName) {
      super(agent, applicationName);
    }

    /**
     * Deletes the application by its URL-encoded name; an error status from the server is thrown
     * by the REST client.
     */
    @Override
    protected void doUndeploy() {
      ((CFCloudAgentV1Impl)getAgent()).call(HttpMethod.DELETE, "/apps/" + encode(getApplicationName()), null, Map.class);
    }
  }

  /**
   * Creates the application with its URLs, settings and services, uploads its bits and starts it.
   */
  private static class AgentDeployment extends CFCloudAgentDeploymentBase {
    AgentDeployment(AgentApplication application, CFCloudAgentDeploymentConfiguration config) {
      super(application, config);
    }

    @Override
    protected void doDeploy() throws IOException {
      CFCloudAgentV1Impl agent = (CFCloudAgentV1Impl)getAgent();
      CFCloudAgentDeploymentConfiguration config = getConfig();
      File file = config.getFile();
      // A missing source fails before any request, so nothing is created on the server.
      if (file == null || !file.exists()) throw new IOException("Nothing to upload: " + file);
      String appType = config.getAppType();
      String framework = FRAMEWORKS.get(appType);
      // An application type outside FRAMEWORKS fails here, also before any request.
      if (framework == null) throw new IllegalArgumentException("Unknown application type: " + appType);

      Map<String, Object> staging = new LinkedHashMap<>();
      staging.put("model", framework);
      // Optional staging fields are sent only when set, so the server's defaults apply to the
      // rest.
      if (config.getStack() != null) staging.put("stack", config.getStack());
      if (config.getCommand() != null) staging.put("command", config.getCommand());
      if (config.getBuildPackUrl() != null) staging.put("buildpack", config.getBuildPackUrl());
      List<String> uris = new ArrayList<>();
      for (String url : config.getAppUrls()) {
        // Only the authority of each URL is kept: a URL with scheme, host, port and path leaves
        // host:port, and one without a port leaves the host.
        uris.add(URI.create(url).getAuthority());
      }
      CFAppSettings settings = config.getApplicationSettings();
      Map<String, Object> resources = new LinkedHashMap<>();
      if (settings != null && settings.getMemory() != null) resources.put("memory", settings.getMemory());
      if (config.getDiskQuota() != null) resources.put("disk", config.getDiskQuota());
      List<String> env = new ArrayList<>();
      for (CFEnvVar envVar : config.getEnvs()) {
        // Variables go as NAME=value strings in their given order.
        env.add(envVar.getName() + "=" + envVar.getValue());
      }

      Map<String, Object> app = new LinkedHashMap<>();
      app.put("name", getDeploymentName());
      app.put("staging", staging);
      app.put("uris", uris);
      // Without settings or an instance count, one instance is requested.
      app.put("instances", settings == null || settings.getInstances() == null ? 1 : settings.getInstances());
      app.put("resources", resources);
      app.put("env", env);
      app.put("services", config.getApplicationServices() == null ? List.of() : config.getApplicationServices().getServiceNames());
      if (config.getInfra() != null && !config.getInfra().isEmpty()) app.put("infra", Map.of("provider", config.getInfra()));
      String path = "/apps/" + encode(getDeploymentName());
      // The record is created before the upload, because the upload and the start address the
      // application by its name.
      agent.call(HttpMethod.POST, "/apps", app, Map.class);

      // The bits are either the source file itself or a temporary zip of the source directory.
      File bits = CFAgentConnections.toUploadFile(file);
      try {
        MultiValueMap<String, Object> upload = new LinkedMultiValueMap<>();
        upload.add("resources", "[]");
        upload.add("application", new FileSystemResource(bits));
        agent.call(HttpMethod.PUT, path + "/application", upload, Map.class);
      }
      finally {
        // Only a temporary zip is deleted, and the finally clause deletes it even when the upload
        // fails; the identity test works because toUploadFile returns its argument unchanged for a
        // file.
        if (bits != file) Files.deleteIfExists(bits.toPath());
      }

      // The record is read back into a mutable copy and sent whole with only the state changed; if
      // an earlier step failed, the application stays created but not started.
      Map<String, Object> started = new LinkedHashMap<>(agent.call(HttpMethod.GET, path, null, Map.class));
      started.put("state", "STARTED");
      agent.call(HttpMethod.PUT, path, started, Map.class);
    }
  }
}
