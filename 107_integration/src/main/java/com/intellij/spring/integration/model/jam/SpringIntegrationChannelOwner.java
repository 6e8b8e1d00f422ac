/*
 * Exposes a model element's inbound and outbound channel beans as sets of bean pointers; both
 * default to empty, so implementers override only the directions they have.
 */
package com.intellij.spring.integration.model.jam;

import com.intellij.spring.model.SpringBeanPointer;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public interface SpringIntegrationChannelOwner {

  @NotNull
  default Set<SpringBeanPointer> getInboundChannels() {
    return Collections.emptySet();
  }

  @NotNull
  default Set<SpringBeanPointer> getOutboundChannels() {
    return Collections.emptySet();
  }
}
