/*
 * Sets up JSF in a web module by creating or locating a faces-config file and registering it and
 * the Faces servlet in web.xml. createFacesConfigInWriteCommandAction wraps createFacesConfig in a
 * write command. createFacesConfig writes a version template only into a file that does not exist
 * yet, then calls write2WebXml. write2WebXml waits until the project leaves dumb mode and hands
 * off to patchWebXml. patchWebXml lists a non-default config path in the javax.faces.CONFIG_FILES
 * context parameter, then adds the servlet and its *.xhtml mapping when they are absent and
 * web.xml is writable. getDefaultDirectoryForFacesConfig picks a starting directory for a new
 * config file.
 */
package com.intellij.jsf.facet;

import com.intellij.javaee.model.xml.ParamValue;
import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.javaee.model.xml.web.ServletMapping;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jsf.resources.FacesBundle;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.deployment.DeploymentUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.ReadonlyStatusHandler;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.util.descriptors.ConfigFile;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.StringTokenizer;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AddFacesSupportUtil {
  /**
   * Compared against the web-relative URI of the config file; a file at this path is never added
   * to the context parameter.
   */
  @NonNls private static final String FACES_CONFIG_DEFAULT_RELATIVE_PATH = "/WEB-INF/faces-config.xml";
  @NonNls private static final String FACES_SERVLET = "Faces Servlet";
  @NonNls private static final String[] FACES_URL_PATTERNS = new String[]{"*.xhtml"};
  @NonNls private static final String JAVAX_FACES_WEBAPP_FACES_SERVLET = "javax.faces.webapp.FacesServlet";

  private AddFacesSupportUtil() {
  }

  @Nullable
  public static VirtualFile createFacesConfig(final WebFacet webFacet, @Nullable final String version, @NotNull @NonNls final String configFilePath) throws IOException {
    // The path is converted to system separators before java.io.File uses it.
    final File configFile = new File(FileUtil.toSystemDependentName(configFilePath));
    VirtualFile configFileVirtualFile;
    // An existing file keeps its content; only a newly created file receives the template text.
    if (!configFile.exists()) {
      final String templateText = JsfCommonUtils.getFacesConfigTemplateText(version);

      FileUtil.createIfDoesntExist(configFile);
      // Refreshing makes the file just created on disk visible in the virtual file system, so it
      // can be saved inside a write action.
      configFileVirtualFile = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(configFile);

      WriteAction.run(() -> VfsUtil.saveText(configFileVirtualFile, templateText));
    }
    else {
      configFileVirtualFile = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(configFile);
    }
    // web.xml is patched in both branches, whether the file was created or already existed.
    write2WebXml(webFacet, configFileVirtualFile);

    return configFileVirtualFile;
  }

  public static void write2WebXml(@NotNull final WebFacet webFacet, @NotNull final VirtualFile file) {
    final Project project = webFacet.getModule().getProject();
    final DumbService dumbService = DumbService.getInstance(project);
    // The work is deferred until indexing ends, so it may run after this method has returned.
    dumbService.runWhenSmart(() -> {
      final WebRoot parentWebRoot = WebUtil.findParentWebRoot(file, webFacet.getWebRoots());
      if (parentWebRoot != null) {
        // The path uses '/' separators relative to the web root that contains the file; it is null
        // when the file does not lie under that root.
        final String relativePath = VfsUtilCore.getRelativePath(file, parentWebRoot.getFile(), '/');
        final WebApp webApp = webFacet.getRoot();
        if (relativePath != null && webApp != null) {
          patchWebXml(webFacet.getModule().getProject(), parentWebRoot, relativePath, webApp);
        }
      }
    });
  }

  private static void patchWebXml(final Project project, final WebRoot parentWebRoot, final String relativePath, final WebApp webApp) {
    WriteCommandAction.runWriteCommandAction(project, () -> {
      final String webRootUri = parentWebRoot.getURI();
      // For example, root URI "/" with relative path "WEB-INF/faces-config.xml" gives
      // "/WEB-INF/faces-config.xml", which equals the default, so the context parameter is left
      // alone.
      final String uri = DeploymentUtil.appendToPath(webRootUri, relativePath);
      if (!FACES_CONFIG_DEFAULT_RELATIVE_PATH.equals(uri)) {
        final ParamValue contextParam = findOrCreateContextParam(webApp);
        String path = contextParam.getParamValue().getValue();
        // An empty value takes the URI; otherwise the URI is appended only if missing. For
        // example, "/WEB-INF/a.xml" becomes "/WEB-INF/a.xml,/WEB-INF/b.xml".
        if (StringUtil.isEmpty(path)) {
          contextParam.getParamValue().setValue(uri);
        }
        else {
          if (!containsPath(path, uri)) {
            path += ("," + uri);
            contextParam.getParamValue().setValue(path);
          }
        }
      }
      final PsiFile psiFile = webApp.getContainingFile();
      // The context-parameter edit above happens before this writability check; only the servlet
      // and mapping additions depend on it.
      if (psiFile != null && ReadonlyStatusHandler.ensureFilesWritable(psiFile.getProject(), psiFile.getVirtualFile())) {
        // The servlet is declared first, and the mapping refers to it by name.
        addFacesServlet(webApp);
        addFacesMapping(webApp);
      }
    });
  }

  private static void addFacesMapping(final WebApp webApp) {
    // Any mapping that names the Faces servlet stops the method, even if its URL patterns differ
    // from those listed in FACES_URL_PATTERNS.
    for (ServletMapping mapping : webApp.getServletMappings()) {
      if (FACES_SERVLET.equals(mapping.getServletName().getStringValue())) {
        return;
      }
    }
    for (String urlPattern : FACES_URL_PATTERNS) {
      final ServletMapping servletMapping = webApp.addServletMapping();
      servletMapping.getServletName().setStringValue(FACES_SERVLET);
      servletMapping.addUrlPattern().setValue(urlPattern);
    }
  }

  private static void addFacesServlet(final WebApp webApp) {
    final List<Servlet> servlets = webApp.getServlets();
    for (Servlet servlet : servlets) {
      if (FACES_SERVLET.equals(servlet.getServletName().getValue())) {
        return;
      }
    }
    final Servlet servlet = webApp.addServlet();
    servlet.getServletName().setValue(FACES_SERVLET);
    servlet.getServletClass().setStringValue(JAVAX_FACES_WEBAPP_FACES_SERVLET);
    // A load-on-startup value of 1 makes the container create the servlet at application start.
    servlet.getLoadOnStartup().setValue(1);
  }

  private static boolean containsPath(final String paramValue, final String uri) {
    // Each token is trimmed before an exact, case-sensitive comparison, so "a.xml, b.xml" still
    // matches "b.xml".
    final StringTokenizer stringTokenizer = new StringTokenizer(paramValue, ",");
    while (stringTokenizer.hasMoreTokens()) {
      final String path = stringTokenizer.nextToken().trim();
      if (uri.equals(path)) {
        return true;
      }
    }
    return false;
  }

  private static ParamValue findOrCreateContextParam(final WebApp webApp) {
    final List<ParamValue> params = webApp.getContextParams();
    for (ParamValue param : params) {
      // The first parameter with this name is reused; otherwise a new one is added with only its
      // name set, and the caller fills in its value.
      if ("javax.faces.CONFIG_FILES".equals(param.getParamName().getValue())) {
        return param;
      }
    }
    final ParamValue param = webApp.addContextParam();
    param.getParamName().setValue("javax.faces.CONFIG_FILES");
    return param;
  }

  @Nullable
  public static VirtualFile getDefaultDirectoryForFacesConfig(@NotNull final Module module) {
    // Facets are tried in order. The first facet with roots ends the search, returning its
    // "/WEB-INF" root if it has one, or else its first root.
    for (WebFacet facet : WebFacet.getInstances(module)) {
      final List<WebRoot> roots = facet.getWebRoots();
      for (WebRoot webRoot : roots) {
        if (webRoot.getURI().equals("/WEB-INF")) { //NON-NLS
          return webRoot.getFile();
        }
      }
      if (!roots.isEmpty()) {
        return roots.get(0).getFile();
      }
    }
    // Without web roots, the module's first content root is used.
    final VirtualFile[] contentRoots = ModuleRootManager.getInstance(module).getContentRoots();
    if (contentRoots.length > 0) {
      return contentRoots[0];
    }
    // As the last resort, the directory holding the module file is returned.
    return module.getModuleFile().getParent();
  }

  public static void createFacesConfigInWriteCommandAction(final WebFacet webFacet, @Nullable final String version, final String configFilePath) {
    final Project project = webFacet.getModule().getProject();
    // web.xml is passed to the command as its affected file, together with the project.
    WriteCommandAction.writeCommandAction(project, getWebXmlFile(webFacet)).run(() -> {
        try {
          createFacesConfig(webFacet, version, configFilePath);
        } catch (final IOException e) {
          // An IOException is shown as an error dialog posted through invokeLater rather than from
          // inside the write command.
          ApplicationManager.getApplication().invokeLater(() -> Messages.showErrorDialog(project, e.getMessage(), FacesBundle.message(
            "error.cannot.create.faces.config.title")));
        }
    });
  }

  private static PsiFile[] getWebXmlFile(final WebFacet webFacet) {
    if (webFacet != null) {
      ConfigFile descriptor = webFacet.getWebXmlDescriptor();
      if (descriptor != null) {
        final PsiFile psiFile = descriptor.getPsiFile();
        if (psiFile != null) return new PsiFile[]{psiFile};
      }
    }
    // A null facet, a missing descriptor or a descriptor without a PSI file all yield an empty
    // array.
    return PsiFile.EMPTY_ARRAY;
  }
}
