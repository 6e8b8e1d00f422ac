/*
 * Finds the local HTTP port of a WebSphere Liberty server by scanning the httpEndpoint elements of
 * its configuration through a per-instance accessor. Instances are cached by server home and
 * server name through ourFactory, and the accessor's stamp is given to the base class as the
 * change marker.
 */
package com.intellij.j2ee.webSphere.configuration;

import com.intellij.j2ee.webSphere.runDebug.configuration.WebSphereModel;
import com.intellij.javaee.oss.server.JavaeePortConfig;
import com.intellij.javaee.oss.server.JavaeeServerModel;
import com.intellij.javaee.oss.util.CachedConfig;
import com.intellij.openapi.util.Ref;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

public class WebSpherePortConfig extends JavaeePortConfig {
  private static final JavaeePortConfig.Factory<WebSphereModel> ourFactory = new Factory<WebSphereModel>() {
    @Override
    @NotNull
    public CachedConfig.Key createKey(final WebSphereModel data) {
      return new CachedConfig.Key(data.getHome(), data.SERVER_NAME);
    }

    @Override
    @NotNull
    public WebSpherePortConfig createConfig(final WebSphereModel data) {
      return new WebSpherePortConfig(data);
    }
  };

  private final WebSphereLibertyConfigAccessor myAccessor;

  private WebSpherePortConfig(final WebSphereModel model) {
    myAccessor = new WebSphereLibertyConfigAccessor(model);
  }

  protected int getPort(final JavaeeServerModel model) {
    // Callers get Integer.MAX_VALUE when no usable endpoint is found.
    final Ref<Integer> resultRef = new Ref<>(Integer.MAX_VALUE);
    (myAccessor.new Processor() {
      @Override
      protected boolean doProcess(final Element rootElement) {
        for (Element httpEndpoint :getChildren(rootElement, "httpEndpoint")) {
          final String host = httpEndpoint.getAttributeValue("host");
          if (host != null && !host.equals("localhost") && !host.equals("*")) continue;
          try {
            // A missing or non-numeric httpPort throws NumberFormatException, which is swallowed
            // so that the next endpoint is tried.
            resultRef.set(Integer.parseInt(httpEndpoint.getAttributeValue("httpPort")));
            return false;
          }
          catch (NumberFormatException ignored) {}
        }
        return false;
      }
    }).silentProcess();
    return resultRef.get();
  }

  @Override
  protected long getStamp(final JavaeeServerModel data) {
    return myAccessor.getStamp();
  }

  public static int get(final WebSphereModel model) {
    // The model's default port is passed to the base lookup as the fallback value.
    return JavaeePortConfig.get(ourFactory, model, model.getDefaultPort());
  }
}
