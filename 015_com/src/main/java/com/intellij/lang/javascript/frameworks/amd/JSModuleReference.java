/*
 * Module-path file reference that can carry its own new-file template name and soft flag, and
 * reports unresolved targets as warnings. Its implicit extensions are computed lazily from the
 * containing file's name and are led by platform-suffixed variants such as ".ios.js". When the
 * last segment resolved in a directory yields nothing at all, a plain resolve is tried for texts
 * the base class accepts as empty. A path that already ends in a JavaScript extension is also
 * tried against TypeScript declaration extensions before the normal resolve.
 */
package com.intellij.lang.javascript.frameworks.amd;

import com.intellij.javascript.nodejs.NodeModuleDirectorySearchProcessor;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.frameworks.modules.JSModuleReferenceBase;
import com.intellij.lang.javascript.validation.HighlightSeverityHolder;
import com.intellij.lang.typescript.tsconfig.TypeScriptFileImportsResolver;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSModuleReference extends JSModuleReferenceBase implements HighlightSeverityHolder {

  private static final String[] PLATFORMS = {"ios", "android", "web", "native",};
  /**
   * Holds ".ios", ".android", ".web" and ".native", used for prefix checks on extensions.
   */
  private static final String[] DOT_PLATFORMS = ArrayUtil.toStringArray(ContainerUtil.map(PLATFORMS, s -> "." + s));
  /**
   * Null means the base class's template name is used.
   */
  private final String myNewFileTemplateName;
  private final boolean myIsSoft;

  public JSModuleReference(String text,
                           int index,
                           TextRange textRange,
                           @NotNull FileReferenceSet fileReferenceSet,
                           String[] implicitExtensions,
                           String newFileTemplateName,
                           boolean isSoft) {
    super(text, index, textRange, fileReferenceSet, implicitExtensions);
    myNewFileTemplateName = newFileTemplateName;
    myIsSoft = isSoft;
  }

  public JSModuleReference(String text,
                           int index,
                           @NotNull TextRange textRange,
                           @NotNull FileReferenceSet fileReferenceSet,
                           @Nullable String newFileTemplateName,
                           boolean isSoft) {
    super(text, index, textRange, fileReferenceSet);
    myNewFileTemplateName = newFileTemplateName;
    myIsSoft = isSoft;
  }

  @Override
  public String getNewFileTemplateName() {
    return myNewFileTemplateName != null ? myNewFileTemplateName : super.getNewFileTemplateName();
  }

  @Override
  public boolean isSoft() {
    return myIsSoft;
  }

  @Override
  protected void innerResolveInContext(@NotNull String text,
                                       @NotNull PsiFileSystemItem context,
                                       @NotNull Collection<ResolveResult> results,
                                       boolean caseSensitive) {
    // The size is recorded before the call, so a later comparison shows whether the base resolve
    // added anything.
    final int beforeSize = results.size();
    super.innerResolveInContext(text, context, results, caseSensitive);
    // The fallback is considered only for the last path segment resolved inside a directory when
    // the base added nothing.
    if (results.size() == beforeSize && context instanceof PsiDirectory && isLast()) {
      if (!context.isValid()) return;
      // An empty list here means no result from any earlier step either, not only from this call.
      if (results.size() == 0 && isAcceptableEmptyReference(text)) {
        // fall back to a plain resolve for an acceptable empty reference
        simpleInnerResolveInContext(text, context, results, caseSensitive);
      }
    }
  }

  @Override
  protected NodeModuleDirectorySearchProcessor getNodeModuleSearchProcessor() {
    return NodeModuleDirectorySearchProcessor.PROCESSOR;
  }

  /**
   * Computed on first use from the containing file's name, then reused for this reference.
   */
  private final NotNullLazyValue<String[]> myExtensionsValue = new NotNullLazyValue<String[]>() {
    @Override
    protected String @NotNull [] compute() {
      PsiElement element = getElement();
      // The outer super is needed here. Calling getImplicitExtensions() unqualified would reach
      // the override below and recurse into this lazy value.
      String[] implicitExtensions = JSModuleReference.super.getImplicitExtensions();
      return getExtensionsWithPlatforms(element, implicitExtensions);
    }
  };

  @Override
  public String[] getImplicitExtensions() {
    return myExtensionsValue.getValue();
  }

  @Override
  protected void innerResolveWithoutImplicitExtensions(@NotNull String text,
                                                       @NotNull PsiFileSystemItem context,
                                                       @NotNull Collection<ResolveResult> resolveResults,
                                                       boolean caseSensitively) {
    // For "./util.js" the name "./util" is tried with TypeScript declaration extensions first, so
    // those results come before the plain resolve's.
    if (TypeScriptFileImportsResolver.hasJsExtension(text)) {
      innerResolveWithExtensions(FileUtilRt.getNameWithoutExtension(text), context, resolveResults, caseSensitively, TypeScriptUtil.TYPESCRIPT_DECLARATIONS_FILE_EXTENSIONS);
    }

    super.innerResolveWithoutImplicitExtensions(text, context, resolveResults, caseSensitively);
  }

  @Override
  protected boolean shouldStopImplicitExtensionProcessing(@NotNull String extension) {
    // A match on a platform-suffixed extension such as ".ios.js" returns false, so processing
    // continues past it. Any other extension returns true.
    for (String dotPlatform : DOT_PLATFORMS) {
      if (extension.startsWith(dotPlatform)) {
        return false;
      }
    }
    return true;
  }

  @Override
  public @NotNull HighlightSeverity getUnresolvedReferenceSeverity() {
    return HighlightSeverity.WARNING;
  }

  private static boolean isReactPlatform(@Nullable String string) {
    if (string == null) return false;
    for (String platform : PLATFORMS) {
      // Matching ignores case, but the caller builds the extension with the platform string as the
      // file spells it.
      if (platform.equalsIgnoreCase(string)) {
        return true;
      }
    }
    return false;
  }

  private static String getExtension(String platform, String extension) {
    // ("ios", "js") gives ".ios.js".
    return "." + platform + "." + extension;
  }

  private static String @NotNull [] getPlatforms(@NotNull String extension) {
    // One entry per platform, in PLATFORMS order.
    final String[] result = new String[PLATFORMS.length];
    for (int i = 0; i < PLATFORMS.length; ++i) {
      result[i] = getExtension(PLATFORMS[i], extension);
    }
    return result;
  }

  @NotNull
  public static String[] getExtensionsWithPlatforms(@Nullable PsiElement element, @NotNull String[] extensions) {
    String jsExtension;
    if (element != null) {
      String fileName = element.getContainingFile().getName();
      jsExtension = FileUtilRt.getExtension(fileName);
      // A file name without an extension leaves the list unchanged.
      if (StringUtil.isEmpty(jsExtension)) return extensions;

      // strip the extension together with its dot
      String baseName = fileName.substring(0, fileName.length() - jsExtension.length() - 1);
      // For "App.ios.tsx", jsExtension is "tsx", the base name is "App.ios" and the platform is
      // "ios". Only ".ios.tsx" is put in front, so a platform file looks for its own platform's
      // siblings first.
      String platform = FileUtilRt.getExtension(baseName);
      if (isReactPlatform(platform)) {
        return ArrayUtil.prepend(getExtension(platform, jsExtension), extensions);
      }
    }
    else {
      // Without an element, the platform variants are built for "js".
      jsExtension = "js";
    }

    // For "main.js" the result starts with ".ios.js", ".android.js", ".web.js" and ".native.js",
    // followed by the given extensions.
    return ArrayUtil.mergeArrays(getPlatforms(jsExtension), extensions);
  }
}
