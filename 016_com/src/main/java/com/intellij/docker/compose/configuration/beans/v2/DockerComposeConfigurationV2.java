/*
 * Jackson-mapped bean for a version 2 Compose document, holding the version string plus services
 * and volumes maps keyed by name. Unknown properties are skipped when reading, null fields are
 * left out when writing, and output follows the order version, services, volumes. The services
 * getter creates an empty insertion-ordered map on demand so callers can add entries directly,
 * while volumes stays null until set. Callers dispatch on the schema version through accept, which
 * hands this instance to the visitor's overload for this type.
 */
package com.intellij.docker.compose.configuration.beans.v2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.intellij.docker.compose.configuration.beans.common.DockerComposeConfiguration;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Bean class that represent the Docker Compose configuration definitions according to schema version 2.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
  "version", "services", "volumes"
})
public class DockerComposeConfigurationV2 implements DockerComposeConfiguration {

  public static final String VERSION_TAG = "version";
  public static final String VERSION_2 = "2";

  private String myVersion;

  private Map<String, DockerComposeServiceV2> myServices;

  private Map<String, DockerComposeVolumeV2> myVolumes;

  public DockerComposeConfigurationV2() {}

  // Defaults the version to "2"; volumes stay null, so they are left out of the output.
  public DockerComposeConfigurationV2(Map<String, DockerComposeServiceV2> services) {
    this(VERSION_2, services);
  }

  // Version must be non-null; services may be null and will then be created lazily by getServices.
  public DockerComposeConfigurationV2(@NotNull String version, Map<String, DockerComposeServiceV2> services) {
    myVersion = version;
    myServices = services;
  }

  @JsonProperty
  public String getVersion() {
    return myVersion;
  }

  @JsonProperty
  public void setVersion(String version) {
    myVersion = version;
  }

  @JsonProperty
  public Map<String, DockerComposeServiceV2> getServices() {
    // equals and hashCode read the field directly, so a null map and an empty one differ: after
    // this getter runs, an instance whose services were never set no longer equals one still
    // holding null.
    if (myServices == null) {
      // LinkedHashMap keeps insertion order, so services are written in the order they were added.
      myServices = new LinkedHashMap<>();
    }
    return myServices;
  }

  @JsonProperty
  public void setServices(Map<String, DockerComposeServiceV2> services) {
    myServices = services;
  }

  @JsonProperty
  public Map<String, DockerComposeVolumeV2> getVolumes() {
    // Unlike services, no map is created here; a null result means the volumes key is omitted on
    // write.
    return myVolumes;
  }

  @JsonProperty
  public void setVolumes(Map<String, DockerComposeVolumeV2> volumes) {
    myVolumes = volumes;
  }

  @Override
  public <T> T accept(Visitor<T> visitor) {
    // Double dispatch: the visitor's overload for this type is chosen at compile time, and its
    // result is returned unchanged.
    return visitor.visit(this);
  }

  @Override
  public String toString() {
    return "DockerComposeConfigurationV2{" +
                                         "myVersion='" + myVersion + '\'' +
                                         ", myServices=" + myServices +
                                         ", myVolumes=" + myVolumes +
                                         '}';
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    final DockerComposeConfigurationV2 that = (DockerComposeConfigurationV2)o;
    // Null-safe field comparison: two null versions count as equal, and a null against a non-null
    // does not.
    if ((myVersion != null) ? !myVersion.equals(that.myVersion) : that.myVersion != null) return false;
    if ((myServices != null) ? !myServices.equals(that.myServices) : that.myServices != null) return false;
    if ((myVolumes != null) ? !myVolumes.equals(that.myVolumes) : that.myVolumes != null) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Combines the three fields with the usual multiply-by-31 scheme, using 0 for a null field,
    // which keeps it consistent with equals.
    int result = (myVersion != null) ? myVersion.hashCode() : 0;
    result = 31 * result + ((myServices != null) ? myServices.hashCode() : 0);
    result = 31 * result + ((myVolumes != null) ? myVolumes.hashCode() : 0);
    return result;
  }
}
