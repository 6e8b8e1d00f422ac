/*
 * Defines the JSP file type as a single shared instance bound to NewJspLanguage, with its name,
 * description, default extension and icon, and with JVM debugging enabled. Building that instance
 * also registers an editor highlighter provider for this type that delegates to
 * JspHighlighterFactory. Charset detection from raw bytes tries a hard-coded charset and then the
 * JSP-spec rules, with no prolog check and no UTF-8 default. Detection from decoded text tries the
 * XML prolog and then the JSP-spec rules.
 */
package com.intellij.ide.highlighter;

import com.intellij.ide.IdeBundle;
import com.intellij.lang.jsp.JspWithOtherWorldIntegrationService;
import com.intellij.lang.jsp.NewJspLanguage;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileEditor.impl.LoadTextUtil;
import com.intellij.openapi.fileTypes.EditorHighlighterProvider;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeEditorHighlighterProviders;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.CharsetToolkit;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.PlatformIcons;
import com.intellij.xml.util.XmlUtil;

import java.nio.charset.Charset;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NewJspFileType extends XmlLikeFileType {
  /**
   * Creating this instance at class load runs the constructor's highlighter registration once.
   */
  public static LanguageFileType INSTANCE = new NewJspFileType();

  @NonNls private static final String DEFAULT_EXTENSION = "jsp";

  private NewJspFileType() {
    super(NewJspLanguage.INSTANCE);

    // Bound to this exact file type; each request builds a new highlighter from the current
    // scheme, passing the possibly null project and file through unchanged.
    FileTypeEditorHighlighterProviders.INSTANCE.addExplicitExtension(this, new EditorHighlighterProvider() {
      @Override
      public EditorHighlighter getEditorHighlighter(@Nullable final Project project,
                                                    @NotNull final FileType fileType,
                                                    @Nullable final VirtualFile virtualFile,
                                                    @NotNull final EditorColorsScheme colors) {
        return JspHighlighterFactory.createJSPHighlighter(colors, project, virtualFile);
      }
    });
  }
  
  @Override
  @NotNull
  public String getName() {
    return "JSP";
  }

  @Override
  @NotNull
  public String getDescription() {
    return IdeBundle.message("filetype.description.jsp");
  }

  @Override
  @NotNull
  public String getDefaultExtension() {
    return DEFAULT_EXTENSION;
  }

  @Override
  public Icon getIcon() {
    return PlatformIcons.JSP_ICON;
  }

  @Override
  public boolean isJVMDebuggingSupported() {
    return true;
  }

  @Override
  public String getCharset(@NotNull final VirtualFile file , @NotNull final byte[] content) {

    final LoadTextUtil.DetectResult guessed = LoadTextUtil.guessFromContent(file, content);
    // A charset the content guess pins down takes precedence over any JSP-level detection.
    if ( guessed.hardCodedCharset != null ) return guessed.hardCodedCharset.name();

    // Whatever the JSP-spec detection returns is passed on directly, so no default is supplied
    // here.
    return JspWithOtherWorldIntegrationService.getInstance().detectCharsetAsPerJspSpec(file, content, getLanguage());
  }

  @Override
  public Charset extractCharsetFromFileContent(@Nullable final Project project, @Nullable final VirtualFile file, @NotNull final CharSequence content) {
    final String name = XmlUtil.extractXmlEncodingFromProlog(content);
    // Same prolog lookup as the JSPX type, applied to text that is already decoded; a null result
    // defers to the JSP-spec rules below.
    Charset charset = CharsetToolkit.forName(name);
    if (charset == null) {
      charset = JspWithOtherWorldIntegrationService.getInstance().detectCharsetAsPerJspSpec(project, file, content, getLanguage());
    }
    return charset;
  }
}
