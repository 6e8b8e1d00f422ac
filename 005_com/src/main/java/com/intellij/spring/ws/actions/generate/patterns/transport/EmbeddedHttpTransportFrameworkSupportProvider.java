/*
 * Describes the embedded HTTP server transport pattern. It declares no libraries, and it builds
 * four live template entries from ids in the global template settings, each tied to the module and
 * a localized caption. One lazily created instance is shared by all callers.
 */
package com.intellij.spring.ws.actions.generate.patterns.transport;

import com.intellij.codeInsight.template.impl.TemplateSettings;
import com.intellij.facet.ui.libraries.LibraryInfo;
import com.intellij.openapi.module.Module;
import com.intellij.spring.model.actions.patterns.frameworks.AbstractFrameworkSupportProvider;
import com.intellij.spring.model.actions.patterns.frameworks.ui.LibrariesInfo;
import com.intellij.spring.model.actions.patterns.frameworks.ui.TemplateInfo;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NonNls;

import static com.intellij.spring.ws.SpringWebServicesBundle.message;

public class EmbeddedHttpTransportFrameworkSupportProvider extends AbstractFrameworkSupportProvider {
  @NonNls private static final String EMBEDDED_HTTP_TRANSPORT_STRING_ID = "embedded_http_transport";
  /**
   * Filled on the first getInstance call and returned on every later call.
   */
  private static EmbeddedHttpTransportFrameworkSupportProvider myInstance;

  private EmbeddedHttpTransportFrameworkSupportProvider() {
  }

  public static EmbeddedHttpTransportFrameworkSupportProvider getInstance() {
    if (myInstance == null) {
      myInstance = new EmbeddedHttpTransportFrameworkSupportProvider();
    }
    return myInstance;
  }

  public LibrariesInfo getLibrariesInfo(Module module) {
    // Passes an empty library array, so nothing is added to the module's libraries; the string id
    // tags this transport.
    return new LibrariesInfo(LibraryInfo.EMPTY_ARRAY, module, EMBEDDED_HTTP_TRANSPORT_STRING_ID);
  }

  public List<TemplateInfo> getTemplateInfos(Module module) {
    // A new list is built on each call, so callers never share one list.
    final List<TemplateInfo> infos = new LinkedList<TemplateInfo>();
    final TemplateSettings settings = TemplateSettings.getInstance();

    // Only the endpoint entry passes false as the last flag; the message factory, dispatcher and
    // HTTP server factory bean entries pass true.
    final TemplateInfo payloadEndpoint = new TemplateInfo(
      module, settings.getTemplateById("payloadEndpoint"), message("spring.patterns.payload.endpoint"), null, false
    );

    final TemplateInfo messageFactory = new TemplateInfo(
      module, settings.getTemplateById("messageFactory"), message("spring.ws.patterns.message.factory"), null, true
    );

    final TemplateInfo soapMessageDispatcher = new TemplateInfo(
      module, settings.getTemplateById("soapMessageDispatcher"), message("spring.ws.patterns.soap.message.dispatcher"), null, true
    );

    final TemplateInfo httpServerFactoryBean = new TemplateInfo(
      module, settings.getTemplateById("httpServerFactoryBean"), message("spring.ws.patterns.http.server.factory.bean"), null, true
    );

    // Callers see the entries in this order: endpoint, message factory, SOAP dispatcher, HTTP
    // server factory bean.
    infos.add(payloadEndpoint);
    infos.add(messageFactory);
    infos.add(soapMessageDispatcher);
    infos.add(httpServerFactoryBean);
    return infos;
  }

  public String getDescription() {
    return message("spring.ws.patterns.embedded.http.server.transport");
  }
}
