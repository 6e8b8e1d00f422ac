/*
 * Creates an application in an existing OpenShift project from a template, which comes either from
 * a local file or from the server's template list. Both entry points build an anonymous
 * CreateApplicationApiTask that differs only in how the template is obtained. The shared doPerform
 * finds the project by name, fills in the configured parameters and has the server process the
 * template. It stops if any resulting object already exists, then applies the template and turns
 * Failure statuses into an error. The client and error handler come from the OS3Context, and
 * failures reach the user through ApiTask's handler rather than as thrown exceptions.
 */
package com.intellij.javaee.openshift.agent.cloud;

import com.intellij.javaee.openshift.agent.cloud.os3.OS3AgentDeployment;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3AgentException;
import com.intellij.javaee.openshift.agent.cloud.os3.OS3CloudAgentDeploymentConfig;
import com.openshift.internal.restclient.ResourceFactory;
import com.openshift.internal.restclient.capability.resources.ProjectTemplateProcessing;
import com.openshift.internal.restclient.model.Status;
import com.openshift.restclient.IClient;
import com.openshift.restclient.IResourceFactory;
import com.openshift.restclient.OpenShiftException;
import com.openshift.restclient.capability.CapabilityVisitor;
import com.openshift.restclient.capability.resources.IClientCapability;
import com.openshift.restclient.capability.resources.IProjectTemplateProcessing;
import com.openshift.restclient.model.IProject;
import com.openshift.restclient.model.IResource;
import com.openshift.restclient.model.template.ITemplate;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class OS3AgentDeploymentImpl implements OS3AgentDeployment {
  private final OS3CloudAgentDeploymentConfig myDeploymentConfig;
  private final OS3Context myContext;

  public OS3AgentDeploymentImpl(OS3CloudAgentDeploymentConfig config, OS3Context context) {
    myDeploymentConfig = config;
    myContext = context;
  }

  private IClient getClient() {
    return myContext.getClient();
  }

  @Override
  public void deployLocalTemplate() {
    // The file is read only inside doPerform, after the project lookup, so a wrong project name is
    // reported before the file is opened. The try-with-resources closes the stream even when
    // parsing throws.
    new CreateApplicationApiTask() {
      @Override
      protected ITemplate getOrCreateTemplate() throws IOException {
        IResourceFactory factory = new ResourceFactory(getClient());
        try (FileInputStream stream = new FileInputStream(myDeploymentConfig.getFile())) {
          return factory.create(stream);
        }
      }
    }.perform();
  }

  @Override
  public void deployServerTemplate() {
    new CreateApplicationApiTask() {
      @Override
      protected ITemplate getOrCreateTemplate() {
        // Compares the configured template name with each server template's metadata name.
        // Returning null makes doPerform raise "Can't find server template.".
        for (ITemplate serverTemplate : myContext.getServerTemplates()) {
          if (myDeploymentConfig.getTemplateName().equals(new OS3AgentTemplate(serverTemplate).getApplicationName())) {
            return serverTemplate;
          }
        }
        return null;
      }
    }.perform();
  }

  /**
   * Builds the message shown when objects clash. For example, one existing service named web gives
   * the header line, then a line with "web" and its kind Service, then the advice line.
   */
  private static String createErrorStatusForExistingResources(Collection<IResource> resources) {
    StringBuilder errorStatus = new StringBuilder("\nThe following resource names already exist:\n");
    createErrorStatus(resources, errorStatus);
    errorStatus.append("\n\nYou need to use different names or create this application in a different OpenShift project.");
    return errorStatus.toString();
  }

  private static void createErrorStatus(Collection<IResource> resources, StringBuilder errorStatus) {
    for (IResource resource : resources) {
      errorStatus.append("\n\"").append(resource.getName()).append("\" ").append(resource.getKind());
    }
  }

  // Returns the template objects that already exist in the project on the server
  private Collection<IResource> findExistingResources(IProject project, ITemplate template) {
    // The visitor runs only if the project supports the client capability. Otherwise accept
    // returns the empty list given as the default, which doPerform treats as no clash.
    return project.accept(
      new CapabilityVisitor<IClientCapability, Collection<IResource>>() {
        @Override
        public Collection<IResource> visit(IClientCapability capability) {
          List<IResource> existing = new ArrayList<IResource>();
          for (IResource resource : template.getObjects()) {
            IResource found = findExisting(resource);
            if (found != null) {
              existing.add(found);
            }
          }
          return existing;
        }

        private IResource findExisting(IResource resource) {
          // A lookup that throws OpenShiftException is treated as the object not existing, so that
          // object is left out of the result.
          try {
            return getClient().get(resource.getKind(), resource.getName(), project.getName());
          }
          catch (OpenShiftException e) {
            return null;
          }
        }
      },
      Collections.<IResource>emptyList()
    );
  }

  /**
   * Lists every project the client can see and compares names exactly. If nothing matches, it
   * throws, and ApiTask reports the message.
   */
  private IProject getProjectByName(String projectName) throws OS3AgentException {
    List<IProject> projects = getClient().list("Project");
    for (IProject project : projects) {
      if (project.getName().equals(projectName)) {
        return project;
      }
    }
    throw new OS3AgentException("'" + projectName + "' project has not been found.");
  }

  @Override
  public String getName() {
    throw new UnsupportedOperationException();
  }

  @Override
  public String getWebUrl() {
    throw new UnsupportedOperationException();
  }

  /**
   * Subclasses supply only getOrCreateTemplate. The error handler is taken from the context when
   * the task is constructed.
   */
  private abstract class CreateApplicationApiTask extends ApiTask {
    CreateApplicationApiTask() {
      super(myContext.getErrorHandler());
    }

    @Override
    protected Object doPerform() throws OpenShiftException, IOException, OS3AgentException {
      // The project lookup comes first, so a wrong project name fails before any template is read
      // or processed.
      IProject project = getProjectByName(myDeploymentConfig.getProjectName());
      IProjectTemplateProcessing processing = new ProjectTemplateProcessing(project, getClient());

      ITemplate template = getOrCreateTemplate();
      if (template == null) {
        throw new OS3AgentException("Can't find server template.");
      }

      // Configured parameters overwrite the template's values in place before processing, so the
      // processed result is built from them.
      Arrays.asList(myDeploymentConfig.getTemplateParameters())
            .forEach(templateParameter -> template.updateParameter(templateParameter.getName(), templateParameter.getValue()));

      // The processed result is cast to ITemplate. Its objects are what findExistingResources then
      // checks by kind and name.
      IResource res = processing.process(template);
      ITemplate processed = (ITemplate)res;

      // Any existing object aborts the task before apply is called, so in that case nothing is
      // applied.
      Collection<IResource> existing = findExistingResources(project, processed);
      if (!existing.isEmpty()) {
        throw new OS3AgentException(createErrorStatusForExistingResources(existing));
      }
      // For each returned resource that is a Status of kind "Status" with status "Failure",
      // createErrorStatus appends the names and kinds of all returned resources. Any collected
      // text aborts the task with that text.
      Collection<IResource> resources = processing.apply(processed);
      StringBuilder errors = new StringBuilder();
      resources.stream()
               .filter(resource -> resource.getKind().equals("Status") && resource instanceof Status &&
                                   ((Status)resource).getStatus().equals("Failure"))
               .forEach(resource -> createErrorStatus(resources, errors));
      String errorText = errors.toString();
      if (!errorText.isEmpty()) {
        throw new OS3AgentException(errorText);
      }
      return null;
    }

    protected abstract ITemplate getOrCreateTemplate() throws IOException;
  }
}
