/*
 * Provides a settings page that maps project directories to web context URLs, built on a per-file
 * configurable table. The nested mappings object reads the stored map from the web context manager
 * and adds each web root of each web facet in every module as a row. Edits are written back by
 * replacing the whole map in the manager. Web roots found while reading are kept in a set, which
 * the page uses to give them a distinct icon and to block their removal. The value choices for a
 * row come from the facet's "/" web directory, with at most one URL offered.
 */
package com.intellij.javaee.web;

import com.intellij.icons.AllIcons;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.lang.PerFileMappings;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.jsp.WebDirectoryElement;
import com.intellij.ui.ColoredTextContainer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.ui.tree.PerFileConfigurableBase;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebContextConfigurable extends PerFileConfigurableBase<String> {

  public WebContextConfigurable(final @NotNull Project project) {
    // The MyMappings instance given to the base class comes back as myMappings, which isWebRoot
    // and getValueVariants cast back to MyMappings.
    super(project, new MyMappings(project));
  }

  @Nls
  public String getDisplayName() {
    return WebBundle.message("web.contexts");
  }

  public String getHelpTopic() {
      return "reference.settings.project.settings.webcontexts";
  }

  /**
   * Supplies the captions and prompts the base class asks for by key; any key not listed here
   * yields null.
   */
  protected <S> Object getParameter(final @NotNull Key<S> key) {
    if (key == DESCRIPTION) {
      return WebBundle.message("web.contexts.caption", ApplicationNamesInfo.getInstance().getProductName());
    }
    else if (key == MAPPING_TITLE) {
      return WebBundle.message("web.context");
    }
    else if (key == OVERRIDE_QUESTION) {
      return "There are web contexts specified for the subdirectories. Override them?";
    }
    else if (key == OVERRIDE_TITLE) {
      return "Override Web Contexts";
    }
    else if (key == EMPTY_TEXT) {
      return WebBundle.message("web.contexts.no.contexts");
    }
    return null;
  }

  /**
   * Rows whose directory is a facet web root cannot be removed; every other row can.
   */
  protected boolean canRemoveTarget(final Object target) {
    return !isWebRoot(target);
  }

  @Override
  protected void renderValue(final @Nullable Object target, final @NotNull String s, final @NotNull ColoredTextContainer renderer) {
    // The value is a URL. It is shown as the path of the web directory it resolves to. If the URL
    // no longer resolves, or the file is not inside a web directory, nothing is appended and the
    // cell stays blank.
    final VirtualFileManager fileManager = VirtualFileManager.getInstance();
    final VirtualFile virtualFile = fileManager.findFileByUrl(s);
    final WebDirectoryElement directory = virtualFile == null ? null : WebUtil.findWebDirectoryByFile(virtualFile, myProject);
    if (directory != null) {
      renderer.append(directory.getPath(), SimpleTextAttributes.REGULAR_ATTRIBUTES);
    }
  }

  @Override
  protected void renderTarget(final @Nullable Object target, final @NotNull ColoredTextContainer renderer) {
    super.renderTarget(target, renderer);
    if (isWebRoot(target)) {
      renderer.setIcon(AllIcons.Modules.WebRoot);
    }
  }

  /**
   * The roots set is filled only by MyMappings.getMappings, so until that has run no target counts
   * as a web root.
   */
  private boolean isWebRoot(final @Nullable Object target) {
    return ((MyMappings)myMappings).roots.contains(target);
  }

  protected @NotNull Collection<String> getValueVariants(final @Nullable Object target) {
    // Targets are the VirtualFile keys of the mappings map, which is why the cast holds.
    return ((MyMappings)myMappings).getValueVariants((VirtualFile)target);
  }

  private static class MyMappings implements PerFileMappings<String> {
    final Project project;
    /**
     * Keeps the order in which roots were added; entries are only ever added, never removed.
     */
    final Set<VirtualFile> roots = new LinkedHashSet<>();

    MyMappings(final Project project) {
      this.project = project;
    }

    public @NotNull Map<VirtualFile, String> getMappings() {
      // Works on a copy of the manager's map so that adding web-root rows does not change the
      // stored state.
      final Map<VirtualFile, String> overrideFolders = new HashMap<>(WebContextManager.getInstance(project).getMappings());
      for (Module module : ModuleManager.getInstance(project).getModules()) {
        for (WebFacet webFacet : WebFacet.getInstances(module)) {
          for (WebRoot webRoot : webFacet.getWebRoots()) {
            final VirtualFile file = webRoot.getFile();
            if (file != null) {
              roots.add(file);
              // A stored context takes precedence. A web root without one gets a null value so it
              // still shows as a row; for example, a root with no entry appears with an empty
              // value.
              if (!overrideFolders.containsKey(file)) {
                overrideFolders.put(file, null);
              }
            }
          }
        }
      }
      return overrideFolders;
    }

    public void setMappings(final @NotNull Map<VirtualFile, String> mappings) {
      WebContextManager.getInstance(project).setMappings(mappings);
    }

    @Override
    public void setMapping(final VirtualFile target, final String value) {
      // Single updates are not supported; changes reach the manager only through setMappings with
      // the full map.
      throw new UnsupportedOperationException();
    }

    /**
     * Looks up the facet that owns the target and offers the URL of its "/" web directory. If that
     * is missing, it falls back to the first "/" context of the target's module. It returns an
     * empty list when there is no facet or neither source yields a file.
     */
    public @NotNull Collection<String> getValueVariants(final @Nullable VirtualFile target) {
      final WebFacet facet = WebUtil.getWebFacet(target, project);
      if (facet != null) {
        final WebUtil webUtil = WebUtil.getWebUtil();
        final WebDirectoryElement root = webUtil.findWebDirectoryElement("/", facet);
        if (root != null) {
          final VirtualFile file = root.getOriginalVirtualFile();
          if (file != null) {
            return Collections.singletonList(file.getUrl());
          }
        }
        // Fallback for when the facet's "/" directory or its original file cannot be resolved.
        final Module module = ModuleUtilCore.findModuleForFile(target, project);
        if (module != null) {
          final Collection<PsiFileSystemItem> roots = webUtil.getContextsByPath("/", module);
          if (!roots.isEmpty()) {
            final VirtualFile file = roots.iterator().next().getVirtualFile();
            if (file != null) {
              return Collections.singletonList(file.getUrl());
            }
          }
        }
      }
      return Collections.emptyList();
    }

    @Override
    public String getDefaultMapping(final @Nullable VirtualFile target) {
      return null;
    }

    @Override
    public @Nullable String getMapping(final @Nullable VirtualFile file) {
      // Rebuilds the full map on each call and walks from the file up through its parents,
      // returning the first non-null URL. For example, a file at web/css/a.css with an entry only
      // on web gets web's URL. Null web-root placeholders are skipped and the walk continues
      // upward.
      final Map<VirtualFile, String> mappings = getMappings();
      VirtualFile f = file;
      while (f != null) {
        final String url = mappings.get(f);
        if (url != null) {
          return url;
        }
        f = f.getParent();
      }
      return null;
    }
  }
}
