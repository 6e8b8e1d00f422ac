/*
 * Resolves Spring Cloud Stream channel names to destinations and destinations back to channels for
 * one module and a set of active profiles. The forward lookup reads the bindings destination key
 * from the module's Spring Boot configuration for the given profiles, splits comma lists and falls
 * back to the channel's own name. The reverse lookup takes every @Input and @Output method the JAM
 * model finds in the module and keeps those whose forward lookup contains the destination. No
 * state is kept between calls.
 */
package com.intellij.spring.boot.cloud.stream.model;

import com.intellij.jam.JamService;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.spring.boot.cloud.stream.model.jam.Input;
import com.intellij.spring.boot.cloud.stream.model.jam.MessageChannel;
import com.intellij.spring.boot.cloud.stream.model.jam.Output;
import com.intellij.spring.boot.model.SpringBootConfigValueSearcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Maps message channels to the destinations that a module's configuration binds them to
 * ({@code spring.cloud.stream.bindings.<channel>.destination}), and back.
 */
public class SpringCloudStreamBindingService {
  /**
   * Each key is this prefix, then the channel, then ".destination", for example
   * "spring.cloud.stream.bindings.ordersIn.destination".
   */
  private static final String BINDINGS_PREFIX = "spring.cloud.stream.bindings.";

  /**
   * A project-level service, so a single instance answers for every module of the project.
   */
  public static SpringCloudStreamBindingService getInstance(@NotNull Project project) {
    return project.getService(SpringCloudStreamBindingService.class);
  }

  /**
   * The destinations configured for the channel (a value may list several, comma-separated); a channel
   * with no configured destination is bound to the destination of its own name.
   */
  public @NotNull Set<String> getDestinations(@NotNull String channel, @NotNull Module module, Set<String> activeProfiles) {
    Set<String> destinations = getConfiguredDestinations(channel, module, activeProfiles);
    // For example, a channel "unbound" with no configured key yields {"unbound"}, never an empty
    // set.
    return destinations.isEmpty() ? Collections.singleton(channel) : destinations;
  }

  /**
   * The module's message channels (Input and Output methods) whose destinations, as given by
   * {@link #getDestinations}, include the given one.
   */
  public @NotNull Set<String> getChannels(@NotNull String destination, @NotNull Module module, Set<String> activeProfiles) {
    Set<String> result = new LinkedHashSet<>();
    // Channel order is kept, Inputs before Outputs, and the configuration is searched again for
    // each channel.
    for (String channel : getMessageChannelNames(module)) {
      if (getDestinations(channel, module, activeProfiles).contains(destination)) {
        result.add(channel);
      }
    }
    return result;
  }

  private static Set<String> getConfiguredDestinations(String channel, Module module, Set<String> activeProfiles) {
    Set<String> result = new LinkedHashSet<>();
    // Returning true keeps the search going, so values from every matching file and profile are
    // merged. For example, "orders, audit" becomes {"orders", "audit"} after the split and trim,
    // and a duplicate across files is kept once.
    SpringBootConfigValueSearcher.productionForProfiles(module, BINDINGS_PREFIX + channel + ".destination", activeProfiles).process(value -> {
      String text = value.getValueText();
      if (text != null) {
        for (String destination : StringUtil.split(text, ",")) {
          result.add(destination.trim());
        }
      }
      return true;
    });
    return result;
  }

  private static Set<String> getMessageChannelNames(Module module) {
    JamService jamService = JamService.getJamService(module.getProject());
    // The runtime scope with includeTests set to false, so channels declared only in test sources
    // are not found.
    GlobalSearchScope scope = module.getModuleRuntimeScope(false);
    List<MessageChannel> channels = new ArrayList<>(
      jamService.getJamMethodElements(Input.INPUT_JAM_KEY, "org.springframework.cloud.stream.annotation.Input", scope));
    channels.addAll(jamService.getJamMethodElements(Output.OUTPUT_JAM_KEY, "org.springframework.cloud.stream.annotation.Output", scope));
    Set<String> names = new LinkedHashSet<>();
    for (MessageChannel channel : channels) {
      // Channels without a bean name are skipped, and two methods with the same name count once.
      if (channel.getBeanName() != null) names.add(channel.getBeanName());
    }
    return names;
  }
}
