/*
 * Plugs WebSphere into the generic Java EE server framework by overriding its hooks. It registers
 * nine deployment descriptor types, supplies library folders and the version and context-root
 * lookups, and creates the deployment provider, server helper, deployment model and settings
 * editor. The two template methods share one regex through TemplateMatcher, which matches a whole
 * file name and lets each caller read different groups from the same match. Each factory method
 * builds a new object on every call, and the class keeps no instance state apart from the static
 * pattern.
 */
package com.intellij.j2ee.webSphere.applicationServer;

import com.intellij.icons.AllIcons;
import com.intellij.j2ee.webSphere.WebSphereBundle;
import com.intellij.j2ee.webSphere.WebSphereUtil;
import com.intellij.j2ee.webSphere.configuration.WebSphereVersionUtil;
import com.intellij.j2ee.webSphere.deployment.WebSphereDeploymentProvider;
import com.intellij.j2ee.webSphere.descriptor.WebSphereAppBndDescriptor;
import com.intellij.j2ee.webSphere.descriptor.WebSphereAppExtDescriptor;
import com.intellij.j2ee.webSphere.descriptor.WebSphereAppExtPmeDescriptor;
import com.intellij.j2ee.webSphere.descriptor.WebSphereEjbBndDescriptor;
import com.intellij.j2ee.webSphere.descriptor.WebSphereEjbExtDescriptor;
import com.intellij.j2ee.webSphere.descriptor.WebSphereEjbExtPmeDescriptor;
import com.intellij.j2ee.webSphere.descriptor.WebSphereWebBndDescriptor;
import com.intellij.j2ee.webSphere.descriptor.WebSphereWebExtDescriptor;
import com.intellij.j2ee.webSphere.descriptor.WebSphereWebExtPmeDescriptor;
import com.intellij.j2ee.webSphere.model.WebSphereAppBndRoot;
import com.intellij.j2ee.webSphere.model.WebSphereAppExtPmeRoot;
import com.intellij.j2ee.webSphere.model.WebSphereAppExtRoot;
import com.intellij.j2ee.webSphere.model.WebSphereEjbBndRoot;
import com.intellij.j2ee.webSphere.model.WebSphereEjbExtPmeRoot;
import com.intellij.j2ee.webSphere.model.WebSphereEjbExtRoot;
import com.intellij.j2ee.webSphere.model.WebSphereWebBndRoot;
import com.intellij.j2ee.webSphere.model.WebSphereWebExtPmeRoot;
import com.intellij.j2ee.webSphere.model.WebSphereWebExtRoot;
import com.intellij.j2ee.webSphere.runDebug.configuration.WebSphereDeploymentModel;
import com.intellij.j2ee.webSphere.runDebug.configuration.WebSphereDeploymentSettingsEditor;
import com.intellij.j2ee.webSphere.runDebug.configuration.WebSphereStartupExecutable;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.deployment.DeploymentSource;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.oss.descriptor.JavaeeDescriptorsManager;
import com.intellij.javaee.oss.server.JavaeePersistentData;
import com.intellij.javaee.oss.server.JavaeeServerHelper;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.localRun.ExecutableObject;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.util.Function;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebSphereIntegrationImpl extends WebSphereIntegration {

  /**
   * Matches only a bare file name such as ibm-web-bnd_1_0.xml, where group 1 is the ibm- prefixed
   * name and groups 2 and 3 are single digits. So ibm-web-bnd_1_10.xml, or a name with a folder in
   * front of it, does not match. Because \w also covers underscores, the greedy group 1 backtracks
   * until only the last _d_d.xml is left for the other groups.
   */
  private static final Pattern TEMPLATE_PATTERN = Pattern.compile("(ibm-[\\w-]+)_(\\d)_(\\d)\\.xml");

  @Override
  public DeploymentProvider getDeploymentProvider(boolean localDeployment) {
    return new WebSphereDeploymentProvider();
  }

  @Override
  protected void collectDescriptors(JavaeeDescriptorsManager oss) {
    oss.addItem(WebSphereWebBndDescriptor.class, WebSphereWebBndRoot.class, "ibm-web-bnd");
    oss.addItem(WebSphereWebExtDescriptor.class, WebSphereWebExtRoot.class, "ibm-web-ext");
    oss.addItem(WebSphereWebExtPmeDescriptor.class, WebSphereWebExtPmeRoot.class, "ibm-web-ext-pme");

    oss.addItem(WebSphereAppBndDescriptor.class, WebSphereAppBndRoot.class, "ibm-application-bnd");
    oss.addItem(WebSphereAppExtDescriptor.class, WebSphereAppExtRoot.class, "ibm-application-ext");
    oss.addItem(WebSphereAppExtPmeDescriptor.class, WebSphereAppExtPmeRoot.class, "ibm-application-ext-pme");

    oss.addItem(WebSphereEjbBndDescriptor.class, WebSphereEjbBndRoot.class, "ibm-ejb-jar-bnd");
    oss.addItem(WebSphereEjbExtDescriptor.class, WebSphereEjbExtRoot.class, "ibm-ejb-jar-ext");
    oss.addItem(WebSphereEjbExtPmeDescriptor.class, WebSphereEjbExtPmeRoot.class, "ibm-ejb-jar-ext-pme");
  }

  @Override
  @NotNull
  public String getName() {
    // The presentable name is resolved from the message bundle by key rather than hard-coded.
    return WebSphereBundle.message("websphere.integration.presentable.name");
  }

  @NotNull
  @Override
  public Icon getIcon() {
    return AllIcons.RunConfigurations.Web_app;
  }

  @Override
  @NotNull
  public Icon getBigIcon() {
    // Returns the same icon as getIcon, so no larger variant is supplied.
    return AllIcons.RunConfigurations.Web_app;
  }

  @Override
  @Nullable
  @NonNls
  public String getNameFromTemplate(String reference) throws Exception {
    // Returns group 1, for example ibm-web-bnd from ibm-web-bnd_1_0.xml, or null when the
    // reference does not match the whole pattern.
    return new TemplateMatcher(){
      @Override
      protected String doGetMatch(final Matcher matcher) {
        return matcher.group(1);
      }
    }.getMatch(reference);
  }

  @Override
  @Nullable
  @NonNls
  public String getVersionFromTemplate(String reference) throws Exception {
    // Joins the two digit groups with a dot, so ibm-ejb-jar-ext_1_1.xml gives 1.1, and a
    // non-matching reference gives null.
    return new TemplateMatcher(){
      @Override
      protected String doGetMatch(final Matcher matcher) {
        return matcher.group(2) + "." + matcher.group(3);
      }
    }.getMatch(reference);
  }

  @Override
  @NotNull
  public String getServerVersion(final JavaeePersistentData persistentData) throws Exception {
    return WebSphereVersionUtil.get(persistentData);
  }

  @Override
  protected void checkValidServerHome(String serverRoot, String version) throws Exception {
  }

  @Override
  protected void addLibraryLocations(String serverRoot, List<File> libLocations) {
    libLocations.add(new File(serverRoot, "lib"));
    libLocations.add(new File(serverRoot, "dev/spec"));
    libLocations.add(new File(serverRoot, "dev/api/spec"));
  }

  @Override
  protected boolean allLibrariesFound(Collection<String> initialLibraries, final Function<String, String> findLibraryByShortName) {
    return allLibrariesExceptEjbFound(initialLibraries, findLibraryByShortName);
  }

  @Override
  public String getContextRoot(JavaeeFacet facet) {
    WebSphereWebExtRoot root = WebSphereUtil.getWebRoot(facet);
    // Returns null when the facet has no WebSphere web extension root; otherwise it reads the
    // context root URI value from that model.
    return root != null ? root.getContextRoot().getUri().getValue() : null;
  }

  @Override
  protected JavaeeServerHelper createServerHelper() {
    return new WebSphereServerHelper();
  }

  @Override
  public boolean isStartupScriptTerminating(@NotNull ExecutableObject startupObject) {
    // Only the WebSphere startup executable counts as non-terminating; any other executable object
    // returns true.
    return !(startupObject instanceof WebSphereStartupExecutable);
  }

  @Override
  public DeploymentModel createNewDeploymentModel(CommonModel model, DeploymentSource source) {
    return new WebSphereDeploymentModel(model, source);
  }

  @Override
  public SettingsEditor<DeploymentModel> createAdditionalDeploymentSettingsEditor(CommonModel model, DeploymentSource source) {
    return new WebSphereDeploymentSettingsEditor(model, source);
  }

  private abstract static class TemplateMatcher {
    /**
     * Uses matches(), so the whole reference must fit the pattern. doGetMatch runs only after a
     * successful match, so subclasses can read groups without checking.
     */
    public String getMatch(final String reference) {
      final Matcher matcher = TEMPLATE_PATTERN.matcher(reference);
      return matcher.matches() ? doGetMatch(matcher) : null;
    }

    protected abstract String doGetMatch(Matcher matcher);
  }
}
