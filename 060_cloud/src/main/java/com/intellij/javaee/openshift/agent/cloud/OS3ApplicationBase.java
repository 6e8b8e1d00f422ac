/*
 * Base for OpenShift resources shown as applications. At construction it copies the resource's
 * name, JSON and version, and builds three display groups: General, Labels and Annotations.
 * Subclasses add their own General properties through the constructor argument and reach the
 * shared client and handlers through getContext. Deletion sends the held resource to the server
 * inside an ApiTask, so errors go to the context's error handler.
 */
package com.intellij.javaee.openshift.agent.cloud;

import com.intellij.javaee.openshift.agent.cloud.os3.OS3Application;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3ApplicationProperty;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3ApplicationPropertyGroup;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3ApplicationPropertyImpl;
import com.openshift.restclient.OpenShiftException;
import com.openshift.restclient.model.IResource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class OS3ApplicationBase implements OS3Application {
  private final String myName;
  private final OS3ApplicationPropertyGroup[] myPropertyGroups;
  private final OS3Context myContext;
  private final IResource myResource;
  private final String myJson;
  private final String myVersion;

  /**
   * Name, JSON and version are captured once here. Later changes on the server show only in a
   * newly built object.
   */
  public OS3ApplicationBase(IResource resource, OS3Context context, OS3ApplicationProperty[] specificProperties) {
    myContext = context;
    myResource = resource;
    myName = resource.getName();
    myJson = resource.toJson();
    myVersion = resource.getResourceVersion();
    // The four common properties come first, then the subclass ones. For example, a pod's General
    // group lists Name, Creation Timestamp, Namespace and API version, then Host, Image(s), IP and
    // Status.
    List<OS3ApplicationProperty> generalProperties = new ArrayList<OS3ApplicationProperty>(Arrays.asList(wrapCommon(resource)));
    generalProperties.addAll(Arrays.asList(specificProperties));
    myPropertyGroups = new OS3ApplicationPropertyGroup[] { new OS3ApplicationPropertyGroupImpl("General",
                                                                                                         generalProperties.toArray(
                                                                                                           new OS3ApplicationProperty[0])),
                                                           new OS3ApplicationPropertyGroupImpl("Labels", wrapMap(resource.getLabels())),
                                                           new OS3ApplicationPropertyGroupImpl("Annotations",
                                                                                               wrapMap(resource.getAnnotations())) };
  }

  protected final OS3Context getContext() {
    return myContext;
  }

  private static OS3ApplicationProperty[] wrapCommon(IResource resource) {
    return new OS3ApplicationProperty[]{
      new OS3ApplicationPropertyImpl("Name", resource.getName()), new OS3ApplicationPropertyImpl("Creation Timestamp",
                                                                                                 resource.getCreationTimeStamp()),
      new OS3ApplicationPropertyImpl("Namespace", resource.getNamespaceName()),
      new OS3ApplicationPropertyImpl("API version", resource.getApiVersion())};
  }

  /**
   * Makes one property per map entry, using the key as its name. The map's iteration order decides
   * the display order, and an empty map gives an empty group.
   */
  private static OS3ApplicationProperty[] wrapMap(Map<String, String> os3Entities) {
    List<OS3ApplicationProperty> entities = new ArrayList<OS3ApplicationProperty>();
    for (Map.Entry<String, String> entry : os3Entities.entrySet()) {
      entities.add(new OS3ApplicationPropertyImpl(entry.getKey(), entry.getValue()));
    }
    return entities.toArray(new OS3ApplicationProperty[0]);
  }

  @Override 
  public String getName() {
    return myName;
  }

  @Override
  public OS3ApplicationPropertyGroup[] getPropertyGroups() {
    return myPropertyGroups;
  }

  @Override
  public String getDescriptor() {
    return myJson;
  }

  @Override
  public String getVersion() {
    return myVersion;
  }

  @Override
  public void delete() {
    // Deletes the resource object held since construction. The result is discarded, and failures
    // reach only the error handler.
    new ApiTask(myContext.getErrorHandler()) {
      @Override
      protected Object doPerform() throws OpenShiftException {
        myContext.getClient().delete(myResource);
        return null;
      }
    }.perform();
  }
}
