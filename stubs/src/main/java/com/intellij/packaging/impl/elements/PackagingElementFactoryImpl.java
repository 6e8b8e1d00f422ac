// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.impl.elements;

import com.intellij.packaging.elements.PackagingElementType;

/** The kinds of the plain layout elements: archives, directories, copied files and folders, and the layout's root. */
public class PackagingElementFactoryImpl {
  public static final PackagingElementType<?> ARCHIVE_ELEMENT_TYPE = new PackagingElementType<>("archive", "Archive") {};
  public static final PackagingElementType<?> DIRECTORY_ELEMENT_TYPE = new PackagingElementType<>("directory", "Directory") {};
  public static final PackagingElementType<?> FILE_COPY_ELEMENT_TYPE = new PackagingElementType<>("file-copy", "File") {};
  public static final PackagingElementType<?> DIRECTORY_COPY_ELEMENT_TYPE = new PackagingElementType<>("dir-copy", "Directory Content") {};
  public static final PackagingElementType<?> ARTIFACT_ROOT_ELEMENT_TYPE = new PackagingElementType<>("root", "Root") {};
}
