/*
 * Reads the HTTP port of a WebSphere Liberty server from its configuration, with one cached
 * instance per server home and server name. get creates or reuses an instance through the factory
 * and supplies the model's default port as the fallback. getPort parses the file through the
 * accessor, and getStamp exposes the accessor's stamp to the JavaeePortConfig base.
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
  private static final Factory<WebSphereModel> ourFactory = new Factory<WebSphereModel>() {
    @NotNull
    public CachedConfig.Key createKey(final WebSphereModel data) {
      return new CachedConfig.Key(data.getHome(), data.SERVER_NAME);
    }

    @NotNull
    public WebSpherePortConfig createConfig(final WebSphereModel data) {
      return new WebSpherePortConfig(data);
    }
  };
  /**
   * Built once from the model given to the factory. getPort ignores its own model argument and
   * reads through this accessor.
   */
  private final WebSphereLibertyConfigAccessor myAccessor;

  private WebSpherePortConfig(final WebSphereModel model) {
    myAccessor = new WebSphereLibertyConfigAccessor(model);
  }

  @Override
  protected int getPort(JavaeeServerModel model) {
    // Starts at Integer.MAX_VALUE and is returned unchanged when no endpoint gives a port or
    // doProcess never runs.
    final Ref<Integer> resultRef = new Ref<>(Integer.MAX_VALUE);
    myAccessor.new Processor() {
      @Override
      protected boolean doProcess(final Element rootElement) {
        for (Element httpEndpoint : getChildren(rootElement, "httpEndpoint")) {
          final String host = httpEndpoint.getAttributeValue("host");
          // Only endpoints with no host, localhost or * are considered. The first one with a
          // numeric httpPort wins: httpPort="9080" gives 9080, while a missing or non-numeric
          // value is skipped.
          if (host == null || host.equals("localhost") || host.equals("*")) {
            try {
              resultRef.set(Integer.parseInt(httpEndpoint.getAttributeValue("httpPort")));
            }
            catch (NumberFormatException ignored) {
              continue;
            }
            return false;
          }
        }
        return false;
      }
    }.silentProcess();

    return resultRef.get();
  }

  @Override
  protected long getStamp(JavaeeServerModel data) {
    return myAccessor.getStamp();
  }

  public static int get(final WebSphereModel model) {
    return get(ourFactory, model, model.getDefaultPort());
  }
}
