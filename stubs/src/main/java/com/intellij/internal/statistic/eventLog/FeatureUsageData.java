// Stand-in for the host platform: only what the parts call.
package com.intellij.internal.statistic.eventLog;

import java.util.LinkedHashMap;
import java.util.Map;

/** The data of one usage event. */
public class FeatureUsageData {
  private final Map<String, Object> myData = new LinkedHashMap<>();

  public FeatureUsageData addPlace(String place) {
    myData.put("place", place);
    return this;
  }

  public Map<String, Object> build() {
    return myData;
  }

  public FeatureUsageData addProject(com.intellij.openapi.project.Project project) {
    myData.put("project", project);
    return this;
  }

  public FeatureUsageData addLanguage(com.intellij.lang.Language language) {
    myData.put("lang", language == null ? null : language.getID());
    return this;
  }

  public FeatureUsageData addData(String key, String value) {
    myData.put(key, value);
    return this;
  }

  public FeatureUsageData addData(String key, long value) {
    myData.put(key, value);
    return this;
  }

  public FeatureUsageData addData(String key, boolean value) {
    myData.put(key, value);
    return this;
  }

  /** The host sends a hash of the id, never the id itself. */
  public FeatureUsageData addAnonymizedId(String id) {
    myData.put("anonymous_id", Integer.toHexString(id.hashCode()));
    return this;
  }
}
