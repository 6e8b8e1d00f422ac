/*
 * Checks a local WebSphere Liberty server's configuration for two prerequisites, the local
 * connector with an mbean application-monitor trigger and an EJB feature, and caches the answers
 * per server. getStamp gives CachedConfig the accessor's stamp, and update recomputes both flags
 * without writing anything. The public check methods turn a cached false into a run-configuration
 * warning or error. Its quick fix reruns the same check with writing enabled, which adds the
 * missing elements to the server configuration.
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
  private static final @NonNls String FEATURE_MANAGER_ELEMENT = "featureManager";
  private static final @NonNls String FEATURE_ELEMENT = "feature";
  private static final @NonNls String LOCAL_CONNECTOR_TEXT = "localConnector-1.0";
  @NonNls private static final String EJB_LITE_TEXT = "ejbLite-3.1";
  private static final @NonNls String APPLICATION_MONITOR_ELEMENT = "applicationMonitor";
  private static final @NonNls String UPDATE_TRIGGER_ATTRIBUTE = "updateTrigger";
  private static final @NonNls String MBEAN_ATTRIBUTE_VALUE = "mbean";

  /**
   * Any one of these feature names counts as EJB support. If none of them is listed, ejbLite-3.1
   * is added.
   */
  private static final Set<String> ejbFeatures = ContainerUtil.set("webProfile-6.0", "webProfile-7.0", "webProfile-8.0",
                                                                   "zosLocalAdapters-1.0", EJB_LITE_TEXT, "ejbLite-3.2",
                                                                   "ejb-3.2", "ejbHome-3.2", "ejbPersistentTimer-3.2", "ejbRemote-3.2",
                                                                   "javaee-7.0");

  /**
   * Shared by all servers and keyed by home directory and SERVER_NAME from createKey, so two
   * models with the same pair share one config object.
   */
  private static final Map<Key, WebSphereLibertyConfig> ourCache = new HashMap<>();
  private static final Factory<WebSphereLocalModel, WebSphereLibertyConfig> ourFactory =
    new Factory<WebSphereLocalModel, WebSphereLibertyConfig>() {
      @Override
      public @NotNull Key createKey(WebSphereLocalModel data) {
        return new Key(data.getHome(), data.SERVER_NAME);
      }

      @Override
      public @NotNull WebSphereLibertyConfig createConfig(WebSphereLocalModel data) {
        return new WebSphereLibertyConfig();
      }
    };

  /**
   * Three states: null when the processor never set a result, which makes the check methods raise
   * nothing.
   */
  private Boolean myJmxAdminEnabled;
  private Boolean myEjbFeatureEnabled;

  private static @Nullable WebSphereLibertyConfig getInstance(WebSphereLocalModel data) {
    return get(ourCache, ourFactory, data);
  }

  @Override
  protected long getStamp(WebSphereLocalModel data) {
    return data.getLibertyConfigAccessor().getStamp();
  }

  @Override
  protected void update(WebSphereLocalModel data) {
    // With false, doProcess always returns false, so a refresh only records whether anything would
    // have to change.
    myJmxAdminEnabled = doCheckJmxAdmin(data, false);
    myEjbFeatureEnabled = doCheckEjbFeature(data, false);
  }

  public static void checkJmxAdmin(final WebSphereLocalModel data) throws RuntimeConfigurationWarning {
    WebSphereLibertyConfig config = getInstance(data);
    Boolean isEnabled = config == null ? null : config.myJmxAdminEnabled;
    // Only an explicit false raises the warning; null, or a missing config, passes. The fix lambda
    // reruns the check with processFiles set to true.
    if (isEnabled != null && !Boolean.TRUE.equals(isEnabled)) {
      throw new RuntimeConfigurationWarning(
        WebSphereBundle.message("error.jmx.administration.should.be.enabled"),
        () -> doCheckJmxAdmin(data, true)
      );
    }
  }

  public static void checkEjbFeature(WebSphereLocalModel data) throws RuntimeConfigurationError {
    WebSphereLibertyConfig config = getInstance(data);
    Boolean ejbLiteEnabled = config == null ? null : config.myEjbFeatureEnabled;
    // Same rule as the JMX check, but a missing EJB feature is reported as an error instead of a
    // warning.
    if (ejbLiteEnabled != null && !Boolean.TRUE.equals(ejbLiteEnabled)) {
      throw new RuntimeConfigurationError(
        WebSphereBundle.message("error.ejb.feature.should.be.enabled"),
        () -> doCheckEjbFeature(data, true)
      );
    }
  }

  private static @Nullable Boolean doCheckJmxAdmin(final WebSphereLocalModel data, boolean processFiles) {
    final Ref<Boolean> result = Ref.create();
    final WebSphereLibertyConfigAccessor config = data.getLibertyConfigAccessor();
    config.new Processor() {
      @Override
      protected boolean doProcess(Element element) {
        boolean changed = false;
        // If featureManager has to be created here, it has no feature children, so the connector
        // is added below and changed becomes true.
        Element featureManager = getOrCreateChild(element, FEATURE_MANAGER_ELEMENT);
        Element localConnectorFeature = null;
        // Matching uses the exact element text, so a differently versioned or padded connector
        // feature is not recognised.
        for (Element feature : getChildren(featureManager, FEATURE_ELEMENT)) {
          if (LOCAL_CONNECTOR_TEXT.equals(feature.getText())) {
            localConnectorFeature = feature;
            break;
          }
        }

        if (localConnectorFeature == null) {
          changed = true;
          localConnectorFeature = new Element(FEATURE_ELEMENT);
          localConnectorFeature.addContent(LOCAL_CONNECTOR_TEXT);
          featureManager.addContent(localConnectorFeature);
        }

        // A newly created applicationMonitor has no updateTrigger, so it also counts as a change.
        // Any value other than mbean, or none, is overwritten.
        Element applicationMonitor = getOrCreateChild(element, APPLICATION_MONITOR_ELEMENT);
        final String updateTrigger = applicationMonitor.getAttributeValue(UPDATE_TRIGGER_ATTRIBUTE);
        if (!MBEAN_ATTRIBUTE_VALUE.equals(updateTrigger)) {
          changed = true;
          applicationMonitor.setAttribute(UPDATE_TRIGGER_ATTRIBUTE, MBEAN_ATTRIBUTE_VALUE);
        }

        // result is true only when nothing had to be added or altered, for example connector
        // present and trigger already mbean. The return value requests keeping the edits only when
        // processFiles is set.
        result.set(!changed);
        return changed && processFiles;
      }
    }.silentProcess();
    // Null if doProcess never ran.
    return result.get();
  }

  private static @Nullable Boolean doCheckEjbFeature(final WebSphereLocalModel data, boolean processFiles) {
    final Ref<Boolean> result = Ref.create();
    final WebSphereLibertyConfigAccessor config = data.getLibertyConfigAccessor();
    config.new Processor() {
      @Override
      protected boolean doProcess(Element element) {
        boolean changed = false;
        Element featureManager = getOrCreateChild(element, FEATURE_MANAGER_ELEMENT);
        Element ejbLiteFeature = null;
        for (Element feature : getChildren(featureManager, FEATURE_ELEMENT)) {
          // The first listed EJB feature ends the search; for example, webProfile-7.0 alone
          // satisfies the check.
          if (ejbFeatures.contains(feature.getText())) {
            ejbLiteFeature = feature;
            break;
          }
        }

        if (ejbLiteFeature == null) {
          changed = true;
          ejbLiteFeature = new Element(FEATURE_ELEMENT);
          // Only ejbLite-3.1 is ever added, regardless of which versions other features use.
          ejbLiteFeature.addContent(EJB_LITE_TEXT);
          featureManager.addContent(ejbLiteFeature);
        }
        // As in the JMX check: true only when an EJB feature was already present.
        result.set(!changed);
        return changed && processFiles;
      }
    }.silentProcess();
    return result.get();
  }
}
