/*
 * Signs in through the endpoint that /v2/info names, using the password grant, and resolves the
 * configured organization and space names to guids once at connect time. Every later request goes
 * through one helper that sends the bearer token and turns an empty reply into an empty map.
 * Listings are followed page by page through next_url. Resources are addressed by guid, so names
 * are looked up first. A deployment creates the application, maps a route for each URL, binds the
 * named services, uploads the bits and sets the state to started, in that order. doConnect must
 * run first; operations that need a space or an organization throw if none was configured.
 */
package com.intellij.javaee.cloudfoundry.agent.cloud;

import com.intellij.javaee.cloudfoundry.agent.base.cloud.CFCloudAgentApplicationBase;
import com.intellij.javaee.cloudfoundry.agent.base.cloud.CFCloudAgentBase;
import com.intellij.javaee.cloudfoundry.agent.base.cloud.CFCloudAgentDeploymentBase;
import com.intellij.javaee.cloudfoundry.agent.settings.CFAppSettings;
import com.intellij.javaee.cloudfoundry.agent.settings.CFAppSettingsRange;
import com.intellij.javaee.cloudfoundry.agent.settings.CFAppSettingsRangeImpl;
import com.intellij.javaee.cloudfoundry.agent.wrappers.CFApplication;
import com.intellij.javaee.cloudfoundry.agent.wrappers.CFEnvVar;
import com.intellij.javaee.cloudfoundry.agent.wrappers.CFOrganization;
import com.intellij.javaee.cloudfoundry.agent.wrappers.CFSpacesDomain;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.core.io.FileSystemResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * The agent for a Cloud Foundry server of API version 2: it signs in with the account's e-mail and password
 * and works in the configured organization and space through the server's REST API.
 */
public class CFCloudAgentV2Impl extends CFCloudAgentBase implements CFCloudAgentV2 {
  /**
   * Smallest memory choice; getAppSettingsRange doubles from here.
   */
  private static final int MIN_MEMORY = 64;

  /**
   * Set by doConnect. The organization and space guids stay null when they are not configured,
   * which getOrganizationGuid and getSpaceGuid turn into exceptions.
   */
  private RestTemplate myRest;
  private String myApiUrl;
  private String myToken;
  private String myOrganizationGuid;
  private String mySpaceGuid;

  @Override
  protected void doConnect(CFCloudAgentConfiguration config) throws MalformedURLException {
    String apiUrl = config.getLocationApiUrl();
    // Built only to reject a malformed address early; the object is dropped.
    new URL(apiUrl);
    myApiUrl = apiUrl.endsWith("/") ? apiUrl.substring(0, apiUrl.length() - 1) : apiUrl;
    myRest = CFAgentConnections.createRestTemplate(config.isTrustSelfSignedCert());

    Map<?, ?> info = myRest.getForObject(myApiUrl + "/v2/info", Map.class);
    Object tokenEndpoint = info == null ? null : info.get("token_endpoint");
    // token_endpoint is preferred; authorization_endpoint is used only when it is absent.
    if (tokenEndpoint == null && info != null) tokenEndpoint = info.get("authorization_endpoint");
    if (tokenEndpoint == null) throw new IllegalStateException("The server names no sign-in endpoint: " + myApiUrl);

    HttpHeaders headers = new HttpHeaders();
    // The client id cf with an empty secret authenticates the form-encoded password grant.
    headers.setBasicAuth("cf", "");
    headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
    MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
    form.add("grant_type", "password");
    form.add("username", config.getEmail());
    form.add("password", config.getPasswordSafe());
    Map<?, ?> token = myRest.postForObject(tokenEndpoint + "/oauth/token", new HttpEntity<>(form, headers), Map.class);
    myToken = token == null ? null : (String)token.get("access_token");
    if (myToken == null) throw new IllegalStateException("The server gave no access token");

    // Both guids are cleared first, so a reconnect with fewer settings does not keep the old
    // organization or space.
    myOrganizationGuid = null;
    mySpaceGuid = null;
    if (!isEmpty(config.getOrganization())) {
      myOrganizationGuid = findGuid("/v2/organizations", config.getOrganization(), "Organization");
      // A space is looked up only inside a configured organization; a space named without an
      // organization leaves both guids null.
      if (!isEmpty(config.getSpace())) {
        mySpaceGuid = findGuid("/v2/organizations/" + myOrganizationGuid + "/spaces", config.getSpace(), "Space");
      }
    }
  }

  @Override
  public List<CFApplication> doGetApplications() {
    // Needs a configured space; the space summary lists its applications in one reply.
    Map<?, ?> summary = call(HttpMethod.GET, "/v2/spaces/" + getSpaceGuid() + "/summary", null);
    List<CFApplication> result = new ArrayList<>();
    for (Object app : list(summary.get("apps"))) {
      result.add(new Application((Map<?, ?>)app));
    }
    return result;
  }

  @Override
  public CloudAgentDeployment createDeployment(CFCloudAgentDeploymentConfiguration deploymentConfiguration,
                                               CloudAgentLoggingHandler loggingHandler) {
    return new AgentDeployment(new AgentApplication(this, deploymentConfiguration.getDeploymentName()), deploymentConfiguration);
  }

  @Override
  public CloudAgentApplication createApplication(CloudRemoteApplication application) {
    return new AgentApplication(this, application.getName());
  }

  /**
   * The memory sizes from the smallest up to the organization's quota, doubling at each step.
   */
  @Override
  public CFAppSettingsRange getAppSettingsRange() {
    Map<?, ?> organization = entity(call(HttpMethod.GET, "/v2/organizations/" + getOrganizationGuid(), null));
    // The organization's quota definition gives memory_limit: a limit of 1024 yields 64, 128, 256,
    // 512 and 1024.
    Map<?, ?> quota = entity(call(HttpMethod.GET, "/v2/quota_definitions/" + organization.get("quota_definition_guid"), null));
    int limit = ((Number)quota.get("memory_limit")).intValue();
    List<Integer> choices = new ArrayList<>();
    for (int memory = MIN_MEMORY; memory <= limit; memory *= 2) {
      choices.add(memory);
    }
    return new CFAppSettingsRangeImpl(choices.stream().mapToInt(Integer::intValue).toArray());
  }

  @Override
  public CFSpacesDomain getSpacesDomain() {
    List<CFOrganization> organizations = new ArrayList<>();
    // Each organization costs one more paged listing for its spaces; names are read from each
    // resource's entity.
    for (Map<?, ?> organization : resources("/v2/organizations")) {
      List<String> spaces = new ArrayList<>();
      for (Map<?, ?> space : resources("/v2/organizations/" + guid(organization) + "/spaces")) {
        spaces.add((String)entity(space).get("name"));
      }
      String name = (String)entity(organization).get("name");
      String[] spaceNames = spaces.toArray(new String[0]);
      organizations.add(new CFOrganization() {
        @Override
        public String getName() {
          return name;
        }

        @Override
        public String[] getSpaces() {
          return spaceNames;
        }
      });
    }
    CFOrganization[] result = organizations.toArray(new CFOrganization[0]);
    // The array is built once, and the domain returns that same array on every call.
    return () -> result;
  }

  private String getOrganizationGuid() {
    if (myOrganizationGuid == null) throw new IllegalArgumentException("No organization is chosen");
    return myOrganizationGuid;
  }

  private String getSpaceGuid() {
    if (mySpaceGuid == null) throw new IllegalArgumentException("No space is chosen");
    return mySpaceGuid;
  }

  /**
   * The guid of the application of that name in the space, or null where there is none.
   */
  private String findApplicationGuid(String name) {
    // The first match of the name query is taken; no match means null rather than an error.
    for (Map<?, ?> app : resources("/v2/spaces/" + getSpaceGuid() + "/apps?q=name:" + encode(name))) {
      return guid(app);
    }
    return null;
  }

  private String findGuid(String path, String name, String what) {
    // The first resource that matches the name query gives the guid; no match throws, so a missing
    // space named dev reads "Space not found: dev".
    for (Map<?, ?> resource : resources(path + "?q=name:" + encode(name))) {
      return guid(resource);
    }
    throw new IllegalArgumentException(what + " not found: " + name);
  }

  /**
   * Every resource of a listing, page after page.
   */
  private List<Map<?, ?>> resources(String path) {
    // Each page's next_url is a path that call prefixes with the API URL again; the loop ends when
    // next_url is absent, so three pages cost three requests.
    List<Map<?, ?>> result = new ArrayList<>();
    String next = path;
    while (next != null) {
      Map<?, ?> page = call(HttpMethod.GET, next, null);
      for (Object resource : list(page.get("resources"))) {
        result.add((Map<?, ?>)resource);
      }
      next = (String)page.get("next_url");
    }
    return result;
  }

  private Map<?, ?> call(HttpMethod method, String path, Object body) {
    HttpHeaders headers = new HttpHeaders();
    // The token is sent as a bearer token. Content types are chosen as in the upload and JSON
    // cases, and an empty reply becomes an empty map.
    headers.setBearerAuth(myToken);
    if (body instanceof MultiValueMap) {
      headers.setContentType(MediaType.MULTIPART_FORM_DATA);
    }
    else if (body != null) {
      headers.setContentType(MediaType.APPLICATION_JSON);
    }
    Map<?, ?> result = myRest.exchange(URI.create(myApiUrl + path), method, new HttpEntity<>(body, headers), Map.class).getBody();
    return result == null ? Map.of() : result;
  }

  private static String guid(Map<?, ?> resource) {
    // The guid sits in the metadata object of a resource.
    return (String)((Map<?, ?>)resource.get("metadata")).get("guid");
  }

  private static Map<?, ?> entity(Map<?, ?> resource) {
    return (Map<?, ?>)resource.get("entity");
  }

  private static List<?> list(Object value) {
    // A missing or non-list value reads as an empty list, so loops over it simply do nothing.
    return value instanceof List ? (List<?>)value : List.of();
  }

  private static String encode(String name) {
    // UTF-8 URL encoding keeps a name with spaces or colons usable as a query value.
    return URLEncoder.encode(name, StandardCharsets.UTF_8);
  }

  private static boolean isEmpty(String s) {
    return s == null || s.isEmpty();
  }

  /**
   * An application of the space, as its summary tells.
   */
  private static class Application implements CFApplication {
    private final Map<?, ?> mySummary;

    Application(Map<?, ?> summary) {
      mySummary = summary;
    }

    @Override
    public String getName() {
      return (String)mySummary.get("name");
    }

    @Override
    public boolean isStateRunning() {
      return "STARTED".equals(mySummary.get("state"));
    }

    @Override
    public int getRunningInstances() {
      // A missing or non-numeric count reads as 0; memory and instances below read as null
      // instead.
      Object running = mySummary.get("running_instances");
      return running instanceof Number ? ((Number)running).intValue() : 0;
    }

    @Override
    public Integer getMemory() {
      Object memory = mySummary.get("memory");
      return memory instanceof Number ? ((Number)memory).intValue() : null;
    }

    @Override
    public Integer getInstances() {
      Object instances = mySummary.get("instances");
      return instances instanceof Number ? ((Number)instances).intValue() : null;
    }

    @Override
    public List<String> getServices() {
      List<String> result = new ArrayList<>();
      // Service names come from service_names; if it is missing or not a list, the result is
      // empty.
      for (Object name : list(mySummary.get("service_names"))) {
        result.add(String.valueOf(name));
      }
      return result;
    }
  }

  private static class AgentApplication extends CFCloudAgentApplicationBase {
    AgentApplication(CFCloudAgentV2Impl agent, String applicationName) {
      super(agent, applicationName);
    }

    private CFCloudAgentV2Impl getAgentV2() {
      return (CFCloudAgentV2Impl)getAgent();
    }

    /**
     * Deletes the application with its service bindings; an application that is not there is already undeployed.
     */
    @Override
    protected void doUndeploy() {
      // Version 2 addresses applications by guid, so the name is looked up first; without a
      // configured space this throws.
      String guid = getAgentV2().findApplicationGuid(getApplicationName());
      if (guid != null) {
        getAgentV2().call(HttpMethod.DELETE, "/v2/apps/" + guid + "?recursive=true", null);
      }
    }
  }

  /**
   * Creates the application, maps its routes, binds its services, uploads its bits and starts it.
   */
  private static class AgentDeployment extends CFCloudAgentDeploymentBase {
    AgentDeployment(AgentApplication application, CFCloudAgentDeploymentConfiguration config) {
      super(application, config);
    }

    private CFCloudAgentV2Impl getAgentV2() {
      return (CFCloudAgentV2Impl)getAgent();
    }

    @Override
    protected void doDeploy() throws IOException {
      // The file check, the space guid and the stack lookup all come before the create request, so
      // those failures leave nothing on the server.
      CFCloudAgentV2Impl agent = getAgentV2();
      CFCloudAgentDeploymentConfiguration config = getConfig();
      File file = config.getFile();
      if (file == null || !file.exists()) throw new IOException("Nothing to upload: " + file);

      Map<String, Object> app = new LinkedHashMap<>();
      app.put("name", getDeploymentName());
      app.put("space_guid", agent.getSpaceGuid());
      CFAppSettings settings = config.getApplicationSettings();
      // Optional fields that are null are left out of the record, so the server's defaults apply.
      putIfNotNull(app, "memory", settings == null ? null : settings.getMemory());
      putIfNotNull(app, "instances", settings == null ? null : settings.getInstances());
      putIfNotNull(app, "buildpack", config.getBuildPackUrl());
      putIfNotNull(app, "command", config.getCommand());
      putIfNotNull(app, "disk_quota", config.getDiskQuota());
      putIfNotNull(app, "health_check_timeout", config.getTimeout());
      if (config.getStack() != null) {
        // The stack is given by name and sent as its guid; an unknown stack throws before the
        // application exists.
        app.put("stack_guid", agent.findGuid("/v2/stacks", config.getStack(), "Stack"));
      }
      Map<String, String> env = new LinkedHashMap<>();
      for (CFEnvVar envVar : config.getEnvs()) {
        // Variables go as a JSON object; for a name given twice, the last value wins at the first
        // position.
        env.put(envVar.getName(), envVar.getValue());
      }
      app.put("environment_json", env);
      // The create reply is the new resource, whose guid every later step uses.
      String appGuid = guid(agent.call(HttpMethod.POST, "/v2/apps", app));

      for (String url : config.getAppUrls()) {
        // Only the host of each URL is used, so a port or path in the URL is ignored.
        mapRoute(appGuid, URI.create(url).getHost());
      }
      if (config.getApplicationServices() != null) {
        for (String serviceName : config.getApplicationServices().getServiceNames()) {
          // Each service is looked up by name in the space; a missing one throws after the
          // application and any earlier bindings exist.
          String serviceGuid = agent.findGuid("/v2/spaces/" + agent.getSpaceGuid() + "/service_instances", serviceName, "Service");
          agent.call(HttpMethod.POST, "/v2/service_bindings", Map.of("app_guid", appGuid, "service_instance_guid", serviceGuid));
        }
      }

      File bits = CFAgentConnections.toUploadFile(file);
      try {
        MultiValueMap<String, Object> upload = new LinkedMultiValueMap<>();
        upload.add("resources", "[]");
        upload.add("application", new FileSystemResource(bits));
        agent.call(HttpMethod.PUT, "/v2/apps/" + appGuid + "/bits", upload);
      }
      finally {
        // Only a temporary zip is deleted, and the finally clause deletes it even when the upload
        // fails.
        if (bits != file) Files.deleteIfExists(bits.toPath());
      }
      // Only the state is sent, so the other fields keep the values given at creation.
      agent.call(HttpMethod.PUT, "/v2/apps/" + appGuid, Map.of("state", "STARTED"));
    }

    /**
     * Maps the route of that host name to the application: the longest domain of the server that the name ends
     * with is the route's domain, and what stands before it is the route's host.
     */
    private void mapRoute(String appGuid, String hostName) {
      CFCloudAgentV2Impl agent = getAgentV2();
      Map<?, ?> domain = null;
      String domainName = null;
      for (Map<?, ?> candidate : agent.resources("/v2/domains")) {
        String name = (String)entity(candidate).get("name");
        // The check for a dot before the domain stops a host such as xapps.io matching the domain
        // apps.io. With the domains apps.io and b.apps.io, the host a.b.apps.io picks b.apps.io as
        // the longer match.
        if ((hostName.equals(name) || hostName.endsWith("." + name)) && (domainName == null || name.length() > domainName.length())) {
          domain = candidate;
          domainName = name;
        }
      }
      if (domain == null) throw new IllegalArgumentException("No domain of the server serves " + hostName);
      // The host drops the domain and its dot: a.b.apps.io (11 characters) with b.apps.io (9)
      // gives substring(0, 1), which is "a". A name equal to its domain gives an empty host.
      String host = hostName.equals(domainName) ? "" : hostName.substring(0, hostName.length() - domainName.length() - 1);
      Map<String, Object> route = Map.of("domain_guid", guid(domain), "space_guid", agent.getSpaceGuid(), "host", host);
      // A new route is created on every mapping and then attached to the application by the PUT
      // that follows.
      String routeGuid = guid(agent.call(HttpMethod.POST, "/v2/routes", route));
      agent.call(HttpMethod.PUT, "/v2/apps/" + appGuid + "/routes/" + routeGuid, null);
    }

    private static void putIfNotNull(Map<String, Object> map, String key, Object value) {
      if (value != null) map.put(key, value);
    }
  }
}
