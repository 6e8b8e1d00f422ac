/*
 * Builds browser URLs for a JSP, JSPX or HTML file that belongs to a web facet, using an
 * application server that is already running with that facet deployed. getUrls first computes the
 * file's target path inside the deployment. It then expands that path through the facet's
 * servlet-mapping URL patterns into candidate paths. Finally it asks the server integration's
 * deployed-file URL provider to turn each candidate into a URL. canHandleElement decides which
 * files this provider applies to, and getUrls throws BrowserException when no facet is configured
 * or no suitable server is found.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.execution.ExecutionManager;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.ide.browsers.OpenInBrowserRequest;
import com.intellij.ide.browsers.WebBrowserUrlProvider;
import com.intellij.j2ee.openapi.ex.DeploymentManagerEx;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.appServerIntegrations.AppServerDeployedFileUrlProvider;
import com.intellij.javaee.appServerIntegrations.ApplicationServerUrlMapping;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.JspDeploymentManager;
import com.intellij.javaee.model.xml.web.ServletMapping;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.execution.J2EEProcess;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.javaee.web.CommonServlet;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.lang.Language;
import com.intellij.lang.StdLanguages;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.fileTypes.PlainTextLanguage;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Url;
import com.intellij.util.Urls;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.xml.util.HtmlUtil;

import gnu.trove.THashSet;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JspWebBrowserUrlProvider extends WebBrowserUrlProvider implements DumbAware {
  @Override
  @NotNull
  public Collection<Url> getUrls(@NotNull OpenInBrowserRequest request) throws BrowserException {
    Project project = request.getProject();
    final WebFacet webFacet = WebUtil.getWebFacet(request.getVirtualFile(), project);
    if (webFacet == null) {
      throw new BrowserException(J2EEBundle.message("browser.web.faced.not.configured"));
    }

    // The target path is computed inside a read action because it reads the PSI file and the facet
    // model. A null path skips the server search entirely and ends in the "no suitable
    // configuration" exception.
    final String relativePath = ReadAction.compute(() -> JspDeploymentManager.getInstance().computeRelativeTargetPath(request.getFile(), webFacet));
    if (relativePath != null) {
      Set<String> urlPatterns = processServletMappingUrlPatterns(relativePath, webFacet);
      for (ProcessHandler handler : ExecutionManager.getInstance(project).getRunningProcesses()) {
        // Only live J2EE processes that have already been notified as started are considered. The
        // first one that has a deployment model for this facet decides the result, and later
        // processes are not examined even if that result is empty.
        if (!handler.isProcessTerminated() && !handler.isProcessTerminating() && handler.isStartNotified() && handler instanceof J2EEProcess) {
          J2EEServerInstance serverInstance = ((J2EEProcess)handler).getServerInstance();
          CommonModel commonModel = serverInstance.getCommonModel();
          DeploymentModel deploymentModel = DeploymentManagerEx.getInstanceEx(project).getModelForFacet(commonModel, webFacet);
          if (deploymentModel != null) {
            AppServerDeployedFileUrlProvider deployedFileUrlProvider = (AppServerDeployedFileUrlProvider)commonModel.getIntegration().getDeployedFileUrlProvider();
            Set<Url> urls = new THashSet<>();
            for (String urlPattern : urlPatterns) {
              String url;
              // Providers that implement ApplicationServerUrlMapping also receive the facet, while
              // other providers map from the server, the deployment and the pattern alone.
              if (deployedFileUrlProvider instanceof ApplicationServerUrlMapping) {
                url = ((ApplicationServerUrlMapping)deployedFileUrlProvider).getUrlForDeployedFile(serverInstance, deploymentModel, webFacet, urlPattern);
              }
              else {
                url = deployedFileUrlProvider.getUrlForDeployedFile(serverInstance, deploymentModel, urlPattern);
              }
              if (url != null) {
                // Urls.parseFromIdea may yield null, which addIfNotNull drops; the set also
                // removes duplicate URLs coming from different patterns.
                ContainerUtil.addIfNotNull(urls, Urls.parseFromIdea(url));
              }
            }
            return urls;
          }
        }
      }
    }
    throw new BrowserException(J2EEBundle.message("browser.no.suitable.configuration.running"));
  }

  /**
   * With no servlet mappings, or no web.xml root at all, the file path itself is the only
   * candidate. Otherwise each mapping whose servlet name resolves contributes one candidate per
   * non-null trimmed pattern that getPath can translate. The result can therefore be empty, and
   * then getUrls returns no URLs for that server.
   */
  @NotNull
  private static Set<String> processServletMappingUrlPatterns(@NotNull String path, @NotNull WebFacet facet) {
    List<ServletMapping> mappings = ReadAction.compute(() -> {
      WebApp root = facet.getRoot();
      return root == null ? Collections.<ServletMapping>emptyList() : root.getServletMappings();
    });
    if (mappings.isEmpty()) {
      return Collections.singleton(path);
    }

    Set<String> paths = new THashSet<>();
    for (ServletMapping servletMapping : mappings) {
      CommonServlet servlet = servletMapping.getServletName().getValue();
      if (servlet != null) {
        for (GenericDomValue<String> pattern : servletMapping.getUrlPatterns()) {
          String value = pattern.getValue();
          if (value != null) {
            ContainerUtil.addIfNotNull(paths, getPath(path, value.trim()));
          }
        }
      }
    }
    return paths;
  }

  @Nullable
  private static String getPath(@NotNull String filePath, @NotNull String servletMapping) {
    if (servletMapping.startsWith("/")) {
      if (servletMapping.endsWith("/*")) {
        return servletMapping.substring(0, servletMapping.lastIndexOf("/*")) + filePath;
      }

      if (servletMapping.endsWith("*")) {
        // todo support file
      }
      else if (!servletMapping.contains("*")) {
        // todo support file
      }
    }
    if (servletMapping.startsWith("*.")) {
      // For "*.do" this yields "do"; a bare "*." leaves an empty extension and falls through to
      // null.
      String extension = servletMapping.substring(servletMapping.indexOf("*.") + 2);
      if (StringUtil.isNotEmpty(extension)) {
        int index = filePath.lastIndexOf('.');
        // A path without any dot keeps its full text and simply gets the new extension appended.
        String nameWithoutExtension = index < 0 ? filePath : filePath.substring(0, index);
        return nameWithoutExtension + "." + extension;
      }
    }
    return null;
  }

  @Override
  public boolean canHandleElement(@NotNull OpenInBrowserRequest request) {
    // Plain-text files are never handled. JSP and JSPX files are always handled, even without a
    // web facet, in which case getUrls later throws. HTML files are handled only when they belong
    // to a web facet.
    Language language = request.getFile().getViewProvider().getBaseLanguage();
    if (language == PlainTextLanguage.INSTANCE) {
      return false;
    }
    if (StdLanguages.JSP == language || StdFileTypes.JSPX.getLanguage() == language) {
      return true;
    }

    if (HtmlUtil.isHtmlFile(request.getFile())) {
      return WebUtil.getWebFacet(request.getVirtualFile(), request.getProject()) != null;
    }

    return false;
  }
}
