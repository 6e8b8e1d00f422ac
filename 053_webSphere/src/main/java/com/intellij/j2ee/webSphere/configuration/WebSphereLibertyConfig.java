/*
 * Checks a WebSphere Liberty server configuration for a local connector feature, an mbean update
 * trigger and an EJB feature, and can add any that are missing. Instances are cached per server
 * home and server name. update recomputes both stored results from the file, and getStamp passes
 * the accessor's stamp to the CachedConfig base. Each check walks the XML root inside an accessor
 * Processor and records whether everything was already present. The public methods turn a false
 * result into a warning or an error whose quick fix reruns the same check with fix set.
 */
package com.intellij.j2ee.webSphere.configuration;

import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationWarning;
import com.intellij.j2ee.webSphere.WebSphereBundle;
import com.intellij.j2ee.webSphere.runDebug.configuration.WebSphereLocalModel;
import com.intellij.javaee.oss.util.CachedConfig;
import com.intellij.openapi.util.Ref;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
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
   * Any one of these feature names counts as EJB support. When none is present, ejbLite-3.1 is the
   * feature that gets added.
   */
  private static final Set<String> ejbFeatures =
    new HashSet<>(Arrays.asList("webProfile-6.0", "webProfile-7.0", "zosLocalAdapters-1.0", "ejbLite-3.1", "ejbLite-3.2", "ejb-3.2", "ejbHome-3.2",
           "ejbPersistentTimer-3.2", "ejbRemote-3.2", "javaee-7.0"));

  /**
   * Shared cache keyed by server home plus server name, so two servers under one home get separate
   * instances. The factory creates an empty config, which update fills in.
   */
  private static final Map<Key, WebSphereLibertyConfig> ourCache = new HashMap<>();
  private static final Factory<WebSphereLocalModel, WebSphereLibertyConfig> ourFactory = new Factory<WebSphereLocalModel, WebSphereLibertyConfig>() {
        @NotNull
        public Key createKey(WebSphereLocalModel data) {
          return new Key(data.getHome(), data.SERVER_NAME);
        }

        @NotNull
        public WebSphereLibertyConfig createConfig(WebSphereLocalModel data) {
          return new WebSphereLibertyConfig();
        }
      };

  /**
   * Null means no result. This happens when there is no instance, or when the processor never ran
   * doProcess. The check methods then raise nothing.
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
    // Both checks pass fix as false here, so their doProcess returns false during a cache refresh.
    myJmxAdminEnabled = doCheckJmxAdmin(data, false);
    myEjbFeatureEnabled = doCheckEjbFeature(data, false);
  }

  public static void checkJmxAdmin(final WebSphereLocalModel data) throws RuntimeConfigurationWarning {
    final WebSphereLibertyConfig instance = getInstance(data);
    final Boolean jmxAdminEnabled = instance == null ? null : instance.myJmxAdminEnabled;
    // Only an explicit FALSE raises the warning; a null result passes silently. The quick fix runs
    // the check again on the same model with fix set to true.
    if (jmxAdminEnabled != null && !Boolean.TRUE.equals(jmxAdminEnabled)) {
      throw new RuntimeConfigurationWarning(WebSphereBundle.message("error.jmx.administration.should.be.enabled"), () -> doCheckJmxAdmin(data, true));
    }
  }

  public static void checkEjbFeature(final WebSphereLocalModel data) throws RuntimeConfigurationError {
    final WebSphereLibertyConfig instance = getInstance(data);
    final Boolean ejbLiteEnabled = instance == null ? null : instance.myEjbFeatureEnabled;
    // Same rule as checkJmxAdmin, except that a missing EJB feature is reported as an error, not a
    // warning.
    if (ejbLiteEnabled != null && !Boolean.TRUE.equals(ejbLiteEnabled)) {
      throw new RuntimeConfigurationError(WebSphereBundle.message("error.ejb.feature.should.be.enabled"), () -> doCheckEjbFeature(data, true));
    }
  }

  @Nullable
  private static Boolean doCheckJmxAdmin(final WebSphereLocalModel data, boolean fix) {
    final Ref<Boolean> resultRef = new Ref<Boolean>();
    data.getLibertyConfigAccessor().new Processor() {
      @Override
      protected boolean doProcess(final Element rootElement) {
        boolean result = true;

        // After this call a featureManager element exists, either found or newly added, so a
        // feature can be appended to it.
        final Element featureManager = getOrCreateChild(rootElement, FEATURE_MANAGER_ELEMENT);
        Element localConnector = null;
        for (Element feature : getChildren(featureManager, FEATURE_ELEMENT)) {
          // The match is on the element's exact text, so "localConnector-1.0" counts but the same
          // name with surrounding spaces does not.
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

        // This is checked even when the connector was already missing, so a single fix run repairs
        // both settings.
        final Element applicationMonitor = getOrCreateChild(rootElement, APPLICATION_MONITOR_ELEMENT);
        final String updateTrigger = applicationMonitor.getAttributeValue(UPDATE_TRIGGER_ATTRIBUTE);
        if (!MBEAN_ATTRIBUTE_VALUE.equals(updateTrigger)) {
          result = false;

          applicationMonitor.setAttribute(UPDATE_TRIGGER_ATTRIBUTE, MBEAN_ATTRIBUTE_VALUE);
        }

        resultRef.set(result);
        // Returns true only when something was missing and fix was requested. For example, if the
        // connector is present and updateTrigger is "polled" with fix false, the result is false
        // and the method returns false.
        return !result && fix;
      }
    }.silentProcess();
    // Stays null if doProcess never ran.
    return resultRef.get();
  }

  @Nullable
  private static Boolean doCheckEjbFeature(final WebSphereLocalModel data, boolean fix) {
    final Ref<Boolean> resultRef = new Ref<Boolean>();
    data.getLibertyConfigAccessor().new Processor() {
      @Override
      protected boolean doProcess(final Element rootElement) {
        boolean result = true;

        final Element featureManager = getOrCreateChild(rootElement, FEATURE_MANAGER_ELEMENT);
        Element ejbLite = null;
        for (Element feature : getChildren(featureManager, FEATURE_ELEMENT)) {
          if (ejbFeatures.contains(feature.getText())) {
            ejbLite = feature;
            break;
          }
        }

        if (ejbLite == null) {
          result = false;

          ejbLite = new Element(FEATURE_ELEMENT);
          ejbLite.addContent(EJB_LITE_TEXT);
          featureManager.addContent(ejbLite);
        }

        resultRef.set(result);
        // Same return rule as doCheckJmxAdmin: true only when the EJB feature was missing and fix
        // was requested.
        return !result && fix;
      }
    }.silentProcess();
    return resultRef.get();
  }
}
