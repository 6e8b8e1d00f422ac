/*
 * Computes the API URL and application URLs for a CloudFoundry target, chosen from a closed set of
 * three locations: the global cloud, a local instance on a fixed domain, and an offline micro
 * instance on a configured domain and port. Each location is a constant whose subclass overrides
 * the two abstract URL methods. The two local ones share LocalInstanceBase, which prefixes "api"
 * for the API host and uses the deployment name as the app subdomain. All URLs are assembled by
 * createUrl, and get maps a stored id back to its constant, falling back to GLOBAL.
 */
package com.intellij.javaee.cloudfoundry.cloud;

import com.intellij.javaee.cloudfoundry.agent.CFAppFogInfra;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import com.intellij.remoteServer.runtime.deployment.DeploymentTask;
import com.intellij.remoteServer.util.CloudDeploymentNameProvider;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CFCloudLocation {
  /**
   * Turns a deployment source into the name used as the app's subdomain in default URLs.
   */
  public static final CloudDeploymentNameProvider NAME_PROVIDER = CloudDeploymentNameProvider.DEFAULT_NAME_PROVIDER;

  public static final CFCloudLocation GLOBAL = new CFCloudLocation("GLOBAL", "Global") {
    @Override
    public String getApiUrl(CFServerConfiguration serverConfig) {
      return serverConfig.getApiUrl();
    }

    @Override
    public List<String> getAppUrls(CFServerConfiguration serverConfig, DeploymentTask<CFDeploymentConfiguration> deploymentTask) {
      CFDeploymentConfiguration deploymentConfig = deploymentTask == null ? null : deploymentTask.getConfiguration();
      if (deploymentConfig != null) {
        if (!deploymentConfig.isDefaultDomain()) {
          return createUrlSingleton(deploymentConfig.getDomain());
        }
        List<String> manifestAppUrls = new ManifestAppUrlsCase(serverConfig, deploymentConfig).getAppUrls();
        // An empty list means the manifest names no application, hosts or domains, so the defaults
        // below apply.
        if (!manifestAppUrls.isEmpty()) {
          return manifestAppUrls;
        }
        if (serverConfig.isAppFog()) {
          CFAppFogInfra infra = deploymentConfig.getAppFogInfra();
          if (infra != null) {
            return createDefaultAppUrlSingleton(deploymentTask, infra.getDomain());
          }
        }
      }
      String defaultDomain = serverConfig.getDefaultDomain();
      if (defaultDomain != null) {
        return createDefaultAppUrlSingleton(deploymentTask, defaultDomain);
      }
      if (deploymentConfig != null) {
        return createUrlSingleton(deploymentConfig.getDomain());
      }
      return createUrlSingleton("cloudfoundry.com");
    }
  };

  public static final CFCloudLocation LOCAL = new LocalInstanceBase("LOCAL", "Local (vcap.me)") {
    protected String getDomain(CFServerConfiguration serverConfig) {
      return "vcap.me";
    }
  };

  public static final CFCloudLocation MICRO_OFFLINE = new LocalInstanceBase("MICRO_OFFLINE", "Micro - offline") {
    @Override
    protected String getDomain(CFServerConfiguration serverConfig) {
      return serverConfig.getDomain();
    }

    @Override
    public String getApiUrl(CFServerConfiguration serverConfig) {
      return appendPort(super.getApiUrl(serverConfig), serverConfig);
    }

    @Override
    public List<String> getAppUrls(CFServerConfiguration serverConfig, DeploymentTask<CFDeploymentConfiguration> deploymentTask) {
      // Each base URL gets the same port suffix; the base class returns a single URL.
      return ContainerUtil.map(super.getAppUrls(serverConfig, deploymentTask), url -> appendPort(url, serverConfig));
    }

    private String appendPort(String url, CFServerConfiguration serverConfig) {
      return url + ":" + serverConfig.getPort();
    }
  };

  private static List<String> createDefaultAppUrlSingleton(DeploymentTask<CFDeploymentConfiguration> deploymentTask, String domain) {
    // Without a task or a source there is no deployment name, so the URL carries the bare domain.
    DeploymentSource deploymentSource = deploymentTask == null ? null : deploymentTask.getSource();
    String subDomain = deploymentSource == null ? null : NAME_PROVIDER.getDeploymentName(deploymentSource);
    return createUrlSingleton(subDomain, domain);
  }

  private static List<String> createUrlSingleton(String subDomain, String domain) {
    return Collections.singletonList(createUrl(subDomain, domain));
  }

  private static List<String> createUrlSingleton(String domain) {
    return createUrlSingleton(null, domain);
  }

  /**
   * Static initializers run in textual order: this array needs the three constants already
   * created, and the static block below needs this array.
   */
  public static final CFCloudLocation[] LOCATIONS = {GLOBAL, LOCAL, MICRO_OFFLINE};

  private static final Map<String, CFCloudLocation> ourId2Locations = new HashMap<String, CFCloudLocation>();

  static {
    for (CFCloudLocation location : LOCATIONS) {
      ourId2Locations.put(location.getId(), location);
    }
  }

  /**
   * Unknown or null ids resolve to GLOBAL, so a stored id that matches no constant still yields a
   * usable location.
   */
  public static CFCloudLocation get(String id) {
    CFCloudLocation location = ourId2Locations.get(id);
    return location == null ? GLOBAL : location;
  }

  private final String myId;
  private final String myName;

  /**
   * Private, so only the nested subclasses in this class can define locations.
   */
  private CFCloudLocation(String id, String name) {
    myId = id;
    myName = name;
  }

  /**
   * Stable key used for lookup by get; toString returns the display name instead.
   */
  public String getId() {
    return myId;
  }

  public abstract String getApiUrl(CFServerConfiguration serverConfig);

  public abstract List<String> getAppUrls(CFServerConfiguration serverConfig, DeploymentTask<CFDeploymentConfiguration> deploymentTask);

  public String toString() {
    return myName;
  }

  private static String createUrl(String subDomain, String domain) {
    StringBuilder result = new StringBuilder();
    result.append("http://");
    if (subDomain != null) {
      result.append(subDomain).append(".");
    }
    result.append(StringUtil.isEmpty(domain) ? "<>" : domain);
    return result.toString();
  }

  private static abstract class LocalInstanceBase extends CFCloudLocation {
    private LocalInstanceBase(String id, String name) {
      super(id, name);
    }

    public String getApiUrl(CFServerConfiguration serverConfig) {
      return createUrl("api", getDomain(serverConfig));
    }

    @Override
    public List<String> getAppUrls(CFServerConfiguration serverConfig, DeploymentTask<CFDeploymentConfiguration> deploymentTask) {
      return createDefaultAppUrlSingleton(deploymentTask, getDomain(serverConfig));
    }

    protected abstract String getDomain(CFServerConfiguration serverConfig);
  }

  /**
   * Builds routes from the deployment's manifest as the cross product of its domains and hosts.
   */
  private static class ManifestAppUrlsCase {
    private final CFServerConfiguration myServerConfig;
    private final CFDeploymentConfiguration myDeploymentConfig;
    private final CFManifest myManifest;

    ManifestAppUrlsCase(CFServerConfiguration serverConfig, CFDeploymentConfiguration deploymentConfig) {
      myServerConfig = serverConfig;
      myDeploymentConfig = deploymentConfig;
      myManifest = myDeploymentConfig.getManifest();
    }

    public List<String> getAppUrls() {
      // With no application name, hosts or domains there is nothing to build a route from, so the
      // caller falls back to its defaults.
      if (myManifest.getCurrentApplication() == null &&
          myManifest.getHosts().isEmpty() &&
          myManifest.getDomains().isEmpty()) {
        return Collections.emptyList();
      }
      List<String> result = new ArrayList<String>();
      List<String> domains = getDomains();
      List<String> hosts = getHosts();
      // Domains form the outer loop, so domains ["a.com", "b.com"] and hosts ["x", "y"] give
      // x.a.com, y.a.com, x.b.com, y.b.com in that order.
      for (String domain : domains) {
        for (String host : hosts) {
          result.add(createUrl(host, domain));
        }
      }
      return result;
    }

    /**
     * Manifest domains win; otherwise a single domain comes from the AppFog infra, then the server
     * default, then the deployment's domain.
     */
    private List<String> getDomains() {
      List<String> manifestDomains = myDeploymentConfig.getManifest().getDomains();
      if (!manifestDomains.isEmpty()) {
        return manifestDomains;
      }

      if (myServerConfig.isAppFog()) {
        CFAppFogInfra infra = myDeploymentConfig.getAppFogInfra();
        if (infra != null) {
          return Collections.singletonList(infra.getDomain());
        }
      }

      String defaultDomain = myServerConfig.getDefaultDomain();
      return Collections.singletonList(defaultDomain != null ? defaultDomain : myDeploymentConfig.getDomain());
    }

    private List<String> getHosts() {
      if (myManifest.noHostName()) {
        return Collections.<String>singletonList(null);
      }

      List<String> manifestHosts = myManifest.getHosts();
      // With no explicit hosts the application name becomes the only host; if that is null too,
      // the URL has no subdomain.
      return manifestHosts.isEmpty() ? Collections.singletonList(myManifest.getCurrentApplication()) : manifestHosts;
    }
  }
}
