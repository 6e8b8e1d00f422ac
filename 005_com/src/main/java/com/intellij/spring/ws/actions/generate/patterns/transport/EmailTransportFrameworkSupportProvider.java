/*
 * Describes the email transport pattern. It declares no libraries, and it builds four live
 * template entries by looking up ids in the global template settings and pairing each with the
 * module and a localized caption. One lazily created instance serves every caller.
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

public class EmailTransportFrameworkSupportProvider extends AbstractFrameworkSupportProvider {
  @NonNls private static final String EMAIL_TRANSPORT_STRING_ID = "email_transport";
  /**
   * Filled on the first getInstance call and returned on every later call.
   */
  private static EmailTransportFrameworkSupportProvider myInstance;

  private EmailTransportFrameworkSupportProvider() {
  }

  public static EmailTransportFrameworkSupportProvider getInstance() {
    if (myInstance == null) {
      myInstance = new EmailTransportFrameworkSupportProvider();
    }
    return myInstance;
  }

  public LibrariesInfo getLibrariesInfo(Module module) {
    // Passes an empty library array, so this pattern adds no libraries; the string id tags the
    // info for this transport.
    return new LibrariesInfo(LibraryInfo.EMPTY_ARRAY, module, EMAIL_TRANSPORT_STRING_ID);
  }

  public List<TemplateInfo> getTemplateInfos(Module module) {
    // A new list is built on each call, so what one caller does to it does not reach another.
    final List<TemplateInfo> infos = new LinkedList<TemplateInfo>();
    final TemplateSettings settings = TemplateSettings.getInstance();

    // The last flag is false only for this endpoint entry; the three transport bean entries pass
    // true.
    final TemplateInfo payloadEndpoint = new TemplateInfo(
      module, settings.getTemplateById("payloadEndpoint"), message("spring.patterns.payload.endpoint"), null, false
    );

    final TemplateInfo messageFactory = new TemplateInfo(
      module, settings.getTemplateById("messageFactory"), message("spring.ws.patterns.message.factory"), null, true
    );

    final TemplateInfo soapMessageDispatcher = new TemplateInfo(
      module, settings.getTemplateById("soapMessageDispatcher"), message("spring.ws.patterns.soap.message.dispatcher"), null, true
    );

    final TemplateInfo mailMessageReceiver = new TemplateInfo(
      module, settings.getTemplateById("mailMessageReceiver"), message("spring.ws.patterns.mail.message.receiver"), null, true
    );

    // Callers see the entries in this order: endpoint, message factory, SOAP dispatcher, mail
    // receiver.
    infos.add(payloadEndpoint);
    infos.add(messageFactory);
    infos.add(soapMessageDispatcher);
    infos.add(mailMessageReceiver);
    return infos;
  }

  public String getDescription() {
    return message("spring.ws.patterns.email.transport");
  }
}
