/*
 * Converts the text of a persistence-unit mapping-file entry to the ORM XML file it names and
 * back, and builds the file references behind that text. The path is split by createReferences
 * into a soft FileReferenceSet. That set searches the persistence unit root, taken as the
 * grandparent of persistence.xml, and the source and content roots of the modules gathered by
 * ModuleUtilCore.getDependencies. fromString takes the target of the last reference, and only XML
 * files whose DOM root is EntityMappings are accepted. toString goes the other way, producing a
 * slash path relative to a chosen root, and the static helpers find a mapping file or its
 * EntityMappings root without a DOM context.
 */
package com.intellij.jpa.model.xml.impl.converters;

import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.javaee.model.xml.converters.PersistentUnitFileConverter;
import com.intellij.javaee.model.xml.persistence.mapping.EntityMappings;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.CustomReferenceConverter;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.ModuleContextProvider;

import gnu.trove.THashSet;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PersistentUnitFileConverterImpl extends PersistentUnitFileConverter implements CustomReferenceConverter {

  /**
   * A path such as "META-INF/orm.xml" yields one reference per segment, and only the last one
   * points at the file, so that is the one resolved; an empty array or a non-file target gives
   * null.
   */
  public PsiFile fromString(String _s, ConvertContext context) {
    if (_s == null) return null;

    // The invocation element must be a GenericDomValue, since it is cast without a check.
    final PsiReference[] references = createReferences((GenericDomValue)context.getInvocationElement(), context.getReferenceXmlElement(), context);
    if (references.length == 0) return null;
    final PsiElement element = references[references.length - 1].resolve();
    return element instanceof PsiFile? (PsiFile)element : null;
  }

  /**
   * Finds persistence.xml from the DOM element and returns the file's path relative to the root
   * picked by getUnitRootRelativePath.
   */
  public String toString(PsiFile t, ConvertContext context) {
    if (t == null) return null;
    final VirtualFile vFile = t.getVirtualFile();
    final DomElement element = context.getInvocationElement();
    final XmlFile persistenceXml = DomUtil.getFile(element);
    return getUnitRootRelativePath(vFile, persistenceXml);

  }

  /**
   * The converter offers no variants of its own; completion goes through the references, whose
   * filter keeps directories and accepted files.
   */
  @NotNull
  public Collection<? extends PsiFile> getVariants(ConvertContext context) {
    return Collections.emptyList();
  }

  /**
   * A file that is not an EntityMappings XML file resolves to null, so a path naming any other
   * file does not count as resolved.
   */
  public PsiElement resolve(PsiFile o, ConvertContext context) {
    return isFileAccepted(o)? super.resolve(o, context) : null;
  }

  /**
   * Returns null when no file is found at the path or the file is not an XmlFile; otherwise
   * returns whatever JamCommonUtil gives as its EntityMappings root.
   */
  @Nullable
  public static EntityMappings findEntityMappings(final String mappingName, final VirtualFile persistenceXmlVf, final PsiManager psiManager, @Nullable Module module) {
    final VirtualFile mappingFile = findUnitRootRelativeFile(mappingName, persistenceXmlVf, module);
    if (mappingFile != null) {
      final PsiFile mappingPsi = psiManager.findFile(mappingFile);
      if (mappingPsi instanceof XmlFile) {
        final XmlFile file = (XmlFile)mappingPsi;
        return JamCommonUtil.getRootElement(file, EntityMappings.class);
      }
    }
    return null;
  }

  /**
   * Looks under the unit root first, then in the default roots of the module's dependencies,
   * stopping at the first match. If persistence.xml is null or has no grandparent, null is
   * returned without searching the module roots. The roots sit in a hash set, so when two of them
   * hold the same relative path, either file may be returned.
   */
  @Nullable
  public static VirtualFile findUnitRootRelativeFile(String mappingName, VirtualFile persistenceXmlVf, Module module) {
    // For /p/src/META-INF/persistence.xml the unit root is /p/src, and "orm/a.xml" is looked up as
    // /p/src/orm/a.xml.
    final VirtualFile metaInfFolder = persistenceXmlVf == null? null : persistenceXmlVf.getParent();
    final VirtualFile persistenceUnitRootVf = metaInfFolder == null? null : metaInfFolder.getParent();

    VirtualFile mappingFile = null;
    if (persistenceUnitRootVf != null) {
      mappingFile = persistenceUnitRootVf.findFileByRelativePath(mappingName);
      if (mappingFile == null && module != null) {
        final THashSet<PsiFileSystemItem> roots = new THashSet<PsiFileSystemItem>();
        addDefaultRoots(roots, module.getProject(), module);
        for (PsiFileSystemItem root : roots) {
          final VirtualFile vFile = root.getVirtualFile();
          mappingFile = vFile == null? null : vFile.findFileByRelativePath(mappingName);
          if (mappingFile != null) {
            break;
          }
        }
      }
    }
    return mappingFile;
  }

  @Nullable
  public static String getUnitRootRelativePath(final VirtualFile vFile, final XmlFile persistenceXml) {
    // With no persistence.xml, or one without a virtual file, only the bare file name is returned.
    if (vFile == null) {
      return null;
    }
    if (persistenceXml == null) {
      return vFile.getName();
    }
    // use original file for persistence.xml
    final XmlFile origXml = (XmlFile)persistenceXml.getOriginalFile();
    final VirtualFile persistenceXmlVf = origXml.getVirtualFile();
    if (persistenceXmlVf == null) {
      return vFile.getName();
    }
    final ProjectFileIndex idx = ProjectRootManager.getInstance(persistenceXml.getProject()).getFileIndex();
    final VirtualFile fileSourceRoot = idx.getSourceRootForFile(vFile);
    final VirtualFile persistenceXmlSourceRoot = idx.getSourceRootForFile(persistenceXmlVf);
    final VirtualFile persistenceUnitRoot = persistenceXmlVf.getParent() == null? null : persistenceXmlVf.getParent().getParent();
    // A file under a source root other than the one holding persistence.xml is made relative to
    // its own source root. Otherwise the unit root is used. Example: with persistence.xml at
    // /p/res/META-INF, /p/src/x/orm.xml under source root /p/src gives "x/orm.xml", and
    // /p/res/META-INF/orm.xml gives "META-INF/orm.xml".
    final VirtualFile root = (fileSourceRoot != null && !Comparing.equal(persistenceXmlSourceRoot, fileSourceRoot))? fileSourceRoot : persistenceUnitRoot;
    // With no unit root, the file's content root is used; VfsUtilCore.getRelativePath yields null
    // when the file is not under the chosen root.
    return VfsUtilCore.getRelativePath(vFile, root != null? root : idx.getContentRootForFile(vFile), '/');
  }

  @NotNull
  public PsiReference[] createReferences(GenericDomValue genericDomValue, PsiElement element, ConvertContext context) {
    final String value = genericDomValue.getStringValue();
    // A missing string value yields no references, which fromString turns into null.
    if (value == null) {
      return PsiReference.EMPTY_ARRAY;
    }
    // Offset of the value text inside the XML element, so reference ranges line up with the value
    // rather than the start of the tag.
    int offset = ElementManipulators.getOffsetInElement(element);
    final FileReferenceSet set = createUnitRelativeFileReferenceSet(
      context, value, element, offset, new Condition<PsiFile>() {
        public boolean value(PsiFile file) {
          return isFileAccepted(file);
        }
      }
    );
    return set.getAllReferences();
  }

  /**
   * Accepts only an XmlFile for which the DomManager finds a file element with EntityMappings as
   * root.
   */
  private boolean isFileAccepted(PsiFile file) {
    return  (file instanceof XmlFile) && DomManager.getDomManager(file.getProject()).getFileElement((XmlFile)file, EntityMappings.class) != null;
  }

  /**
   * Builds file references for a persistence-unit path, resolved against the unit root and module
   * roots and filtered for completion by fileFilter.
   */
  public static FileReferenceSet createUnitRelativeFileReferenceSet(final ConvertContext context, final String value,
                                                                    @NotNull final PsiElement element, int offset, final Condition<? super PsiFile> fileFilter) {
    return new FileReferenceSet(value, element, offset, null, true) {

      // Soft references, so an unresolved path is not reported as an error by the reference
      // itself.
      protected boolean isSoft(){
        return true;
      }

      @NotNull
      public Collection<PsiFileSystemItem> computeDefaultContexts() {
        final PsiFile containingFile = element.getContainingFile().getOriginalFile();
        final VirtualFile _vFile = containingFile.getVirtualFile();
        final VirtualFile metaInfFolder = _vFile == null? null : _vFile.getParent();
        final VirtualFile persistenceUnitRootVf = metaInfFolder == null? null : metaInfFolder.getParent();
        final THashSet<PsiFileSystemItem> result = new THashSet<PsiFileSystemItem>();
        final Project project = element.getProject();

        // add persistent unit root
        if (persistenceUnitRootVf != null) {
          ContainerUtil.addIfNotNull(result, PsiManager.getInstance(project).findDirectory(persistenceUnitRootVf));
        }
        // add module roots
        addDefaultRoots(result, context.getProject(), ModuleContextProvider.getModules(context.getFile()));
        return result;
      }

      protected Condition<PsiFileSystemItem> getReferenceCompletionFilter() {
        return new Condition<PsiFileSystemItem>() {
          public boolean value(final PsiFileSystemItem item) {
            // Directories are offered so that completion can reach nested files; files must pass fileFilter.
            return item.isDirectory() || item instanceof PsiFile && fileFilter.value((PsiFile)item);
          }
        };
      }
    };
  }

  /**
   * Each module is expanded into itself and its dependencies, whose source and content roots are
   * added to result. The same collection is returned, and duplicates are removed only when result
   * is a set.
   */
  private static Collection<PsiFileSystemItem> addDefaultRoots(final Collection<PsiFileSystemItem> result, @NotNull Project project, Module... modules) {
    final PsiManager psiManager = PsiManager.getInstance(project);
    for (final Module module : modules) {
      final THashSet<Module> dependencies = new THashSet<Module>();
      ModuleUtilCore.getDependencies(module, dependencies);
      for (Module dependency : dependencies) {
        addModuleDefaultRoots(result, dependency, psiManager);
      }
    }
    return result;
  }

  /**
   * Source roots are added before content roots; roots for which no PsiDirectory is found are
   * skipped by addIfNotNull.
   */
  private static void addModuleDefaultRoots(Collection<? super PsiFileSystemItem> result, Module module, PsiManager manager) {
    final ModuleRootManager rm = ModuleRootManager.getInstance(module);
    for (final VirtualFile vFile : rm.getSourceRoots()) {
      ContainerUtil.addIfNotNull(result, manager.findDirectory(vFile));
    }
    for (final VirtualFile vFile : rm.getContentRoots()) {
      ContainerUtil.addIfNotNull(result, manager.findDirectory(vFile));
    }
  }
}
