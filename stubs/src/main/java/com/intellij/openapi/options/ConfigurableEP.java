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
  /** The page's class, as the registration's "instance" attribute names it. */
  @com.intellij.util.xmlb.annotations.Attribute("instance")
  public String instanceClass;

  /** A new page of the named class, made as the host makes it (with the start's project where it takes one); null where none is named. */
  @SuppressWarnings("unchecked")
  public T createConfigurable() {
    if (instanceClass == null || instanceClass.isBlank()) return null;
    try {
      return (T)host.Launcher.instantiate(Class.forName(instanceClass.trim(), true, ConfigurableEP.class.getClassLoader()), host.Registry.project());
    }
    catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }
}
