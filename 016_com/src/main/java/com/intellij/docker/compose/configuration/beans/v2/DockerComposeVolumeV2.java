/*
 * A Jackson bean for one named volume: driver and external bind to their keys, other keys are
 * ignored on read, and null fields are omitted on write, so a volume with neither value set is
 * written as an empty mapping.
 */
package com.intellij.docker.compose.configuration.beans.v2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * A named volume of a Docker Compose configuration; an empty entry ("data:") takes the defaults.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DockerComposeVolumeV2 {
  private String myDriver;
  /**
   * Kept as Object, so the value passes through in whatever shape was read, such as a boolean or a
   * mapping.
   */
  private Object myExternal;

  @JsonProperty("driver")
  public String getDriver() {
    return myDriver;
  }

  @JsonProperty("driver")
  public void setDriver(String driver) {
    myDriver = driver;
  }

  @JsonProperty("external")
  public Object getExternal() {
    return myExternal;
  }

  @JsonProperty("external")
  public void setExternal(Object external) {
    myExternal = external;
  }

  @Override
  public boolean equals(Object o) {
    // Two volumes with neither value set compare equal, as the default entries that addVolume
    // creates do.
    return o instanceof DockerComposeVolumeV2 that && Objects.equals(myDriver, that.myDriver) && Objects.equals(myExternal, that.myExternal);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myDriver, myExternal);
  }
}
