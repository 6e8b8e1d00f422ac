/*
 * Parses SQL held only in memory (a LightVirtualFile of the SQL file type) as a SqlFileImpl of a
 * given dialect. It also keeps the element type its content should be parsed as and a context
 * element whose names it is resolved among. The copy constructor carries both over to a new,
 * non-physical fragment with other text.
 */
package com.intellij.sql.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SingleRootFileViewProvider;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.SqlFileType;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.impl.SqlFileImpl;
import com.intellij.testFramework.LightVirtualFile;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** SQL typed outside a file, of one element's type (a table reference, an expression), read in the context given. */
public class SqlCodeFragmentImpl extends SqlFileImpl implements SqlCodeFragment {
  /**
   * Fixed at construction; the copy constructor passes it on unchanged.
   */
  private final IElementType myContentType;
  /**
   * Null until setContext is called or a copy takes its original's value; it is not final so that
   * both can assign it.
   */
  private PsiElement myContext;

  public SqlCodeFragmentImpl(@NotNull FileViewProvider viewProvider, @NotNull SqlLanguageDialect dialect, @Nullable IElementType contentType,
                             @Nullable Boolean physical) {
    super(viewProvider, dialect);
    myContentType = contentType;
  }

  public SqlCodeFragmentImpl(@NotNull Project project, @NotNull SqlLanguageDialect dialect, @Nullable IElementType contentType,
                             @NonNls @NotNull String name, @NotNull CharSequence text, boolean physical) {
    this(new SingleRootFileViewProvider(PsiManager.getInstance(project), new LightVirtualFile(name, SqlFileType.INSTANCE, text), physical),
         dialect, contentType, physical);
  }

  /** A copy of the fragment with other text, in the same context. */
  public SqlCodeFragmentImpl(@NotNull SqlCodeFragmentImpl original, @NotNull String text) {
    // A copy is always non-physical and keeps the original's project, dialect, content type and
    // name; only the text differs.
    this(original.getProject(), original.getSqlLanguage(), original.myContentType, original.getName(), text, false);
    // Assigned after the delegated constructor, which has no context parameter.
    myContext = original.myContext;
  }

  @Override
  public @Nullable IElementType getElementType() {
    return myContentType;
  }

  @Override
  public void setContext(@Nullable PsiElement context) {
    myContext = context;
  }

  @Override
  public @Nullable PsiElement getContext() {
    // Overrides the PSI context so resolution starts from whatever element was stored, which may
    // be null.
    return myContext;
  }
}
