// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.boot.application.metadata;

import com.intellij.microservices.config.MetaConfigKey;
import com.intellij.openapi.module.Module;
import host.Registry;

/**
 * Both lookups always give null here, whereas the platform searches configuration-key metadata.
 */
public class SpringBootApplicationMetaConfigKeyManager {
  public static SpringBootApplicationMetaConfigKeyManager getInstance() {
    return Registry.service(SpringBootApplicationMetaConfigKeyManager.class);
  }

  public MetaConfigKey findCanonicalApplicationMetaConfigKey(Module module, String key) {
    return null;
  }

  public MetaConfigKey findApplicationMetaConfigKey(Module module, String key) {
    return null;
  }
}
