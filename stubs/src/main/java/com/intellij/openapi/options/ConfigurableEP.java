// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.options;

/** A settings page as a descriptor registers it: its id, the group it sits in, its name and where the name comes from. */
public class ConfigurableEP<T> {
  public String id;
  public String key;
  public String bundle;
  public String displayName;
  public String groupId;
  public int groupWeight;
}
