/*
 * Checks, and on request fixes, the Liberty server configuration read through the model's config
 * accessor. Two things are checked: a local connector with mbean-triggered application monitoring
 * for JMX, and at least one EJB-capable feature. Instances are cached per server home and server
 * name, and getStamp gives the CachedConfig base the accessor's stamp. update recomputes both
 * flags in check-only mode. The public check methods read the cached flags and throw a warning or
 * an error whose quick fix reruns the same check with fixing turned on.
 */
package com.intellij.j2ee.webSphere.configuration;

import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationWarning;
import com.intellij.j2ee.webSphere.WebSphereBundle;
import com.intellij.j2ee.webSphere.runDebug.configuration.WebSphereLocalModel;
import com.intellij.javaee.oss.util.CachedConfig;
import com.intellij.openapi.util.Ref;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebSphereLibertyConfig extends CachedConfig<WebSphereLocalModel> {
  @NonNls private static final String FEATURE_MANAGER_ELEMENT = "featureManager";
  @NonNls private static final String FEATURE_ELEMENT = "feature";
  @NonNls private static final String LOCAL_CONNECTOR_TEXT = "localConnector-1.0";
  @NonNls private static final String EJB_LITE_TEXT = "ejbLite-3.1";
  @NonNls private static final String APPLICATION_MONITOR_ELEMENT = "applicationMonitor";
  @NonNls private static final String UPDATE_TRIGGER_ATTRIBUTE = "updateTrigger";
  @NonNls private static final String MBEAN_ATTRIBUTE_VALUE = "mbean";
  /**
   * Any one of these feature names counts as EJB support; matching is on the exact text, so an
   * unlisted version or surrounding whitespace does not match.
   */
  private static final Set<String> ejbFeatures = ContainerUtil.set("webProfile-6.0", "webProfile-7.0", "zosLocalAdapters-1.0","ejbLite-3.1", "ejbLite-3.2", "ejb-3.2", "ejbHome-3.2", "ejbPersistentTimer-3.2", "ejbRemote-3.2", "javaee-7.0");

  /**
   * Shared cache keyed by server home and server name, as built by ourFactory.createKey.
   */
  private static final Map<Key, WebSphereLibertyConfig> ourCache = new HashMap<>();
  private static final Factory<WebSphereLocalModel, WebSphereLibertyConfig> ourFactory = new Factory<WebSphereLocalModel, WebSphereLibertyConfig>() {
    @Override
    @NotNull
    public Key createKey(final WebSphereLocalModel data) {
      return new Key(data.getHome(), data.SERVER_NAME);
    }

    @Override
    @NotNull
    public WebSphereLibertyConfig createConfig(final WebSphereLocalModel data) {
      // A new config holds no data; its flags stay null until update sets them.
      return new WebSphereLibertyConfig();
    }
  };

  /**
   * Null means the state is unknown, and the check methods then report nothing.
   */
  private Boolean myJmxAdminEnabled;
  private Boolean myEjbFeatureEnabled;

  @Nullable
  private static WebSphereLibertyConfig getInstance(final WebSphereLocalModel data) {
    return get(ourCache, ourFactory, data);
  }

  @Override
  protected long getStamp(final WebSphereLocalModel data) {
    return data.getLibertyConfigAccessor().getStamp();
  }

  @Override
  protected void update(final WebSphereLocalModel data) {
    myJmxAdminEnabled = doCheckJmxAdmin(data, false);
    myEjbFeatureEnabled = doCheckEjbFeature(data, false);
  }

  public static void checkJmxAdmin(final WebSphereLocalModel data) throws RuntimeConfigurationWarning {
    final WebSphereLibertyConfig config = getInstance(data);
    final Boolean jmxAdminEnabled = config == null ? null : config.myJmxAdminEnabled;
    // Only an explicit false raises the warning; null, from a missing config or a check that never
    // ran, passes silently.
    if (jmxAdminEnabled != null && !Boolean.TRUE.equals(jmxAdminEnabled)) {
      throw new RuntimeConfigurationWarning(WebSphereBundle.message("error.jmx.administration.should.be.enabled"), new Runnable() {
        @Override
        public void run() {
          doCheckJmxAdmin(data, true);
        }
      });
    }
  }

  public static void checkEjbFeature(final WebSphereLocalModel data) throws RuntimeConfigurationError {
    final WebSphereLibertyConfig config = getInstance(data);
    final Boolean ejbLiteEnabled = config == null ? null : config.myEjbFeatureEnabled;
    // Missing EJB support is raised as an error, unlike the warning used for JMX.
    if (ejbLiteEnabled != null && !Boolean.TRUE.equals(ejbLiteEnabled)) {
      throw new RuntimeConfigurationError(WebSphereBundle.message("error.ejb.feature.should.be.enabled"), new Runnable() {
        @Override
        public void run() {
          doCheckEjbFeature(data, true);
        }
      });
    }
  }

  /**
   * Checks for a localConnector-1.0 feature and for an applicationMonitor with updateTrigger set
   * to mbean. Whichever is missing is added to the in-memory element tree, even when fix is false.
   * The result is true only if both were already present.
   */
  @Nullable
  private static Boolean doCheckJmxAdmin(final WebSphereLocalModel data, final boolean fix) {
    final Ref<Boolean> resultRef = new Ref<>();
    final WebSphereLibertyConfigAccessor libertyConfigAccessor = data.getLibertyConfigAccessor();
    (libertyConfigAccessor.new Processor() {
      @Override
      protected boolean doProcess(final Element rootElement) {
        boolean result = true;
        // Because of getOrCreateChild, an absent featureManager is created instead of failing the
        // lookup.
        final Element featureManager = getOrCreateChild(rootElement, FEATURE_MANAGER_ELEMENT);
        Element localConnector = null;
        for (Element feature : getChildren(featureManager, FEATURE_ELEMENT)) {
          if (LOCAL_CONNECTOR_TEXT.equals(feature.getText())) {
            localConnector = feature;
            break;
          }
        }
        if (localConnector == null) {
          result = false;
          localConnector = new Element(FEATURE_ELEMENT);
          localConnector.addContent(LOCAL_CONNECTOR_TEXT);
          featureManager.addContent(localConnector);
        }

        final Element applicationMonitor = getOrCreateChild(rootElement, APPLICATION_MONITOR_ELEMENT);
        String updateTrigger = applicationMonitor.getAttributeValue(UPDATE_TRIGGER_ATTRIBUTE);
        // A missing attribute gives null, which also fails this test and gets set to mbean.
        if (!MBEAN_ATTRIBUTE_VALUE.equals(updateTrigger)) {
          result = false;
          applicationMonitor.setAttribute(UPDATE_TRIGGER_ATTRIBUTE, MBEAN_ATTRIBUTE_VALUE);
        }

        resultRef.set(result);
        // Returns true only when a fix was requested and something changed, such as fix true with
        // the connector missing; a passing check returns false whatever fix is.
        return !result && fix;
      }
    }).silentProcess();
    // Stays null if doProcess was never invoked, which the callers treat as unknown.
    return resultRef.get();
  }

  @Nullable
  private static Boolean doCheckEjbFeature(final WebSphereLocalModel data, final boolean fix) {
    final Ref<Boolean> resultRef = new Ref<>();
    final WebSphereLibertyConfigAccessor libertyConfigAccessor = data.getLibertyConfigAccessor();
    (libertyConfigAccessor.new Processor() {
      @Override
      protected boolean doProcess(final Element rootElement) {
        boolean result = true;
        final Element featureManager = getOrCreateChild(rootElement, FEATURE_MANAGER_ELEMENT);
        Element ejbLite = null;
        for (Element feature : getChildren(featureManager, FEATURE_ELEMENT)) {
          // Stops at the first feature found in the set, so ejb-3.2 alone passes just as
          // ejbLite-3.1 does.
          if (ejbFeatures.contains(feature.getText())) {
            ejbLite = feature;
            break;
          }
        }
        if (ejbLite == null) {
          result = false;
          ejbLite = new Element(FEATURE_ELEMENT);
          // When none is present, ejbLite-3.1 is the feature added.
          ejbLite.addContent(EJB_LITE_TEXT);
          featureManager.addContent(ejbLite);
        }
        resultRef.set(result);
        return !result && fix;
      }
    }).silentProcess();
    return resultRef.get();
  }
}
