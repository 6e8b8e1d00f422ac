/*
 * Builds an in-memory tag library descriptor for a tag directory and lets callers recover the
 * directories it came from. The builder writes TLD text with one entry per .tag or .tagx file
 * found directly in the given directories, parses it, and stores pointers to those directories on
 * the result for getTagFiles to read back.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.pointers.VirtualFilePointer;
import com.intellij.openapi.vfs.pointers.VirtualFilePointerManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.jsp.WebDirectoryElement;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.NullableFunction;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TagdirSupport {
  @NonNls public static final String TAG_EXTENSION = "tag";
  @NonNls public static final String TAGX_EXTENSION = "tagx";
  @NonNls public static final String WEB_INF = "/WEB-INF/";
  private static final Key<VirtualFilePointer[]> DIRECTORIES_KEY = Key.create("TagDirOriginalDirs");

  @Nullable
  public static XmlFile getImplicitTagLibForTagDir(final String tagdir, PsiManager manager, WebDirectoryElement directoryElement) {
    return getImplicitTagLibForTagDir(tagdir, manager, directoryElement.getOriginalVirtualFiles());
  }

  @Nullable
  public static XmlFile getImplicitTagLibForTagDir(final String tagdir, PsiManager manager, @NotNull List<? extends VirtualFile> directories) {
    StringBuilder buf = new StringBuilder();
    // tagdir must be at least as long as /WEB-INF/ or substring throws; the rest, with slashes as
    // dashes, is the short name, so /WEB-INF/tags/util gives tags-util.
    buf.append("<taglib>\n<tlib-version>1.0</tlib-version>\n<short-name>").append(tagdir.substring(WEB_INF.length()).replace('/', '-'));
    buf.append("</short-name>\n");
    buf.append("<uri>").append("urn:jsptagdir:");
    buf.append(tagdir);
    buf.append("</uri>");
    for (VirtualFile directory : directories) {
      final VirtualFile[] children = directory.getChildren();
      // Only direct children are scanned, not subdirectories.
      for (VirtualFile child : children) {
        String extension = child.getExtension();
        if (TAG_EXTENSION.equals(extension) || TAGX_EXTENSION.equals(extension)) {
          buf.append("  <tag-file>\n");
          buf.append("    <name>").append(child.getNameWithoutExtension()).append("</name>\n");
          buf.append("    <path>").append(child.getPresentableUrl()).append("</path>\n");
          buf.append("  </tag-file>\n");
        }
      }
    }
    buf.append("</taglib>");
    // The .tld name selects the parser; if it does not yield an XmlFile, null is returned and no
    // pointers are stored.
    PsiFile file = PsiFileFactory.getInstance(manager.getProject()).createFileFromText("__unnamed.tld", buf.toString());
    if (file instanceof XmlFile) {
      file.putUserData(DIRECTORIES_KEY, ContainerUtil.map2Array(directories,VirtualFilePointer.class,virtualFile -> VirtualFilePointerManager.getInstance().create(virtualFile, file.getProject(), null)));
      return (XmlFile)file;
    } else return null;
  }

  @Nullable
  public static List<VirtualFile> getTagFiles(XmlFile xmlFile) {
    final VirtualFilePointer[] pointers = xmlFile.getUserData(DIRECTORIES_KEY);
    // Null for any file the builder did not produce, since only it sets the key; pointers whose
    // directory is gone give null and are dropped, so the list can be shorter than the input.
    return pointers == null ? null : ContainerUtil.mapNotNull(pointers,(NullableFunction<VirtualFilePointer, VirtualFile>)virtualFilePointer -> virtualFilePointer.getFile());
  }
}
