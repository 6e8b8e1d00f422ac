/*
 * Holds the settings of a remote WebSphere run configuration: a secured flag, client trust and key
 * store paths and passwords, and an optional profile tree of cells, nodes and servers. The profile
 * goes to and from a "profile" child of the configuration XML through XmlSerializer, or is built
 * from an XML string by parseProfile. The two store passwords go through the base model's
 * readPassword and writePassword hooks, each under its own suffix. The model also supplies the
 * remote editor and the remote handlers for full and Liberty servers.
 */
package com.intellij.j2ee.webSphere.runDebug.configuration;

import com.intellij.j2ee.webSphere.configuration.WebSphereVersion;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.xmlb.SkipDefaultValuesSerializationFilters;
import com.intellij.util.xmlb.XmlSerializer;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Tag;
import com.intellij.util.xmlb.annotations.XCollection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class WebSphereRemoteModel extends WebSphereModel {

  private static final Logger LOG = Logger.getInstance(WebSphereRemoteModel.class);
  /**
   * Starting value for both client store passwords; isDefaultPasswords compares against it.
   */
  private static final String DEFAULT_STORE_PASSWORD = "WebAS";

  /**
   * Suffixes passed to readPassword and writePassword so each store's password is kept under its
   * own key, apart from the base model's passwords.
   */
  private static final String TRUST_STORE_SUFFIX = " Trust Store";
  private static final String KEY_STORE_SUFFIX = " Key Store";

  public boolean SECURED = false;

  @NonNls
  public String CLIENT_TRUST_FILE_PATH = "";

  @NonNls
  public String CLIENT_TRUST_PASSWORD = DEFAULT_STORE_PASSWORD;

  @NonNls
  public String CLIENT_KEY_FILE_PATH = "";

  @NonNls
  public String CLIENT_KEY_PASSWORD = DEFAULT_STORE_PASSWORD;

  /**
   * Null until a profile is read, set or parsed; while null, write adds no profile element.
   */
  private Profile myProfile;

  public Profile getProfile() {
    return myProfile;
  }

  public void setProfile(Profile profile) {
    myProfile = profile;
  }

  public SettingsEditor<CommonModel> getEditor() {
    return new WebSphereRemoteRunConfigurationEditor(getCommonModel().getProject());
  }

  @Override
  protected WebSphereFullHandler createFullHandler(final WebSphereVersion version) {
    return new WebSphereFullRemoteHandler(this, version);
  }

  @Override
  protected WebSphereLibertyHandler createLibertyHandler() {
    return new WebSphereLibertyRemoteHandler(this);
  }

  @Override
  protected void read(@NotNull final Element element, final boolean isPersistent) throws InvalidDataException {
    super.read(element, isPersistent);

    // When the "profile" child is absent, myProfile keeps its current value rather than being
    // cleared.
    final Element dataElement = element.getChild("profile");
    if (dataElement != null) {
      myProfile = XmlSerializer.deserialize(dataElement, Profile.class);
    }
  }

  @Override
  protected void readPasswords() {
    super.readPasswords();

    readPassword(TRUST_STORE_SUFFIX, password -> CLIENT_TRUST_PASSWORD = password);
    readPassword(KEY_STORE_SUFFIX, password -> CLIENT_KEY_PASSWORD = password);
  }

  @Override
  protected void write(@NotNull final Element element, final boolean isPersistent) throws WriteExternalException {
    super.write(element, isPersistent);

    if (myProfile != null) {
      // The filter leaves out properties that still hold their default value, such as a cell whose
      // name is still empty.
      final Element dataElement = XmlSerializer.serialize(myProfile, new SkipDefaultValuesSerializationFilters());
      element.addContent(dataElement);
    }
  }

  @Override
  protected void writePasswords() {
    super.writePasswords();

    writePassword(TRUST_STORE_SUFFIX, CLIENT_TRUST_PASSWORD);
    writePassword(KEY_STORE_SUFFIX, CLIENT_KEY_PASSWORD);
  }

  @Override
  protected boolean isDefaultPasswords() {
    // True only when the base passwords are default and both store passwords equal
    // DEFAULT_STORE_PASSWORD; with Objects.equals, a null store password counts as not default.
    return super.isDefaultPasswords()
           && Objects.equals(CLIENT_TRUST_PASSWORD, DEFAULT_STORE_PASSWORD)
           && Objects.equals(CLIENT_KEY_PASSWORD, DEFAULT_STORE_PASSWORD);
  }

  @Override
  protected boolean isEmptyPasswords() {
    // StringUtil.isEmpty counts both null and "" as empty, so a store password of either kind
    // satisfies this check.
    return super.isEmptyPasswords()
           && StringUtil.isEmpty(CLIENT_TRUST_PASSWORD)
           && StringUtil.isEmpty(CLIENT_KEY_PASSWORD);
  }

  @Override
  protected boolean isPasswordField(@NotNull final String fieldName) {
    // The literals match the public field names above, so both store password fields are
    // recognised by name alongside the base model's fields.
    return super.isPasswordField(fieldName) || "CLIENT_TRUST_PASSWORD".equals(fieldName) || "CLIENT_KEY_PASSWORD".equals(fieldName);
  }

  /**
   * Parses profile XML text; on an IOException or JDOMException the error is logged at info level
   * and myProfile keeps its previous value.
   */
  public void parseProfile(final String profile) {
    try {
      myProfile = XmlSerializer.deserialize(JDOMUtil.load(profile), Profile.class);
    }
    catch (IOException e) {
      LOG.info(e);
    }
    catch (JDOMException e) {
      LOG.info(e);
    }
  }

  /**
   * Root of the tree written as profile, cells, cell, nodes, node, servers, server; each
   * XCollection wraps its list in the named element.
   */
  @Tag("profile")
  public static class Profile {

    /**
     * The getter hands out this live list, so callers' edits change the profile directly, and
     * setCells replaces the reference itself.
     */
    private List<Cell> myCells = new ArrayList<>();

    @XCollection(propertyElementName = "cells")
    public List<Cell> getCells() {
      return myCells;
    }

    public void setCells(List<Cell> cells) {
      myCells = cells;
    }

  }

  /**
   * Named cell holding its nodes; the name is stored as an attribute and starts empty.
   */
  @Tag("cell")
  public static class Cell {

    private String myName = "";
    private List<Node> myNodes = new ArrayList<>();

    @Attribute("name")
    public String getName() {
      return myName;
    }

    public void setName(String name) {
      myName = name;
    }

    @XCollection(propertyElementName = "nodes")
    public List<Node> getNodes() {
      return myNodes;
    }

    public void setNodes(List<Node> nodes) {
      myNodes = nodes;
    }

  }

  /**
   * Named node holding its servers, serialized like Cell.
   */
  @Tag("node")
  public static class Node {

    private String myName = "";
    private List<Server> myServers = new ArrayList<>();

    @Attribute("name")
    public String getName() {
      return myName;
    }

    public void setName(String name) {
      myName = name;
    }

    @XCollection(propertyElementName = "servers")
    public List<Server> getServers() {
      return myServers;
    }

    public void setServers(List<Server> servers) {
      myServers = servers;
    }

  }

  /**
   * Leaf of the tree with only a name attribute, empty by default.
   */
  @Tag("server")
  public static class Server {

    private String myName = "";

    @Attribute("name")
    public String getName() {
      return myName;
    }

    public void setName(String name) {
      myName = name;
    }

  }

}
