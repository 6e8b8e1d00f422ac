/*
 * Collects and classifies the JSF configuration files of a web facet. getConfigurationFiles merges
 * four sources: WEB-INF/faces-config.xml, paths listed in the javax.faces.CONFIG_FILES context
 * parameter, META-INF/faces-config.xml files visible from the module and its libraries, and files
 * the user registered explicitly. Each source resolves virtual files or web paths to PSI files and
 * keeps only XmlFiles. The remaining helpers test whether a file is a faces config or a
 * jar-bundled resource, and map an XmlFile to its FacesConfig DOM root.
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
import com.intellij.openapi.vfs.VirtualFileSystem;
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

  public static Set<XmlFile> getConfigurationFiles(@NotNull final WebFacet webFacet) {
    // A set, so a file reached through several sources appears once, for example
    // WEB-INF/faces-config.xml when it is also listed in CONFIG_FILES.
    Set<XmlFile> result = new HashSet<>();

    XmlFile config = getFacesConfigsFromWebInf(webFacet);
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
    // Libraries are in scope, so faces-config.xml files packaged inside dependency jars are found
    // too. The DOM candidates are then narrowed by path suffix.
    GlobalSearchScope moduleContentScope = GlobalSearchScope.moduleWithLibrariesScope(module);
    Collection<VirtualFile> facesConfigs = DomService.getInstance().getDomFileCandidates(FacesConfig.class, module.getProject(), moduleContentScope);
    PsiManager psiManager = PsiManager.getInstance(module.getProject());

    List<XmlFile> resourceFiles = new ArrayList<>();
    for (final VirtualFile facesConfig : facesConfigs) {
      if (facesConfig.getPath().endsWith("META-INF/faces-config.xml")) {
        PsiFile psiFile = psiManager.findFile(facesConfig);
        if (psiFile instanceof XmlFile) {
          resourceFiles.add((XmlFile)psiFile);
        }
      }
    }
    return resourceFiles;
  }

  public static @NotNull List<XmlFile> getFacesConfigDefinedInWebXml(@NotNull final WebFacet webFacet) {
    ParamValue jsfContextParameter = JsfCommonUtils.findContextParameter(webFacet, "javax.faces.CONFIG_FILES");
    if (jsfContextParameter == null) return Collections.emptyList();

    List<XmlFile> result = new ArrayList<>();

    String contextParam = jsfContextParameter.getParamValue().getValue();
    if (StringUtil.isEmpty(contextParam)) return result;

    // The value is a comma-separated list. For "/WEB-INF/a.xml, /WEB-INF/b.xml", each token is
    // trimmed and resolved against the facet's web directories, and tokens that resolve to no XML
    // file are skipped without error.
    StringTokenizer tok = new StringTokenizer(contextParam, ",");
    while (tok.hasMoreTokens()) {
      String s = tok.nextToken();
      s = s.trim();
      XmlFile facesConfig = getXmlFileByRelativePath(webFacet, s);
      if (facesConfig != null) {
        result.add(facesConfig);
      }
    }

    return result;
  }

  private static List<XmlFile> getUserDefinedFacesConfigs(Module module) {
    List<XmlFile> xmlFiles = new ArrayList<>();

    // A null module or a missing UserDefinedFacesConfigs instance gives an empty list; only
    // entries whose PSI file is XML are returned.
    if (module != null) {
      UserDefinedFacesConfigs configs = UserDefinedFacesConfigs.getInstance(module);
      if (configs != null) {
        List<VirtualFile> virtualFiles = configs.getFiles();
        for (final VirtualFile file : virtualFiles) {
          PsiFile psiFile = PsiManager.getInstance(module.getProject()).findFile(file);
          if (psiFile instanceof XmlFile) {
            xmlFiles.add((XmlFile)psiFile);
          }
        }
      }
    }

    return xmlFiles;
  }

  @Nullable
  public static XmlFile getXmlFileByRelativePath(final @NotNull WebFacet webFacet, final String relativePath) {
    // Resolves the path through the facet's web directory mapping first, and takes the original
    // file behind the found web directory element.
    WebDirectoryElement element = WebDirectoryUtil.getWebDirectoryUtil(webFacet.getModule().getProject()).findWebDirectoryElementByPath(relativePath, webFacet);
    if (element != null) {
      PsiFile psiFile = element.getOriginalFile();
      if (psiFile instanceof XmlFile) return (XmlFile)psiFile;
    }

    // In unit test mode, when the web mapping finds nothing, each content root is searched in
    // order with the normalized path and the first XML hit wins. Outside tests, an unresolved path
    // returns null.
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      VirtualFile[] contentRoots = ModuleRootManager.getInstance(webFacet.getModule()).getContentRoots();

      for (final VirtualFile root : contentRoots) {
        VirtualFile virtualFile = root.findFileByRelativePath(formatPath(relativePath));
        if (virtualFile != null) {
          PsiFile psiFile = PsiManager.getInstance(webFacet.getModule().getProject()).findFile(virtualFile);
          if (psiFile instanceof XmlFile) {
            return (XmlFile)psiFile;
          }
        }
      }
    }

    return null;
  }

  private static String formatPath(final String relativePath) {
    // normalize separators to '/' and drop a leading slash
    String result = relativePath.replace(File.separatorChar, '/').trim();
    // For example, "/WEB-INF/faces-config.xml" becomes "WEB-INF/faces-config.xml", a path relative
    // to a content root.
    result = StringUtil.trimStart(result, "/");
    return result;
  }

  public static boolean isFacesConfig(final @NotNull Project project, final @NotNull VirtualFile file) {
    // An invalid file is rejected before any PSI lookup; the faces-config check itself is
    // delegated to FacesDomModelManager.
    if (!file.isValid()) return false;
    else {
      PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
      return psiFile instanceof XmlFile && isFacesConfig((XmlFile)psiFile);
    }
  }

  public static boolean isFacesConfig(final @NotNull XmlFile xmlFile) {
    return FacesDomModelManager.getInstance(xmlFile.getProject()).isFacesConfig(xmlFile);
  }

  public static boolean isFacesConfigResource(final @NotNull XmlFile xmlFile) {
    return isFacesConfigResource(xmlFile.getVirtualFile());
  }

  /**
   * True only for a file named exactly faces-config.xml inside a jar, at META-INF/faces-config.xml
   * relative to the jar root; local files and other locations return false.
   */
  public static boolean isFacesConfigResource(@Nullable final VirtualFile file) {
    if (file == null) return false;

    String name = file.getName();
    if (!name.equals("faces-config.xml")) return false;

    final VirtualFileSystem fileSystem = file.getFileSystem();
    if (fileSystem != JarFileSystem.getInstance()) return false;

    VirtualFile classesRoot = JarFileSystem.getInstance().getVirtualFileForJar(file);
    if (classesRoot != null) {
      // getVirtualFileForJar yields the jar file itself, and appending "!/" addresses its root in
      // the jar file system. The expected META-INF path is looked up from that root and compared
      // with the given file.
      VirtualFile f = JarFileSystem.getInstance().findFileByPath(classesRoot.getPath() + "!/");
      return f != null && file.equals(f.findFileByRelativePath("META-INF/faces-config.xml"));
    }
    return false;
  }

  @Nullable
  public static FacesConfig getFacesConfig(final @NotNull XmlFile xmlFile) {
    // Returns null when the file is not mapped to the FacesConfig DOM model, otherwise the file's
    // root element.
    DomFileElement<FacesConfig> fileElement = DomManager.getDomManager(xmlFile.getProject()).getFileElement(xmlFile, FacesConfig.class);
    if (fileElement == null) return null;
    return fileElement.getRootElement();
  }

  @Nullable
  public static FacesConfig getFacesConfig(Project project, VirtualFile file) {
    // A file with no PSI file, or with one that is not XML, gives null.
    PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    return psiFile instanceof XmlFile ? getFacesConfig((XmlFile)psiFile) : null;
  }

}
