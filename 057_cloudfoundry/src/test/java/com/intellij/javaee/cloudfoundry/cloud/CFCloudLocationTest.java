/*
 * Checks how the server configuration turns a deployment task into application URLs and an API
 * URL. The task helper wraps a deployment configuration and a source name in minimal anonymous
 * DeploymentSource and DeploymentTask objects, and server builds a configuration from a version
 * and an API URL. Every test combines the two helpers. The cases cover manifest hosts and domains,
 * the no-hostname flag, falling back to the application or source name on the provider's domain,
 * custom domains, an infra-specific domain, and local locations whose URLs are built from a
 * configured domain and port.
 */
package com.intellij.javaee.cloudfoundry.cloud;

import com.intellij.javaee.cloudfoundry.CFProvider;
import com.intellij.javaee.cloudfoundry.CFVersion;
import com.intellij.javaee.cloudfoundry.agent.CFAppFogInfra;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import com.intellij.remoteServer.runtime.deployment.DeploymentTask;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class CFCloudLocationTest {
  /**
   * Only the presentable name, the source and the configuration are supplied. When neither a
   * manifest nor a custom domain names a host, the source name becomes the host.
   */
  static DeploymentTask<CFDeploymentConfiguration> task(CFDeploymentConfiguration configuration, String sourceName) {
    DeploymentSource source = new DeploymentSource() {
      @Override
      public String getPresentableName() {
        return sourceName;
      }
    };
    return new DeploymentTask<>() {
      @Override
      public DeploymentSource getSource() {
        return source;
      }

      @Override
      public CFDeploymentConfiguration getConfiguration() {
        return configuration;
      }
    };
  }

  static CFServerConfiguration server(CFVersion version, String apiUrl) {
    CFServerConfiguration server = new CFServerConfiguration();
    server.setVersion(version);
    server.setApiUrl(apiUrl);
    return server;
  }

  @Test
  void appUrlsComeFromTheManifestHostsAndDomains(@TempDir Path dir) throws Exception {
    Path file = dir.resolve("manifest.yml");
    // Two hosts times two domains give four URLs. The hosts vary fastest: both hosts on the first
    // domain come first, then both hosts on the second. The same CFManifest object is reused after
    // each rewrite of the file, and each result follows the file's current content.
    Files.writeString(file, "applications:\n- name: shop\n  hosts: [h1, h2]\n  domains: [d1.io, d2.io]\n");
    CFDeploymentConfiguration deployment = new CFDeploymentConfiguration();
    CFManifest manifest = new CFManifest(file.toString());
    manifest.setCurrentApplication("shop");
    deployment.setManifest(manifest);
    CFServerConfiguration server = server(CFVersion.V2, CFProvider.PIVOTAL.getApiUrl());

    assertEquals(List.of("http://h1.d1.io", "http://h2.d1.io", "http://h1.d2.io", "http://h2.d2.io"),
                 server.getLocationAppUrls(task(deployment, "artifact")));

    // With no-hostname set, the host part is dropped and only the provider's bare default domain
    // is left.
    Files.writeString(file, "applications:\n- name: shop\n  no-hostname: true\n");
    assertEquals(List.of("http://cfapps.io"), server.getLocationAppUrls(task(deployment, "artifact")));

    // With no hosts listed, the current application's name becomes the host, and it takes the
    // place of the source name.
    Files.writeString(file, "applications:\n- name: shop\n");
    assertEquals(List.of("http://shop.cfapps.io"), server.getLocationAppUrls(task(deployment, "artifact")),
                 "the application's name is the host on the provider's domain");
  }

  @Test
  void appUrlsWithoutManifest() {
    CFDeploymentConfiguration deployment = new CFDeploymentConfiguration();
    assertEquals(List.of("http://artifact.cfapps.io"),
                 server(CFVersion.V2, CFProvider.PIVOTAL.getApiUrl()).getLocationAppUrls(task(deployment, "artifact")));

    // The custom domain is used as the whole host name. Here the default-domain flag is still on,
    // and the custom domain wins only because this API URL has no provider default. After the flag
    // is cleared, the custom domain also wins on a known provider.
    deployment.setDomain("my.domain");
    assertEquals(List.of("http://my.domain"), server(CFVersion.V2, "https://api.local").getLocationAppUrls(task(deployment, "a")),
                 "an unknown provider has no default domain");
    deployment.setDefaultDomain(false);
    assertEquals(List.of("http://my.domain"),
                 server(CFVersion.V2, CFProvider.PIVOTAL.getApiUrl()).getLocationAppUrls(task(deployment, "a")));

    CFServerConfiguration appFog = server(CFVersion.V1, CFProvider.APPFOG.getApiUrl());
    CFDeploymentConfiguration onInfra = new CFDeploymentConfiguration();
    // For this V1 configuration that counts as isAppFog, the chosen infra supplies the domain, and
    // the source name becomes the host.
    onInfra.setInfra(CFAppFogInfra.HP_AZ2.getInfra());
    assertTrue(appFog.isAppFog());
    assertEquals(List.of("http://app.hp.af.cm"), appFog.getLocationAppUrls(task(onInfra, "app")));
  }

  @Test
  void localLocationsBuildApiAndAppUrlsFromTheirDomain() {
    // With a null API URL, the location id decides. The LOCAL location puts the api and app
    // prefixes on its own fixed domain.
    CFServerConfiguration local = server(CFVersion.V1, null);
    local.setLocationId(CFCloudLocation.LOCAL.getId());
    assertEquals("http://api.vcap.me", local.getLocationApiUrl());
    assertEquals(List.of("http://app.vcap.me"), local.getLocationAppUrls(task(new CFDeploymentConfiguration(), "app")));

    CFServerConfiguration micro = server(CFVersion.V1, null);
    micro.setLocationId(CFCloudLocation.MICRO_OFFLINE.getId());
    // The offline micro location takes its domain and port from the server configuration, and the
    // port is appended to both the API URL and the app URL.
    micro.setDomain("micro.test");
    micro.setPort(8080);
    assertEquals("http://api.micro.test:8080", micro.getLocationApiUrl());
    assertEquals(List.of("http://app.micro.test:8080"), micro.getLocationAppUrls(task(new CFDeploymentConfiguration(), "app")));

    // After switching to V2, the location id is ignored and the configured API URL is returned as
    // is. An unknown id resolves to GLOBAL instead of null.
    micro.setVersion(CFVersion.V2);
    micro.setApiUrl("https://api.example");
    assertEquals("https://api.example", micro.getLocationApiUrl(), "V2 always uses the global location");
    assertSame(CFCloudLocation.GLOBAL, CFCloudLocation.get("unknown"));
  }
}
