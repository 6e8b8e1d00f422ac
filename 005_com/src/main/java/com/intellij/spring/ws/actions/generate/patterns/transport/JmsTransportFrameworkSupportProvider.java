/*
 * Describes the JMS transport pattern. It declares no libraries and builds six live template
 * entries from ids in the global template settings, each tied to the module and a localized
 * caption. The entries are created in one order but added to the list in another, and callers see
 * the added order. One lazily created instance is shared by all callers.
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

public class JmsTransportFrameworkSupportProvider extends AbstractFrameworkSupportProvider {
  @NonNls private static final String JMS_TRANSPORT_STRING_ID = "jms_transport";
  /**
   * Filled on the first getInstance call and returned on every later call.
   */
  private static JmsTransportFrameworkSupportProvider myInstance;

  private JmsTransportFrameworkSupportProvider() {
  }

  public static JmsTransportFrameworkSupportProvider getInstance() {
    if (myInstance == null) {
      myInstance = new JmsTransportFrameworkSupportProvider();
    }
    return myInstance;
  }

  public LibrariesInfo getLibrariesInfo(Module module) {
    // Passes an empty library array, so this pattern adds no libraries; the string id tags the JMS
    // transport.
    return new LibrariesInfo(LibraryInfo.EMPTY_ARRAY, module, JMS_TRANSPORT_STRING_ID);
  }

  public List<TemplateInfo> getTemplateInfos(Module module) {
    // A new list is built on each call, so callers never share one list.
    final List<TemplateInfo> infos = new LinkedList<TemplateInfo>();
    final TemplateSettings settings = TemplateSettings.getInstance();

    // Only the endpoint entry passes false as the last flag; the other five entries pass true.
    final TemplateInfo payloadEndpoint = new TemplateInfo(
      module, settings.getTemplateById("payloadEndpoint"), message("spring.patterns.payload.endpoint"), null, false
    );

    final TemplateInfo messageFactory = new TemplateInfo(
      module, settings.getTemplateById("messageFactory"), message("spring.ws.patterns.message.factory"), null, true
    );

    final TemplateInfo messageListener = new TemplateInfo(
      module, settings.getTemplateById("messageListener"), message("spring.ws.patterns.message.listener"), null, true
    );

    final TemplateInfo connectionFactory = new TemplateInfo(
      module, settings.getTemplateById("connectionFactory"), message("spring.ws.patterns.connection.factory"), null, true
    );

    final TemplateInfo soapMessageDispatcher = new TemplateInfo(
      module, settings.getTemplateById("soapMessageDispatcher"), message("spring.ws.patterns.soap.message.dispatcher"), null, true
    );

    // The caption key for this entry is the SOAP message listener container key, which differs
    // from the plain message listener key used above.
    final TemplateInfo messageListenerContainer = new TemplateInfo(
      module,
      settings.getTemplateById("messageListenerContainer"),
      message("spring.ws.patterns.soap.message.listener.container"),
      null, true
    );

    // The added order puts the connection factory second, ahead of the message factory, although
    // the connection factory is created fourth. The full order is endpoint, connection factory,
    // message factory, dispatcher, listener, listener container.
    infos.add(payloadEndpoint);
    infos.add(connectionFactory);
    infos.add(messageFactory);
    infos.add(soapMessageDispatcher);
    infos.add(messageListener);
    infos.add(messageListenerContainer);
    return infos;
  }

  public String getDescription() {
    return message("spring.ws.patterns.jms.transport");
  }
}
