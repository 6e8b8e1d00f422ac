/*
 * Reads a YAML deployment manifest from a file path and answers settings for one application in
 * it. Each getter goes through getApplicationParameters, which parses the file again on every
 * call, takes the first map in the "applications" list whose name equals the current application
 * (or the first map when none is set), and lays its keys over the top-level keys gathered along
 * the "inherit" chain. Getters turn read and parse failures into null or empty results, while
 * validate reports them as RuntimeConfigurationError. Memory and disk quota accept an integer or a
 * string with an M, MB, G or GB suffix and come back in megabytes.
 */
package com.intellij.javaee.cloudfoundry.cloud;

import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.javaee.cloudfoundry.CFBundle;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Functions;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;

public class CFManifest {
  private static final String APPLICATIONS_BLOCK_NAME = "applications";
  private static final String SERVICES_BLOCK_NAME = "services";

  private static final String MEMORY_PARAMETER_NAME = "memory";
  private static final String INSTANCES_PARAMETER_NAME = "instances";
  private static final String APPLICATION_PARAMETERS_NAME = "name";

  private static final String DOMAIN_PARAMETER_NAME = "domain";
  private static final String DOMAINS_PARAMETER_NAME = "domains";

  private static final String BUILD_PACK_URL_PARAMETER_NAME = "buildpack";

  private static final String COMMAND_PARAMETER_NAME = "command";
  private static final String DISK_QUOTA_PARAMETER_NAME = "disk_quota";

  private static final String HOST_PARAMETER_NAME = "host";
  private static final String HOSTS_PARAMETER_NAME = "hosts";

  private static final String NO_HOSTNAME_PARAMETER_NAME = "no-hostname";
  private static final String NO_ROUTE_PARAMETER_NAME = "no-route";

  private static final String STACK_PARAMETER_NAME = "stack";

  private static final String ENV_PARAMETER_NAME = "env";

  private static final String TIMEOUT_PARAMETER_NAME = "timeout";

  private static final String INHERIT_PARAMETER_NAME = "inherit";

  private String myPath;
  private String myCurrentApplication;

  public CFManifest(String path) {
    myPath = path;
  }

  public CFManifest() {
    this("");
  }

  /**
   * An empty path passes with nothing read. Otherwise the first call throws when the file is
   * unreadable, not a map, or has no applications list, and the second throws on an inherit loop
   * or an unreadable parent manifest; the merged map is thrown away.
   */
  public void validate() throws RuntimeConfigurationError {
    if (StringUtil.isEmpty(myPath)) {
      return;
    }
    // check yaml format and applications list
    doGetApplications();

    // check inherit hierarchy and common application parameters
    addCommonApplicationParameters(new HashMap<>());
  }

  /**
   * The ratio converts a value to megabytes, and each unit is matched by both its short and its
   * two-letter suffix.
   */
  private enum MemorySuffix {
    MEGABYTE("M", "MB", 1),
    GIGABYTE("G", "GB", 1024);

    private final String mySuffix;
    private final String myExtendedSuffix;
    private final int myRatio;

    MemorySuffix(String suffix, String extendedSuffix, int ratio) {
      mySuffix = suffix;
      myExtendedSuffix = extendedSuffix;
      myRatio = ratio;
    }

    public String getSuffix() {
      return mySuffix;
    }

    public String getExtendedSuffix() {
      return myExtendedSuffix;
    }

    public int getRatio() {
      return myRatio;
    }
  }

  /**
   * Any failure in the inherit walk is thrown while descending the chain, before any putAll runs,
   * so after the ignored error the result holds only the application's own keys. The application
   * map is added last so its keys win, e.g. top-level memory: 512M with application memory: 1G
   * gives 1G. An unreadable file or no matching entry gives an empty map.
   */
  @NotNull
  private Map getApplicationParameters() {
    for (Object application : getApplications()) {
      Map applicationMap = ObjectUtils.tryCast(application, Map.class);
      if (applicationMap == null) {
        continue;
      }
      String applicationName = ObjectUtils.tryCast(applicationMap.get(APPLICATION_PARAMETERS_NAME), String.class);
      if (myCurrentApplication == null || StringUtil.equals(applicationName, myCurrentApplication)) {
        Map result = new HashMap();
        try {
          addCommonApplicationParameters(result);
        }
        catch (RuntimeConfigurationError ignored) {
        }
        result.putAll(applicationMap);
        return result;
      }
    }
    return Collections.emptyMap();
  }

  private void addCommonApplicationParameters(Map applicationParams) throws RuntimeConfigurationError {
    addCommonApplicationParameters(applicationParams, new HashSet<>());
  }

  /**
   * The root is read before the loop check, so an unreadable file is reported ahead of a loop.
   * Ancestors are merged before this manifest's root, so nearer manifests override farther ones. A
   * relative inherit path is resolved against this manifest's own directory, e.g. inherit:
   * base.yml in /a/m.yml reads /a/base.yml.
   */
  private void addCommonApplicationParameters(Map applicationParams, Set<String> visitedPaths) throws RuntimeConfigurationError {
    Map root = getYamlManifestRoot();
    // Paths are compared in canonical absolute form, so a manifest that inherits itself, even
    // through another spelling of its path, fails on the second visit.
    if (!visitedPaths.add(FileUtil.toCanonicalPath(new File(myPath).getAbsolutePath()))) {
      throw new ManifestFileException("inherit chain loops back to an already read manifest");
    }
    String inheritedPath = ObjectUtils.tryCast(root.get(INHERIT_PARAMETER_NAME), String.class);
    if (inheritedPath != null) {
      if (!FileUtil.isAbsolute(inheritedPath)) {
        inheritedPath = FileUtil.join(new File(myPath).getAbsoluteFile().getParentFile().getPath(), inheritedPath);
      }
      CFManifest inheritedManifest = new CFManifest(inheritedPath);
      inheritedManifest.addCommonApplicationParameters(applicationParams, visitedPaths);
    }
    applicationParams.putAll(root);
  }

  /**
   * SafeConstructor limits parsing to standard YAML types. An empty document or a root that is a
   * scalar or list is not a Map and is reported as an empty manifest; I/O and YAML errors are
   * wrapped with the manifest path.
   */
  private Map getYamlManifestRoot() throws RuntimeConfigurationError {
    if (StringUtil.isEmpty(myPath)) {
      throw new RuntimeConfigurationError("Manifest path is not specified");
    }
    File manifestFile = new File(myPath);
    Yaml yaml = new Yaml(new SafeConstructor(new LoaderOptions()));
    try {
      Object root = yaml.load(FileUtil.loadFile(manifestFile, StandardCharsets.UTF_8));
      Map result = ObjectUtils.tryCast(root, Map.class);
      if (result == null) {
        throw new ManifestFileException("manifest file is empty");
      }
      return result;
    }
    catch (IOException e) {
      throw new ManifestFileException(e);
    } catch (YAMLException e) {
      throw new ManifestFileException(e);
    }
  }

  public Integer getMemory() {
    return getDiskOrMemoryLimit(MEMORY_PARAMETER_NAME);
  }

  public Integer getDiskQuota() {
    return getDiskOrMemoryLimit(DISK_QUOTA_PARAMETER_NAME);
  }

  public Integer getTimeout() {
    return ObjectUtils.tryCast(getApplicationParameters().get(TIMEOUT_PARAMETER_NAME), Integer.class);
  }

  /**
   * An Integer is returned as is, taken as megabytes. A string is matched case-insensitively
   * against the suffixes, megabytes first, e.g. "2g" gives 2 * 1024 = 2048. A string with no known
   * suffix, or any other type, gives null.
   */
  private Integer getDiskOrMemoryLimit(String parameter) {
    Object memoryParameter = getApplicationParameters().get(parameter);
    if (memoryParameter == null) {
      return null;
    }
    else if (memoryParameter instanceof Integer) {
      return (Integer)memoryParameter;
    }
    else if (memoryParameter instanceof String) {
      String memoryParameterString = (String)memoryParameter;
      if (StringUtil.isEmpty(memoryParameterString)) {
        return null;
      }
      for (MemorySuffix memorySuffix : MemorySuffix.values()) {
        if (StringUtil.endsWithIgnoreCase(memoryParameterString, memorySuffix.getSuffix()) ||
            StringUtil.endsWithIgnoreCase(memoryParameterString, memorySuffix.getExtendedSuffix())) {
          return getMemoryValue(memoryParameterString, memorySuffix);
        }
      }
    }
    return null;
  }

  /**
   * Upper-casing lets the trims match lower-case input. The short suffix is trimmed first, then
   * the long one: "1GB" is unchanged by the "G" trim and becomes "1" after "GB", giving 1024. Any
   * leftover non-digits, such as "512 M" leaving "512 ", make parseInt fail and give null.
   */
  private static Integer getMemoryValue(String value, MemorySuffix suffix) {
    value = StringUtil.toUpperCase(value);
    String numberPart = StringUtil.trimEnd(value, suffix.getSuffix());
    numberPart = StringUtil.trimEnd(numberPart, suffix.getExtendedSuffix());
    try {
      return Integer.parseInt(numberPart) * suffix.getRatio();
    }
    catch (NumberFormatException e) {
      return null;
    }
  }

  public Integer getInstances() {
    return ObjectUtils.tryCast(getApplicationParameters().get(INSTANCES_PARAMETER_NAME), Integer.class);
  }

  public List<String> getApplicationServices() {
    return getListParameter(SERVICES_BLOCK_NAME);
  }

  /**
   * Entries of the domains list come first, and a single string domain is appended after them; a
   * domain value that is not a string is skipped.
   */
  public List<String> getDomains() {
    List<String> result = new ArrayList<>(getListParameter(DOMAINS_PARAMETER_NAME));
    ContainerUtil.addIfNotNull(result, ObjectUtils.tryCast(getApplicationParameters().get(DOMAIN_PARAMETER_NAME), String.class));
    return result;
  }

  private List<String> getListParameter(String parameterName) {
    Object listParameter = getApplicationParameters().get(parameterName);
    // Items are turned into text with toString, so a numeric item becomes its digits; a missing or
    // non-list value gives an empty list.
    return listParameter instanceof List ? ContainerUtil.map((List<?>)listParameter, Functions.TO_STRING()) : Collections.emptyList();
  }

  public String getBuildpackUrl() {
    return ObjectUtils.tryCast(getApplicationParameters().get(BUILD_PACK_URL_PARAMETER_NAME), String.class);
  }

  public String getStack() {
    return ObjectUtils.tryCast(getApplicationParameters().get(STACK_PARAMETER_NAME), String.class);
  }

  public Map<String, String> getEnvs() {
    Map<?, ?> envMap = ObjectUtils.tryCast(getApplicationParameters().get(ENV_PARAMETER_NAME), Map.class);
    if (envMap == null) {
      return Collections.emptyMap();
    }
    // Only entries whose key and value are both strings are kept, so a YAML number value such as
    // PORT: 8080 is dropped.
    return ContainerUtil.map2MapNotNull(envMap.entrySet(),
                                        entry -> {
                                          String name = ObjectUtils.tryCast(entry.getKey(), String.class);
                                          String value = ObjectUtils.tryCast(entry.getValue(), String.class);
                                          return name != null && value != null ? Pair.create(name, value) : null;
                                        });
  }

  public String getCommand() {
    return ObjectUtils.tryCast(getApplicationParameters().get(COMMAND_PARAMETER_NAME), String.class);
  }

  public List<String> getHosts() {
    // Same merge as getDomains: list entries first, then the single host string if present.
    List<String> result = new ArrayList<>(getListParameter(HOSTS_PARAMETER_NAME));
    ContainerUtil.addIfNotNull(result, ObjectUtils.tryCast(getApplicationParameters().get(HOST_PARAMETER_NAME), String.class));
    return result;
  }

  public boolean noHostName() {
    // Only a YAML boolean counts; a missing key or a quoted "true" gives false.
    return ObjectUtils.notNull(ObjectUtils.tryCast(getApplicationParameters().get(NO_HOSTNAME_PARAMETER_NAME), Boolean.class), false);
  }

  public boolean noRoute() {
    return ObjectUtils.notNull(ObjectUtils.tryCast(getApplicationParameters().get(NO_ROUTE_PARAMETER_NAME), Boolean.class), false);
  }

  /**
   * Turns a missing or broken manifest into an empty list so name lookups and getters do not
   * throw.
   */
  @NotNull
  private List getApplications() {
    List list;
    try {
      list = doGetApplications();
    }
    catch (RuntimeConfigurationError e) {
      return Collections.emptyList();
    }

    return list;
  }

  private List doGetApplications() throws RuntimeConfigurationError {
    // The applications key must hold a YAML list; an absent key or any other type fails here.
    List applications = ObjectUtils.tryCast(getYamlManifestRoot().get(APPLICATIONS_BLOCK_NAME), List.class);
    if (applications == null) {
      throw new RuntimeConfigurationError("Invalid manifest format: incorrect applications section.");
    }
    return applications;
  }

  @NotNull
  public List<String> getApplicationsNames() {
    List<String> result = new ArrayList<>();
    List applications = getApplications();
    for (Object application : applications) {
      Map applicationMap = ObjectUtils.tryCast(application, Map.class);
      if (applicationMap == null) {
        continue;
      }
      // Entries that are not maps, or whose name is missing, not a string, or empty, are left out.
      String applicationName = ObjectUtils.tryCast(applicationMap.get(CFManifest.APPLICATION_PARAMETERS_NAME), String.class);
      if (StringUtil.isNotEmpty(applicationName)) {
        result.add(applicationName);
      }
    }
    return result;
  }

  public String getPath() {
    return myPath;
  }

  public void setPath(String path) {
    myPath = path;
  }

  /**
   * With null, getApplicationParameters uses the first map entry in the applications list.
   */
  public void setCurrentApplication(String application) {
    myCurrentApplication = application;
  }

  public String getCurrentApplication() {
    return myCurrentApplication;
  }

  /**
   * As an inner class it includes the path of the instance that raises it, so a failure in an
   * inherited manifest names that inherited file.
   */
  private class ManifestFileException extends RuntimeConfigurationError {

    ManifestFileException(Exception cause) {
      // Only the cause's message is kept; the cause itself is not attached.
      this(cause.getMessage());
    }

    ManifestFileException(String message) {
      super(CFBundle.getText("CFManifest.invalid.manifest.file", myPath, message));
    }
  }
}
