package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.Language;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.completion.JSKeywordsCompletionProvider;
import com.intellij.lang.javascript.parsing.JavaScriptParserBase;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpressionCodeFragment;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.ResolveState;
import com.intellij.psi.SingleRootFileViewProvider;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.testFramework.LightVirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * JavaScript typed outside any file (a watch, a debugger's expression): a file in memory of the dialect its name's
 * extension gives, read in the context it is set in. The elements imported into it are declared in it, and its resolve
 * scope may be forced. (No parser in the part takes a forced parse context yet: the text parses as the dialect's code.)
 */
public class JSExpressionCodeFragmentImpl extends JSFileImpl implements JSExpressionCodeFragment {
  private final List<JSElement> myImportedElements = new ArrayList<>();
  private @Nullable GlobalSearchScope myResolveScope;
  private @Nullable PsiElement myContext;

  public JSExpressionCodeFragmentImpl(@NotNull Project project, @NotNull String name, @NotNull CharSequence text, boolean physical,
                                      @Nullable JavaScriptParserBase.ForceContext forceContext) {
    this(new LightVirtualFile(name, FileTypeRegistry.getInstance().getFileTypeByFileName(name), text), project, physical);
  }

  private JSExpressionCodeFragmentImpl(LightVirtualFile file, Project project, boolean physical) {
    super(new SingleRootFileViewProvider(PsiManager.getInstance(project), file, physical), languageOf(file.getFileType()));
  }

  private static Language languageOf(FileType type) {
    return type instanceof LanguageFileType && ((LanguageFileType)type).getLanguage() != null ? ((LanguageFileType)type).getLanguage()
                                                                                                  : JavascriptLanguage.INSTANCE;
  }

  @Override
  public void importElement(@NotNull JSElement element) {
    myImportedElements.add(element);
  }

  /** The keywords the place admits, as in a file. */
  @Override
  public @NotNull List<?> getTopLevelVariants(@NotNull PsiElement place) {
    return JSKeywordsCompletionProvider.getDefaultKeywordVariants(place);
  }

  public void forceResolveScope(@Nullable GlobalSearchScope scope) {
    myResolveScope = scope;
  }

  @Override
  public GlobalSearchScope getResolveScope() {
    return myResolveScope != null ? myResolveScope : super.getResolveScope();
  }

  public void setContext(@Nullable PsiElement context) {
    myContext = context;
  }

  @Override
  public PsiElement getContext() {
    return myContext;
  }

  /** Its own declarations, then the elements imported into it, then those seen where its context is. */
  @Override
  public boolean processDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    if (!super.processDeclarations(processor, state, lastParent, place)) return false;
    for (JSElement element : myImportedElements) {
      if (!processor.execute(element, state)) return false;
    }
    return myContext == null || JSStubBasedPsiTreeUtil.processDeclarationsInScope(myContext, processor, true);
  }
}
