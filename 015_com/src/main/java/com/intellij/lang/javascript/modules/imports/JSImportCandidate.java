package com.intellij.lang.javascript.modules.imports;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** An element that an import can bring in, with the imports that would bring it. */
public interface JSImportCandidate {
  /** The kind of module system a candidate's import is written for. */
  enum SourceType {
    ES6
  }

  /** The element to import, or null once it is gone. */
  @Nullable JSElement getElement();

  @NotNull List<JSImportDescriptor> getDescriptors();

  /** The name the element is imported under. */
  @Nullable
  default String getName() {
    JSImportDescriptor descriptor = getSingleDescriptorOrNull();
    return descriptor == null ? null : descriptor.getImportedName();
  }

  /** Whether choosing the candidate in completion writes its import too. */
  default boolean useAutoImport() {
    return true;
  }

  /** A higher priority sorts first among candidates. */
  default int getPriority() {
    return 0;
  }

  /** The one import of this candidate, or null when it has none or several. */
  @Nullable
  default JSImportDescriptor getSingleDescriptorOrNull() {
    List<JSImportDescriptor> descriptors = getDescriptors();
    return descriptors.size() == 1 ? descriptors.get(0) : null;
  }

  /** The text shown after the candidate in a choice list: its module's name. */
  @Nullable
  default String getContainerText() {
    JSImportDescriptor descriptor = getSingleDescriptorOrNull();
    return descriptor == null ? null : descriptor.getModuleName();
  }

  /** The file of the element, or null when the element is gone. */
  @Nullable
  default VirtualFile getElementFile() {
    JSElement element = getElement();
    PsiFile file = element == null ? null : element.getContainingFile();
    return file == null ? null : file.getVirtualFile();
  }
}
