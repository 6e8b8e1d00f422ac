/*
 * Lookup tables for what the MicroProfile starter supports: the versions, servers and
 * specifications, plus the servers and specifications that each version allows.
 */
package com.intellij.cdi.microprofile.starter;

import com.intellij.frameworks.starters.WebStarterOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MicroprofileSupportMatrix {
  final List<String> allVersions = new ArrayList<>();
  final Map<String, WebStarterOptions.Option> allServers = new HashMap<>();
  final Map<String, WebStarterOptions.Option> allSpecifications = new HashMap<>();
  final Map<String, List<WebStarterOptions.Option>> version2servers = new HashMap<>();
  final Map<String, Set<WebStarterOptions.Option>> version2specifications = new HashMap<>();

  /**
   * Answers by membership in the version's specification set; the version must be a key of
   * version2specifications, because the looked-up set is used without a null check.
   */
  public boolean isDependencySupportedBy(String version, WebStarterOptions.Option dependency) {
    Set<WebStarterOptions.Option> supportedSpecs = version2specifications.get(version);
    return supportedSpecs.contains(dependency);
  }

}
