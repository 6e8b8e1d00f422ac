package com.intellij.javaee.cloudfoundry.cloud;

import com.intellij.javaee.cloudfoundry.CFDeploymentType;
import com.intellij.javaee.cloudfoundry.CFProvider;
import com.intellij.javaee.cloudfoundry.CFVersion;
import com.intellij.javaee.cloudfoundry.agent.CFAppFogInfra;
import com.intellij.javaee.deployment.ArtifactDeploymentSource;
import com.intellij.javaee.ui.packaging.WebApplicationArtifactType;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class CFConfigurationTest {
  @Test
  void serverVersionProviderAndAppFog() {
    CFServerConfiguration configuration = new CFServerConfiguration();
    assertEquals(CFVersion.V2, configuration.getVersion(), "an unset version is V2");
    configuration.setApiUrl(CFProvider.APPFOG.getApiUrl());
    assertFalse(configuration.isAppFog(), "AppFog speaks V1 only");
    configuration.setVersion(CFVersion.V1);
    assertTrue(configuration.isAppFog());
    assertNull(configuration.getDefaultDomain());
    configuration.setLocationId(CFCloudLocation.LOCAL.getId());
    assertFalse(configuration.isAppFog());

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
}
