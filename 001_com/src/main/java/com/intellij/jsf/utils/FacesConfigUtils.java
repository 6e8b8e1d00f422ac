/*
 * Finds and classifies JSF faces-config XML files. getConfigurationFiles merges four sources into
 * one set: WEB-INF/faces-config.xml, the paths listed in the javax.faces.CONFIG_FILES context
 * parameter, META-INF/faces-config.xml inside jars within the module-with-libraries scope, and
 * user-defined configs registered for the module. Web paths are resolved by
 * getXmlFileByRelativePath. It looks in the facet's web directories and, in unit test mode only,
 * falls back to the module's content roots. The other methods test whether a file is a faces
 * config or a jar-packaged one, and fetch its FacesConfig DOM root.
 */
package com.intellij.jsf.utils;

import com.intellij.javaee.model.xml.ParamValue;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jsf.UserDefinedFacesConfigs;
import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.model.xml.FacesDomModelManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.JarFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.jsp.WebDirectoryUtil;
import com.intellij.psi.jsp.WebDirectoryElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.DomService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FacesConfigUtils {
  private FacesConfigUtils() {
  }

  public static Set<XmlFile> getConfigurationFiles(@NotNull WebFacet webFacet) {
    Set<XmlFile> result = new HashSet<XmlFile>();
    final XmlFile config = getFacesConfigsFromWebInf(webFacet);
    if (config != null) {
      result.add(config);
    }
    result.addAll(getFacesConfigDefinedInWebXml(webFacet));
    result.addAll(getFacesConfigResources(webFacet.getModule()));
    result.addAll(getUserDefinedFacesConfigs(webFacet.getModule()));
    return result;
  }

  @Nullable
  public static XmlFile getFacesConfigsFromWebInf(WebFacet webFacet) {
    return getXmlFileByRelativePath(webFacet, "WEB-INF/faces-config.xml");
  }

  public static Collection<? extends XmlFile> getFacesConfigResources(Module module) {
    GlobalSearchScope moduleContentScope = GlobalSearchScope.moduleWithLibrariesScope(module);
    Collection<VirtualFile> facesConfigs =
        DomService.getInstance().getDomFileCandidates(FacesConfig.class, module.getProject(), moduleContentScope);
    final PsiManager psiManager = PsiManager.getInstance(module.getProject());
    final List<XmlFile> resourceFiles = new ArrayList<XmlFile>();
    for (VirtualFile facesConfig : facesConfigs) {
      // Only candidates whose path ends with the jar separator "!/" followed by
      // META-INF/faces-config.xml are kept, e.g. "lib.jar!/META-INF/faces-config.xml". Config
      // files in module directories are left out here.
      if (facesConfig.getPath().endsWith("!/META-INF/faces-config.xml")) {
        final PsiFile psiFile = psiManager.findFile(facesConfig);
        // findFile may give null or non-XML PSI, and the instanceof check skips both.
        if (psiFile instanceof XmlFile) {
          resourceFiles.add((XmlFile) psiFile);
        }
      }
    }

    return resourceFiles;
  }

  @NotNull
  public static List<XmlFile> getFacesConfigDefinedInWebXml(@NotNull WebFacet webFacet) {
    final ParamValue jsfContextParameter = JsfCommonUtils.findContextParameter(webFacet, "javax.faces.CONFIG_FILES");
    if (jsfContextParameter == null) {
      // A missing parameter yields an immutable empty list, while an empty value yields a fresh
      // empty list.
      return Collections.emptyList();
    }
    List<XmlFile> result = new ArrayList<XmlFile>();
    final String contextParam = jsfContextParameter.getParamValue().getValue();
    if (StringUtil.isEmpty(contextParam)) {
      return result;
    }
    // The value is split on commas and each entry trimmed, e.g. "/WEB-INF/a.xml, /WEB-INF/b.xml"
    // gives two lookups. Entries that do not resolve to an XML file are silently dropped.
    final StringTokenizer tok = new StringTokenizer(contextParam, ",");
    while (tok.hasMoreTokens()) {
      String s = tok.nextToken().trim();
      final XmlFile facesConfig = getXmlFileByRelativePath(webFacet, s);
      if (facesConfig != null) {
        result.add(facesConfig);
      }
    }
    return result;
  }

  private static List<XmlFile> getUserDefinedFacesConfigs(Module module) {
    List<XmlFile> xmlFiles = new ArrayList<XmlFile>();
    // A null module or a module with no UserDefinedFacesConfigs instance yields an empty list.
    if (module != null) {
      final UserDefinedFacesConfigs configs = UserDefinedFacesConfigs.getInstance(module);
      if (configs != null) {
        final List<VirtualFile> virtualFiles = configs.getFiles();
        for (VirtualFile file : virtualFiles) {
          PsiFile psiFile = PsiManager.getInstance(module.getProject()).findFile(file);
          if (psiFile instanceof XmlFile) {
            xmlFiles.add((XmlFile) psiFile);
          }
        }
      }
    }
    return xmlFiles;
  }

  @Nullable
  public static XmlFile getXmlFileByRelativePath(@NotNull WebFacet webFacet, String relativePath) {
    final WebDirectoryElement element =
        WebDirectoryUtil.getWebDirectoryUtil(webFacet.getModule().getProject()).findWebDirectoryElementByPath(relativePath, webFacet);
    if (element != null) {
      // The original file is used so that a copy of the PSI file resolves to the file on disk.
      final PsiFile psiFile = element.getOriginalFile();
      if (psiFile instanceof XmlFile) {
        return (XmlFile) psiFile;
      }
    }
    // in tests, also look the path up directly under the module's content roots
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      VirtualFile[] contentRoots = ModuleRootManager.getInstance(webFacet.getModule()).getContentRoots();
      for (VirtualFile root : contentRoots) {
        // Content-root lookup needs a root-relative path, hence the normalizing formatPath.
        VirtualFile virtualFile = root.findFileByRelativePath(FacesConfigUtils.formatPath(relativePath));
        if (virtualFile != null) {
          final PsiFile psiFile = PsiManager.getInstance(webFacet.getModule().getProject()).findFile(virtualFile);
          if (psiFile instanceof XmlFile) {
            return (XmlFile) psiFile;
          }
        }
      }
    }
    return null;
  }

  private static String formatPath(String relativePath) {
    // Turns platform separators into '/', trims, then removes one leading slash, e.g.
    // "/WEB-INF/faces-config.xml " becomes "WEB-INF/faces-config.xml".
    relativePath = relativePath.replace(File.separatorChar, '/').trim();
    relativePath = StringUtil.trimStart(relativePath, "/");
    return relativePath;
  }

  public static boolean isFacesConfig(@NotNull Project project, @NotNull VirtualFile file) {
    // Invalid virtual files are rejected before any PSI lookup.
    if (!file.isValid()) return false;
    final PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    return psiFile instanceof XmlFile && isFacesConfig((XmlFile) psiFile);
  }

  public static boolean isFacesConfig(@NotNull XmlFile xmlFile) {
    return FacesDomModelManager.getInstance(xmlFile.getProject()).isFacesConfig(xmlFile);
  }

  public static boolean isFacesConfigResource(@NotNull XmlFile file) {
    return isFacesConfigResource(file.getVirtualFile());
  }

  public static boolean isFacesConfigResource(@Nullable VirtualFile file) {
    // Only a file named faces-config.xml in the jar file system qualifies. Its jar root "path!/"
    // is resolved, and the file must equal META-INF/faces-config.xml under that root, so
    // "x.jar!/conf/faces-config.xml" returns false.
    if (file != null && file.getName().equals("faces-config.xml") && file.getFileSystem() == JarFileSystem.getInstance()) {
      final VirtualFile forJar = JarFileSystem.getInstance().getVirtualFileForJar(file);
      if (forJar != null) {
        final VirtualFile f = JarFileSystem.getInstance().findFileByPath(forJar.getPath() + "!/");
        return f != null && file.equals(f.findFileByRelativePath("META-INF/faces-config.xml"));
      }
    }
    return false;
  }

  @Nullable
  public static FacesConfig getFacesConfig(@NotNull XmlFile xmlFile) {
    final DomFileElement<FacesConfig> fileElement = DomManager.getDomManager(xmlFile.getProject()).getFileElement(xmlFile, FacesConfig.class);
    // A null result means the file is not mapped to the FacesConfig DOM.
    if (fileElement == null) {
      return null;
    } else {
      return fileElement.getRootElement();
    }
  }

  @Nullable
  public static FacesConfig getFacesConfig(Project project, VirtualFile file) {
    final PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    // A file with no PSI, or one that is not XML, yields null.
    return psiFile instanceof XmlFile ? getFacesConfig((XmlFile) psiFile) : null;
  }
}
