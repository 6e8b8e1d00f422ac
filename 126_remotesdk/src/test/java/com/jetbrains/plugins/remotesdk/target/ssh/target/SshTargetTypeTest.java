/*
 * Checks the registered SSH run target type. It must have the expected id, and a duplicated target
 * must be a new object with the same project folder, rsync flag and SSH configuration. The host
 * and port must come from that configuration. After the configuration is cleared, no credentials
 * are found, and a factory made for the target still returns it as its configuration.
 */
package com.jetbrains.plugins.remotesdk.target.ssh.target;

import com.intellij.execution.target.TargetEnvironmentType;
import com.intellij.remote.AuthType;
import com.intellij.ssh.config.unified.SshConfig;
import com.intellij.ssh.config.unified.SshConfigManager;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The registered SSH run target type: a new target, its state kept by the name of its SSH configuration, its copy, and the
 * login it finds through that configuration.
 */
class SshTargetTypeTest {
  @Test
  void targetKeepsItsSshConfigurationByNameAndIsDuplicated() throws Exception {
    Launcher.load();
    SshTargetType type = TargetEnvironmentType.EXTENSION_NAME.getExtensionList().stream()
      .filter(SshTargetType.class::isInstance).map(SshTargetType.class::cast).findFirst().orElseThrow();
    assertEquals("ssh/sftp", type.getId());

    SshTargetEnvironmentConfiguration target = type.createDefaultConfig();
    // The target goes through the new-target step before any field is set.
    type.initializeNewlyCreated(target);
    SshConfig sshConfig = SshConfigManager.getInstance(null).register(false, "build.example", "2222", null, "dev", AuthType.PASSWORD,
                                                                     null, null, false, false, null, "builder");
    target.setSshConfig(sshConfig);
    target.setProjectRootOnTarget("/home/dev/app");
    target.setUseRsync(true);

    SshTargetEnvironmentConfiguration copy = type.duplicateConfig(target);
    assertNotSame(target, copy);
    assertEquals("/home/dev/app", copy.getProjectRootOnTarget());
    assertTrue(copy.getUseRsync());
    // assertSame shows that the copy resolves to the registered configuration object itself, not
    // to a copy of it.
    assertSame(sshConfig, copy.findSshConfig(null));
    assertEquals("build.example", copy.findRemoteCredentials(null).getHost());
    assertEquals(2222, copy.findRemoteCredentials(null).getPort());

    // no configuration: nothing is found
    copy.setSshConfig(null);
    assertNull(copy.findRemoteCredentials(null));
    assertSame(copy, type.createEnvironmentFactory(Registry.project(), copy).getTargetConfiguration());
  }
}
