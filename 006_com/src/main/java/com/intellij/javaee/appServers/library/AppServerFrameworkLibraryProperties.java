/*
 * Holds the two string values, a framework type id and a server name, that are stored with each
 * library of the app-server-framework kind. The platform reads them through getState and restores
 * them through loadState, and value equality over both fields lets two property sets be compared.
 */
package com.intellij.javaee.appServers.library;

import com.intellij.openapi.roots.libraries.LibraryProperties;
import com.intellij.openapi.util.Comparing;
import com.intellij.util.xmlb.XmlSerializerUtil;
import com.intellij.util.xmlb.annotations.Attribute;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AppServerFrameworkLibraryProperties extends LibraryProperties<AppServerFrameworkLibraryProperties> {
  private String myFrameworkTypeId;
  private String myServerName;

  public AppServerFrameworkLibraryProperties() {
  }

  public AppServerFrameworkLibraryProperties(String frameworkTypeId, String serverName) {
    myFrameworkTypeId = frameworkTypeId;
    myServerName = serverName;
  }

  /**
   * Serialized as the framework-type XML attribute; the matching setter lets the value be written
   * back when state is restored.
   */
  @Attribute("framework-type")
  public String getFrameworkTypeId() {
    return myFrameworkTypeId;
  }

  @Attribute("server-name")
  public String getServerName() {
    return myServerName;
  }

  public void setFrameworkTypeId(String frameworkTypeId) {
    myFrameworkTypeId = frameworkTypeId;
  }

  public void setServerName(String serverName) {
    myServerName = serverName;
  }

  /**
   * Both fields use null-safe equality, so two null server names match, and a subclass instance
   * never equals this class because the classes must be identical.
   */
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    final AppServerFrameworkLibraryProperties that = (AppServerFrameworkLibraryProperties)o;

    if (!Comparing.equal(myFrameworkTypeId, that.myFrameworkTypeId)) return false;
    if (!Comparing.equal(myServerName, that.myServerName)) return false;

    return true;
  }

  public int hashCode() {
    int result = (myFrameworkTypeId != null ? myFrameworkTypeId.hashCode() : 0);
    result = 31 * result + (myServerName != null ? myServerName.hashCode() : 0);
    return result;
  }

  /**
   * Returns the live instance, so serialization sees the current field values.
   */
  @Nullable
  @Override
  public AppServerFrameworkLibraryProperties getState() {
    return this;
  }

  @Override
  public void loadState(@NotNull AppServerFrameworkLibraryProperties state) {
    XmlSerializerUtil.copyBean(state, this);
  }
}
