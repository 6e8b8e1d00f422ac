/*
 * Covers the configuration rules that decide per-provider behaviour. These are when a server
 * counts as isAppFog, when a default domain is available for a given infra, and how the deployment
 * type is chosen or inferred. The last test calls Launcher.load to start the host and adds
 * artifacts to the project held by Registry. It then checks which artifacts the registered cloud
 * type's deployment configurator offers, so its result depends on that shared project state.
 */
package com.intellij.javaee.cloudfoundry.cloud;

import com.intellij.javaee.cloudfoundry.CFDeploymentType;
import com.intellij.javaee.cloudfoundry.CFProvider;
import com.intellij.javaee.cloudfoundry.CFVersion;
import com.intellij.javaee.cloudfoundry.agent.CFAppFogInfra;
import com.intellij.javaee.deployment.ArtifactDeploymentSource;
import com.intellij.javaee.ui.packaging.WarArtifactType;
import com.intellij.javaee.ui.packaging.WebApplicationArtifactType;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.impl.artifacts.JarArtifactType;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class CFConfigurationTest {
  @Test
  void serverVersionProviderAndAppFog() {
    // A new configuration reports V2. The AppFog API URL alone does not make isAppFog true; the
    // version must also be V1, and setting the LOCAL location turns it off again.
    CFServerConfiguration configuration = new CFServerConfiguration();
    assertEquals(CFVersion.V2, configuration.getVersion(), "an unset version is V2");
    configuration.setApiUrl(CFProvider.APPFOG.getApiUrl());
    assertFalse(configuration.isAppFog(), "AppFog speaks V1 only");
    configuration.setVersion(CFVersion.V1);
    assertTrue(configuration.isAppFog());
    assertNull(configuration.getDefaultDomain());
    configuration.setLocationId(CFCloudLocation.LOCAL.getId());
    assertFalse(configuration.isAppFog());

    // Availability depends on the location and the infra. Under LOCAL a known infra still gives
    // false. Under GLOBAL a known infra gives true but an unknown infra name does not. For the
    // other provider's API URL, even a null infra gives true.
    assertFalse(CFDeploymentConfiguration.isDefaultDomainAvailable(configuration, CFAppFogInfra.AWS_EU_W.getInfra()));
    configuration.setLocationId(CFCloudLocation.GLOBAL.getId());
    assertTrue(CFDeploymentConfiguration.isDefaultDomainAvailable(configuration, CFAppFogInfra.AWS_EU_W.getInfra()));
    assertFalse(CFDeploymentConfiguration.isDefaultDomainAvailable(configuration, "mars"));
    configuration.setApiUrl(CFProvider.MOPAAS.getApiUrl());
    assertTrue(CFDeploymentConfiguration.isDefaultDomainAvailable(configuration, null));
  }

  @Test
  void deploymentTypeIsChosenOrInferredFromTheSource() {
    CFDeploymentConfiguration configuration = new CFDeploymentConfiguration();
    // The anonymous artifact reports only its type. A web application type is inferred as
    // JAVA_WEB, and a source that is not an artifact falls back to STANDALONE. An explicitly set
    // type then overrides inference, even for the web artifact.
    ArtifactType webType = new WebApplicationArtifactType();
    ArtifactDeploymentSource webArtifact = new ArtifactDeploymentSource() {
      @Override
      public Artifact getArtifact() {
        return new Artifact() {
          @Override
          public ArtifactType getArtifactType() {
            return webType;
          }
        };
      }
    };
    assertEquals(CFDeploymentType.JAVA_WEB, configuration.getDeploymentType(webArtifact, null));
    assertEquals(CFDeploymentType.STANDALONE, configuration.getDeploymentType(new DeploymentSource() {}, null));
    configuration.setType(CFDeploymentType.GRAILS);
    assertEquals(CFDeploymentType.GRAILS, configuration.getDeploymentType(webArtifact, null));
  }

  /** The registered type's deployment configurator offers the project's war and jar artifacts, and no artifact of another type. */
  @Test
  void deploymentSourcesAreTheProjectsWarAndJarArtifacts() throws Exception {
    // The host is loaded first because the project and its artifact manager are fetched through
    // Registry.
    Launcher.load();
    ArtifactManager artifacts = ArtifactManager.getInstance(Registry.project());
    Artifact war = artifacts.addArtifact("cf-shop:war", WarArtifactType.getInstance(), null);
    Artifact jar = artifacts.addArtifact("cf-tool:jar", JarArtifactType.getInstance(), null);
    // This artifact shares the war's base name but has a web application type. Its absence from
    // the offered list therefore shows that the filter goes by type, not by name.
    Artifact exploded = artifacts.addArtifact("cf-shop:exploded", new WebApplicationArtifactType(), null);
    var sources = CFCloudType.getInstance().createDeploymentConfigurator(Registry.project()).getAvailableDeploymentSources();
    // Each offered source is cast to ArtifactDeploymentSource. The mapped list keeps the order of
    // sources, so an index found in offered also selects the matching source.
    var offered = sources.stream().map(source -> ((ArtifactDeploymentSource)source).getArtifact()).toList();
    assertTrue(offered.contains(war) && offered.contains(jar), offered.toString());
    assertFalse(offered.contains(exploded));
    DeploymentSource shop = sources.get(offered.indexOf(war));
    assertEquals("cf-shop:war", shop.getPresentableName());
    // When the project is passed, the type is inferred from the war artifact behind the source as
    // JAVA_WEB.
    assertEquals(CFDeploymentType.JAVA_WEB, new CFDeploymentConfiguration().getDeploymentType(shop, Registry.project()));
  }
}
