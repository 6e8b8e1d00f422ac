/*
 * Reports errors on Spring beans XML files that define Spring Web Services beans but whose
 * transport setup looks incomplete. checkFileElement first looks for a MessageDispatcherServlet
 * among the module's web facets. If one is found, the file's name and WEB-INF location are checked
 * against that servlet's name. Otherwise the Spring model for the file is searched for a bean of
 * any of four transport classes. If none is found, one error goes on the root element, together
 * with the quick fixes that getLocalFixes collects into a set.
 */
package com.intellij.spring.ws.inspections.configuration;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.xml.XmlFile;
import com.intellij.spring.CommonSpringModel;
import com.intellij.spring.SpringManager;
import com.intellij.spring.model.highlighting.dom.SpringBeanInspectionBase;
import com.intellij.spring.model.utils.SpringModelSearchers;
import com.intellij.spring.model.xml.beans.Beans;
import com.intellij.spring.ws.SpringWebServicesBundle;
import com.intellij.spring.ws.util.SpringWebServicesUtil;
import com.intellij.util.containers.hash.HashSet;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomJavaUtil;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;

import java.util.Collection;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringWebServicesConfigurationsInspection extends SpringBeanInspectionBase {

  /**
   * Returns without reporting when the file has no module, when MessageDispatcherServlet cannot be
   * resolved from the file, or when no Spring Web Services beans are defined. These checks run
   * before the web facets are searched.
   */
  public void checkFileElement(final DomFileElement<Beans> domFileElement, final DomElementAnnotationHolder holder) {
    final Module module = domFileElement.getModule();
    if (module == null) return;
    
    final PsiClass messageDispatcherServletClass = DomJavaUtil.findClass("org.springframework.ws.transport.http.MessageDispatcherServlet", domFileElement);
    if (messageDispatcherServletClass == null) return;

    if (!SpringWebServicesUtil.isSpringWebServiceBeansDefined(domFileElement)) return;

    final Collection<WebFacet> facets = WebFacet.getInstances(module);
    final Servlet messageDispatcherServlet = SpringWebServicesUtil.getMessageDispatcherServlet(facets);

    // A declared MessageDispatcherServlet counts as the transport, so only the file's naming and
    // placement are checked in this branch.
    if (messageDispatcherServlet != null) {
      checkFileNameAndLocation(domFileElement, holder, messageDispatcherServlet);
    } else {
      final XmlFile xmlFile = domFileElement.getFile();
      final SpringManager springManager = SpringManager.getInstance(xmlFile.getProject());
      final CommonSpringModel model = springManager.getSpringModelByFile(xmlFile);
      // Without a Spring model the bean searches cannot run, so nothing is reported.
      if (model == null) return;
      if (!isSpringWebServiceTransportConfigured(domFileElement, model)) {
        holder.createProblem(domFileElement.getRootElement(), HighlightSeverity.ERROR,
                             SpringWebServicesBundle.message("SpringWebServicesConfigurationsInspection.transport.is.not.configured"),
                             getLocalFixes(domFileElement, module));
      }
    }
  }

  /**
   * The three transport fixes are always added; the web.xml servlet fix is added only when
   * registerMessageDispatcherServletInWebXmlFix finds its conditions met.
   */
  private static LocalQuickFix[] getLocalFixes(@NotNull final DomFileElement<Beans> domFileElement, @NotNull final Module module) {
    final Set<LocalQuickFix> fixes = new HashSet<LocalQuickFix>();
    final XmlFile xmlFile = domFileElement.getFile();
    registerMessageDispatcherServletInWebXmlFix(fixes, xmlFile);
    registerJmsTransportFix(fixes, xmlFile);
    registerEmailTransportFix(fixes, xmlFile);
    registerEmbeddedHttpTransportFix(fixes, xmlFile);
    return fixes.toArray(LocalQuickFix.EMPTY_ARRAY);
  }

  private static void registerEmbeddedHttpTransportFix(@NotNull final Set<LocalQuickFix> fixes,
                                                       @NotNull final XmlFile xmlFile) {
    fixes.add(new AddEmbeddedHttpTransportSupportFix(xmlFile));
  }

  private static void registerEmailTransportFix(@NotNull final Set<LocalQuickFix> fixes,
                                                @NotNull final XmlFile xmlFile) {
    fixes.add(new AddEmailTransportSupportFix(xmlFile));
  }

  private static void registerJmsTransportFix(@NotNull final Set<LocalQuickFix> fixes,
                                              @NotNull final XmlFile xmlFile) {
    fixes.add(new AddJmsTransportSupportFix(xmlFile));
  }

  /**
   * For example, "orders-servlet.xml" whose parent directory is WEB-INF, in a module with a web
   * facet root, yields a fix that registers a servlet named "orders". For "-servlet.xml" the
   * derived name is empty, so no fix is added.
   */
  private static void registerMessageDispatcherServletInWebXmlFix(final Set<LocalQuickFix> fixes, final XmlFile xmlFile) {
    final String name = xmlFile.getName();
    if (name.endsWith("-servlet.xml") && isFileInWebInfDirectory(xmlFile)) {
      final WebApp webApp = getWebApp(xmlFile);
      final String servletName = getServletName(name);
      if (webApp != null && !StringUtil.isEmptyOrSpaces(servletName)) {
        fixes.add(new AddMessageDispatcherServletInWebXmlFix(webApp, servletName));
      }
    }
  }

  @Nullable
  private static WebApp getWebApp(@NotNull final XmlFile xmlFile) {
    // Null when the file belongs to no web facet, which makes the caller skip the servlet fix.
    final WebFacet webFacet = WebUtil.getWebFacet(xmlFile);
    return webFacet == null ? null : webFacet.getRoot();
  }

  @Nullable
  private static String getServletName(@NotNull final String filename) {
    // Uses the first occurrence of the suffix, so "a-servlet.xml" gives "a". A name without the
    // suffix gives null, though the only caller has already checked for it.
    final int index = filename.indexOf("-servlet.xml");
    return index < 0 ? null : filename.substring(0, index);
  }

  /**
   * Any one transport bean is enough. The order only decides how many model searches run before
   * the first match.
   */
  private static boolean isSpringWebServiceTransportConfigured(final DomFileElement<Beans> domFileElement, @NotNull final CommonSpringModel model) {
    if (isEmbeddedHttpServerTransportConfigured(domFileElement, model)) return true;
    if (isWiringUpSpringWebServicesInDispatcherServlet(domFileElement, model)) return true;
    if (isJmsTransportConfigured(domFileElement, model)) return true;
    if (isEmailTransportConfigured(domFileElement, model)) return true;
    return false;
  }

  private static boolean isEmbeddedHttpServerTransportConfigured(final DomFileElement<Beans> domFileElement,
                                                                 final CommonSpringModel model) {
    // Treats an embedded HTTP server factory bean in the model as an HTTP transport.
    return hasBeansOfType(domFileElement, model, "org.springframework.remoting.support.SimpleHttpServerFactoryBean");
  }

  private static boolean isEmailTransportConfigured(final DomFileElement<Beans> domFileElement,
                                                    final CommonSpringModel model) {
    return hasBeansOfType(domFileElement, model, "org.springframework.ws.transport.mail.MailMessageReceiver");
  }

  private static boolean isJmsTransportConfigured(final DomFileElement<Beans> domFileElement,
                                            @NotNull final CommonSpringModel model) {
    // Searches by the abstract JMS listener container class, so a bean counts here only if
    // doesBeanExist accepts it as matching that class.
    return hasBeansOfType(domFileElement, model, "org.springframework.jms.listener.AbstractJmsListeningContainer");
  }

  private static boolean isWiringUpSpringWebServicesInDispatcherServlet(final DomFileElement<Beans> domFileElement,
                                                                        @NotNull final CommonSpringModel model) {
    // A message receiver handler adapter bean means the services are wired into a
    // DispatcherServlet rather than a MessageDispatcherServlet.
    return hasBeansOfType(domFileElement, model, "org.springframework.ws.transport.http.WebServiceMessageReceiverHandlerAdapter");
  }

  private static boolean hasBeansOfType(final DomFileElement<Beans> domFileElement,
                                           final CommonSpringModel model, final String fqn) {
    // If the class cannot be resolved from the file, the result is false and the model is not
    // searched.
    final PsiClass checkedClass = DomJavaUtil.findClass(fqn, domFileElement);
    return checkedClass != null && SpringModelSearchers.doesBeanExist(model, checkedClass);
  }

  private static void checkFileNameAndLocation(@NotNull final DomFileElement<Beans> domFileElement,
                                               @NotNull final DomElementAnnotationHolder holder,
                                               @NotNull final Servlet messageDispatcherServlet) {
    // If contextConfigurationLocation is specified we don't want to verify filename and location of application context file
    if (SpringWebServicesUtil.getContextConfigurationParam(messageDispatcherServlet) != null) {
      return;
    }

    final XmlFile xmlFile = domFileElement.getFile();
    // An empty or blank servlet name skips both checks, since no expected file name can be
    // derived.
    final String servletName = messageDispatcherServlet.getServletName().getStringValue();
    if (!StringUtil.isEmptyOrSpaces(servletName)) {
      final String expectedFileName = SpringWebServicesUtil.getApplicationContextFileName(servletName);
      final String actualFileName = xmlFile.getName();
      // The expected name comes from SpringWebServicesUtil. A file with the expected name is then
      // also required to sit directly in WEB-INF.
      if (expectedFileName.equals(actualFileName)) {
        if (!isFileInWebInfDirectory(xmlFile)) {
          holder.createProblem(domFileElement.getRootElement(), HighlightSeverity.ERROR,
                               SpringWebServicesBundle.message(
                                   "SpringWebServicesConfigurationsInspection.should.be.located.in.web.inf"));
        }
      } else {
        // A name mismatch is reported on its own, without the location check, and the message
        // includes the expected relative path built from the servlet name.
        holder.createProblem(domFileElement.getRootElement(), HighlightSeverity.ERROR,
                             SpringWebServicesBundle.message(
                                 "SpringWebServicesConfigurationsInspection.should.be.configured.with.specific.file.name",
                                 SpringWebServicesUtil.getApplicationContextRelativePath(servletName)));
      }
    }
  }

  /**
   * Only the immediate parent's name is compared, with exact case. A file in a subfolder of
   * WEB-INF, or one with no parent directory, gives false.
   */
  private static boolean isFileInWebInfDirectory(@NotNull final XmlFile xmlFile) {
    final PsiDirectory directory = xmlFile.getParent();
    return directory != null && "WEB-INF".equals(directory.getName());
  }

  @NonNls
  @NotNull
  public String getShortName() {
    // Must stay constant, since it identifies this inspection.
    return "SpringWebServicesConfigurationsInspection";
  }
}
