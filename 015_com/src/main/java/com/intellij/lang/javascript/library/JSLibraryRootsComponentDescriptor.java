/*
 * Configures the library editor for JavaScript libraries: how each root type is labelled, which
 * files the chooser shows, how roots are found automatically and which attach buttons appear. One
 * JSScriptingContextProvider, held in myProvider, decides which extensions count as scripts and
 * whether a file is compact. Compact files map to CLASSES (the "release" button) and other
 * accepted files map to SOURCES (the "debug" button). Attaching through either of those buttons
 * also looks for a known framework among the chosen files and caches its documentation URL in
 * myDefaultDocUrl. The documentation-URL button then offers that cached URL as the dialog's
 * default.
 */
package com.intellij.lang.javascript.library;

import com.intellij.icons.AllIcons;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.library.ui.JSScriptingContextProvider;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectBundle;
import com.intellij.openapi.projectRoots.ui.Util;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.libraries.ui.AttachRootButtonDescriptor;
import com.intellij.openapi.roots.libraries.ui.LibraryRootsComponentDescriptor;
import com.intellij.openapi.roots.libraries.ui.OrderRootTypePresentation;
import com.intellij.openapi.roots.libraries.ui.RootDetector;
import com.intellij.openapi.roots.ui.configuration.libraryEditor.LibraryEditor;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileVisitor;
import com.intellij.webcore.ScriptingFrameworkDescriptor;

import icons.JavaScriptLanguageIcons;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSLibraryRootsComponentDescriptor extends LibraryRootsComponentDescriptor {
  private final JSScriptingContextProvider myProvider = new JSScriptingContextProvider();
  /**
   * Holds the documentation URL of a detected framework. It is set by
   * AttachFromButtonDescriptor.selectFiles or lazily by getDefaultDocUrl and is never cleared, so
   * once it holds a value getDefaultDocUrl stops scanning.
   */
  private String myDefaultDocUrl;

  @Override
  public OrderRootTypePresentation getRootTypePresentation(@NotNull OrderRootType type) {
    if (type == OrderRootType.CLASSES) {
      return new OrderRootTypePresentation(myProvider.getLibraryTypeName(OrderRootType.CLASSES), JavaScriptLanguageIcons.Library.JsCompact);
    }
    else if (type == OrderRootType.SOURCES) {
      return new OrderRootTypePresentation(myProvider.getLibraryTypeName(OrderRootType.SOURCES), AllIcons.Nodes.Package);
    }
    else if (type == OrderRootType.DOCUMENTATION) {
      return new OrderRootTypePresentation(JavaScriptBundle.message("js.library.documentation"), AllIcons.Nodes.JavaDocFolder);
    }
    // No other root type gets a presentation here; null is returned for it.
    return null;
  }

  @Override
  public @NotNull FileChooserDescriptor createAttachFilesChooserDescriptor(String libraryName) {
    // libraryName is not used; the chooser allows several files and filters out non-script files.
    return new LibFileChooserDescriptor(true);
  }


  @NotNull
  @Override
  public List<? extends RootDetector> getRootDetectors() {
    // Both detectors test the same accepted files by compactness against opposite flags, so each
    // accepted file lands in CLASSES or SOURCES but not in both.
    return Arrays.asList(new JSLibraryRootsDetector(OrderRootType.CLASSES, true),new JSLibraryRootsDetector(OrderRootType.SOURCES, false) );
  }

  private final class JSLibraryRootsDetector extends RootDetector {
    /**
     * Is true for the CLASSES detector; a file is kept only when provider.isCompact equals this
     * flag.
     */
    private final boolean myCompact;

    private JSLibraryRootsDetector(OrderRootType rootType, boolean compact) {
      super(rootType, false, myProvider.getLibraryTypeName(rootType));
      myCompact = compact;
    }

    @NotNull
    @Override
    public Collection<VirtualFile> detectRoots(@NotNull VirtualFile rootCandidate, @NotNull ProgressIndicator progressIndicator) {
      final List<VirtualFile> result = new ArrayList<>();
      collectRecursively(rootCandidate, result, progressIndicator);
      return result;
    }

    private void collectRecursively(@NotNull VirtualFile file, @NotNull final List<VirtualFile> result, @NotNull ProgressIndicator progressIndicator) {
         // Every visit returns true, so the whole tree under the candidate is walked.
         VfsUtilCore.visitChildrenRecursively(file, new VirtualFileVisitor<Void>() {
           @Override
           public boolean visitFile(@NotNull VirtualFile file) {
             if (file.isDirectory()) {
                // On each directory the progress text shows its path and the user gets a cancel
                // point; checkCanceled throws once cancelled, which ends detection.
                progressIndicator.setText2(file.getPresentableUrl());
               progressIndicator.checkCanceled();
             } else if (myProvider.acceptsExtension(file.getExtension())) {
               if (myCompact == myProvider.isCompact(file)) {
                 result.add(file);
               }
             }
             return true;
           }
         });
    }
  }

  @NotNull
  @Override
  public List<? extends AttachRootButtonDescriptor> createAttachButtons() {
    // The buttons are added in this order: debug sources, release classes, then documentation URL.
    final List<AttachRootButtonDescriptor> myButtonDescriptors = new ArrayList<>();
    myButtonDescriptors.add(new AttachFromButtonDescriptor(OrderRootType.SOURCES, JavaScriptBundle.message("js.library.attach.debug")));
    myButtonDescriptors.add(new AttachFromButtonDescriptor(OrderRootType.CLASSES, JavaScriptBundle.message("js.library.attach.release")));
    myButtonDescriptors.add(new AttachUrlDocDescriptor());
    return myButtonDescriptors;
  }

  private class LibFileChooserDescriptor extends FileChooserDescriptor {
    LibFileChooserDescriptor(final boolean chooseMultiple) {
      // Files and folders can both be chosen; only the last argument, multiple selection, varies
      // by caller.
      super(true, true, false, true, false, chooseMultiple);
    }

    @Override
    public boolean isFileSelectable(final VirtualFile file) {
      // Directories always go on to the base check so the user can still navigate and pick
      // folders; only plain files with an unaccepted extension are rejected.
      if (!file.isDirectory() && !myProvider.acceptsExtension(file.getExtension())) {
        return false;
      }
      return super.isFileSelectable(file);
    }

    @Override
    public boolean isFileVisible(VirtualFile file, boolean showHiddenFiles) {
      // Hides the same files that isFileSelectable rejects, so the dialog never lists a file the
      // user cannot pick.
      if (!file.isDirectory() && !myProvider.acceptsExtension(file.getExtension())) {
        return false;
      }
      return super.isFileVisible(file, showHiddenFiles);
    }
  }

  private class AttachFromButtonDescriptor extends AttachRootButtonDescriptor {
    protected AttachFromButtonDescriptor(@NotNull OrderRootType orderRootType, @NotNull @NlsContexts.Button String buttonText) {
      super(orderRootType, buttonText);
    }

    @Override
    public VirtualFile[] selectFiles(@NotNull JComponent parent,
                                     @Nullable VirtualFile initialSelection,
                                     @Nullable final com.intellij.openapi.module.Module contextModule,
                                     @Nullable LibraryEditor libraryEditor) {
      List<VirtualFile> filesToAdd = new ArrayList<>();
      // The button path allows only a single file or folder, unlike
      // createAttachFilesChooserDescriptor.
      final FileChooserDescriptor chooserDescriptor = new LibFileChooserDescriptor(false) ;

      // The title key ends in "debug" for SOURCES and in "release" for any other root type.
      chooserDescriptor.setTitle(JavaScriptBundle.message("js.library.select." + (getRootType() == OrderRootType.SOURCES ? "debug" : "release")));
      final Project project = contextModule != null ? contextModule.getProject() : null;
      // If the chooser is cancelled or the file is no longer valid, filesToAdd stays empty and an
      // empty array is returned.
      VirtualFile chosen = FileChooser.chooseFile(chooserDescriptor, parent, project, null);
      if (chosen != null && chosen.isValid()) {
        if (chosen.isDirectory()) {
          // A folder is expanded to the script files whose compactness fits this button. For
          // example, a folder picked with the release button yields only its compact files.
          collectFilesRecursively(filesToAdd, chosen, getRootType());
        } else {
          filesToAdd.add(chosen);
        }
      }

      // Only the first file with a detected framework sets the cached URL, replacing any earlier
      // value; the rest are not examined. If none is found, the cache is left as it was.
      for (VirtualFile file : filesToAdd) {
        ScriptingFrameworkDescriptor framework = myProvider.detectFramework(file);

        if (framework != null) {
          myDefaultDocUrl = myProvider.getDefaultDocUrl(framework);
          break;
        }
      }

      return VfsUtilCore.toVirtualFileArray(filesToAdd);
    }
  }

  /**
   * Uses the same compact-to-root-type mapping as JSLibraryRootsDetector, but without progress
   * text or cancellation.
   */
  private void collectFilesRecursively(final List<VirtualFile> collectedFiles, final VirtualFile dir, final OrderRootType rootType) {
    VfsUtilCore.visitChildrenRecursively(dir, new VirtualFileVisitor<Void>() {
      @Override
      public boolean visitFile(@NotNull VirtualFile file) {
        if (!file.isDirectory()) {
          if (myProvider.acceptsExtension(file.getExtension())) {
            OrderRootType fileRootType = myProvider.isCompact(file) ? OrderRootType.CLASSES : OrderRootType.SOURCES;
            if (fileRootType == rootType) {
              collectedFiles.add(file);
            }
          }
        }
        return true;
      }
    });
  }

  private final class AttachUrlDocDescriptor extends AttachRootButtonDescriptor {
    private AttachUrlDocDescriptor() {
      super(OrderRootType.DOCUMENTATION, ProjectBundle.message("module.libraries.javadoc.url.button"));
    }

    @Override
    public VirtualFile[] selectFiles(@NotNull JComponent parent,
                                     @Nullable VirtualFile initialSelection,
                                     @Nullable com.intellij.openapi.module.Module contextModule,
                                     @Nullable LibraryEditor libraryEditor) {
      // The dialog is pre-filled with the cached or lazily detected documentation URL, which may
      // be null.
      final VirtualFile vFile = Util.showSpecifyJavadocUrlDialog(parent, getDefaultDocUrl(libraryEditor));
      if (vFile != null) {
        return new VirtualFile[]{vFile};
      }
      // If the dialog returns no file, nothing is attached.
      return VirtualFile.EMPTY_ARRAY;
    }
  }

  @Override
  public OrderRootType @NotNull [] getRootTypes() {
    List<OrderRootType> rootTypes = new ArrayList<>();
    // The base root types come first, then the library kind's additional ones; duplicates are not
    // removed.
    rootTypes.addAll(Arrays.asList(super.getRootTypes()));
    rootTypes.addAll(Arrays.asList(myProvider.getLibraryKind().getAdditionalRootTypes()));
    return rootTypes.toArray(new OrderRootType[0]);
  }

  @Nullable
  private String getDefaultDocUrl(LibraryEditor libraryEditor) {
    // The library's files are scanned only while nothing is cached.
    if (myDefaultDocUrl == null) {
      OrderRootType[] types = getRootTypes();

      // Root types are scanned in getRootTypes order, and the first detected framework wins and is
      // cached. If none is found, null is returned and the next call scans again.
      for (OrderRootType type : types) {
        VirtualFile[] files = libraryEditor.getFiles(type);
        for (VirtualFile file : files) {
          ScriptingFrameworkDescriptor framework = myProvider.detectFramework(file);

          if (framework != null) {
            myDefaultDocUrl = myProvider.getDefaultDocUrl(framework);
            return myDefaultDocUrl;
          }
        }
      }
    }
    return myDefaultDocUrl;
  }
}
