/*
 * Defines the JSPX file type as a single shared instance bound to the JSPX language, with its
 * name, description, extension and icon, and with JVM debugging enabled. The two charset methods
 * work at different stages. getCharset reads raw bytes and tries, in order, a hard-coded charset,
 * the XML prolog's encoding, the JSP-spec rules and finally UTF-8. extractCharsetFromFileContent
 * reads decoded text and tries only the prolog and then the JSP-spec rules.
 */
package com.intellij.ide.highlighter;

import com.intellij.icons.AllIcons;
import com.intellij.ide.IdeBundle;
import com.intellij.lang.jsp.JspWithOtherWorldIntegrationService;
import com.intellij.lang.jspx.JSPXLanguage;
import com.intellij.openapi.fileEditor.impl.LoadTextUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.CharsetToolkit;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.text.XmlCharsetDetector;
import com.intellij.xml.util.XmlUtil;

import java.nio.charset.Charset;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JspxFileType extends XmlLikeFileType {
  public static final JspxFileType INSTANCE = new JspxFileType();

  /**
   * Private, so INSTANCE is the only object of this type.
   */
  private JspxFileType() {
    super(JSPXLanguage.INSTANCE);
  }

  @Override
  @NotNull
  public String getName() {
    return "JSPX";
  }

  @Override
  @NotNull
  public String getDescription() {
    return IdeBundle.message("filetype.description.jspx");
  }

  @Override
  @NotNull
  public String getDefaultExtension() {
    return "jspx";
  }

  @Override
  public Icon getIcon() {
    return AllIcons.FileTypes.Jspx;
  }

  @Override
  public boolean isJVMDebuggingSupported() {
    return true;
  }


  @Override
  public String getCharset(@NotNull final VirtualFile file , @NotNull final byte[] content) {
    final LoadTextUtil.DetectResult guessed = LoadTextUtil.guessFromContent(file, content);
    final String charset;

    if (guessed.hardCodedCharset != null) {
      charset = guessed.hardCodedCharset.name();
    } else {
      // The prolog is read only when the content guess found no hard-coded charset, so a
      // hard-coded charset always wins over a declared encoding.
      charset = XmlCharsetDetector.extractXmlEncodingFromProlog(content);
    }
    if (charset != null) return charset;
    // Reached only when neither the hard-coded charset nor the prolog produced a name.
    final String result = JspWithOtherWorldIntegrationService.getInstance().detectCharsetAsPerJspSpec(file, content, getLanguage());
    if (result != null) return result;
    // Last fallback, so this method never returns null.
    return "UTF-8";
  }

  @Override
  public Charset extractCharsetFromFileContent(@Nullable final Project project, @Nullable final VirtualFile file, @NotNull final CharSequence content) {
    final String name = XmlUtil.extractXmlEncodingFromProlog(content);
    Charset charset = CharsetToolkit.forName(name);
    // Unlike getCharset there is no UTF-8 default here; whatever the JSP-spec detection yields is
    // returned as is.
    if (charset == null) {
      charset = JspWithOtherWorldIntegrationService.getInstance().detectCharsetAsPerJspSpec(project, file, content, getLanguage());
    }
    return charset;
  }
}
