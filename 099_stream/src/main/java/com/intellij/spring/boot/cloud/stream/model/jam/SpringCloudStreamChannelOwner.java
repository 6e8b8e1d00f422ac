/*
 * Root key and base type for method-level channel owners. SendTo and ReactiveOutput derive their
 * keys from JAM_KEY.
 */
package com.intellij.spring.boot.cloud.stream.model.jam;

import com.intellij.jam.JamService;
import com.intellij.semantic.SemKey;
import com.intellij.spring.integration.model.jam.SpringIntegrationJamMethodEndpoint;

public abstract class SpringCloudStreamChannelOwner extends SpringIntegrationJamMethodEndpoint {
  public static final SemKey<SpringCloudStreamChannelOwner> JAM_KEY = JamService.JAM_ELEMENT_KEY.subKey("SpringCloudStreamChannelOwner");
}
