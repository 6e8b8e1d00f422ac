/*
 * Represents a JPQL file as a PSI tree, exposes its top-level query and the persistence model used
 * to resolve names, and keeps a cached map of the query's parameters. The model is looked up on
 * the context element first, then on this file, then on the original file, and finally from each
 * registered model provider. The result is stored on this file as user data. Parameter
 * declarations come from a recursive walk over input parameters, which keeps the first occurrence
 * per key. Each is wrapped in a fake named element that input parameter references resolve to.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.QlFile;
import com.intellij.jpa.ql.model.QlModel;
import com.intellij.jpa.ql.model.QlModelProvider;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlInputParameter;
import com.intellij.jpa.ql.psi.QlQueryExpression;
import com.intellij.jpa.ql.psi.QlRecursiveVisitor;
import com.intellij.jpa.ql.psi.QlSelectStatement;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.impl.RenameableFakePsiElement;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.PlatformIcons;

import gnu.trove.THashMap;

import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlFileImpl extends PsiFileBase implements QlFile {
  public QlFileImpl(@NotNull final FileViewProvider provider, @NotNull final JpqlLanguage language) {
    super(provider, language);
  }

  @NotNull
  public FileType getFileType() {
    return ((JpqlLanguage) getLanguage()).getAssociatedFileType();
  }

  /**
   * Returns null unless the first child is a select statement whose expression is a query
   * expression.
   */
  public QlQueryExpression getQuery() {
    final PsiElement first = getFirstChild();
    QlExpression exp = first instanceof QlSelectStatement ? ((QlSelectStatement) first).getExpression() : null;
    return exp instanceof QlQueryExpression ? (QlQueryExpression) exp : null;
  }

  @Nullable
  public static QlModel getPersistenceModel(final PsiElement element) {
    // During completion the element may be a copy, so the original is passed on; the first
    // provider that returns a non-null model wins.
    final PsiElement originalElement = CompletionUtil.getOriginalOrSelf(element);
    for (QlModelProvider provider : QlModelProvider.EP_NAME.getExtensionList()) {
      final QlModel model = provider.getQlModel(originalElement);
      if (model != null) return model;
    }

    return null;
  }

  @NotNull
  public final QlModel getQlModel() {
    final PsiElement context = getContext();
    QlModel model = context != null ? context.getUserData(PERSISTENCE_MODEL_KEY) : null;
    if (model == null) {
      model = getUserData(PERSISTENCE_MODEL_KEY);
    }
    if (model == null) {
      model = getOriginalFile().getUserData(PERSISTENCE_MODEL_KEY);
    }
    if (model == null) {
      model = getPersistenceModel(getOriginalFile());
      if (model == null) {
        model = QlModel.EMPTY_MODEL;
      }
      // The empty model is cached too, so the providers are not asked again for this file; only
      // this file gets the value, not the context or the original.
      this.putUserData(PERSISTENCE_MODEL_KEY, model);
    }

    return model;
  }

  private static String getParameterName(QlInputParameter o) {
    // Drops the one-character prefix and any whitespace: ":name" gives "name", "?1" gives "1", and
    // a bare "?" gives an empty string.
    return o.getText().substring(1).trim();
  }

  public class ParameterDefinition extends RenameableFakePsiElement implements PsiNamedElement, NavigationItem {
    private final QlInputParameter myUsage;

    public ParameterDefinition(QlInputParameter o) {
      super(QlFileImpl.this);
      myUsage = o;
    }

    public String getName() {
      return getParameterName(myUsage);
    }

    @Override
    @Nullable
    public TextRange getTextRange() {
      return myUsage.getTextRange();
    }

    @NotNull
    @Override
    public PsiElement getNavigationElement() {
      return myUsage;
    }

    public PsiElement getParent() {
      return getContainingFile();
    }

    public String getTypeName() {
      return "Query Parameter";
    }

    @Nullable
    public Icon getIcon() {
      return PlatformIcons.PARAMETER_ICON;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      ParameterDefinition that = (ParameterDefinition) o;

      // Equality and hash use only the wrapped usage, so a wrapper built when the map is rebuilt
      // still equals an older one for the same usage.
      if (!myUsage.equals(that.myUsage)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      return myUsage.hashCode();
    }

    @Override
    public boolean isValid() {
      // Valid only while the current parameter map still holds an equal definition, that is, one
      // wrapping the same usage.
      return super.isValid() && getParameterDeclarations().containsValue(this);
    }
  }

  /**
   * The value depends on this file, so it is recomputed after the file changes; each recomputation
   * creates new definition objects.
   */
  private final CachedValue<Map<String, PsiElement>> myParameters = CachedValuesManager.getManager(getManager().getProject()).createCachedValue(() -> {
    THashMap<String, PsiElement> map = new THashMap<String, PsiElement>();
    accept(new QlRecursiveVisitor() {
      @Override
      public void visitInputParameter(@NotNull QlInputParameter o) {
        final String name = getParameterName(o);
        // parameters without a name are keyed by their position
        final String realName = StringUtil.isEmpty(name) ? String.valueOf(map.size()) : name;
        // Only the first occurrence of a key is kept. For ":a ? ?", "a" is added first, so the
        // first "?" is keyed "1" (map size 1) and the second "?" is keyed "2".
        if (!map.containsKey(realName)) {
          map.put(realName, new ParameterDefinition(o));
        }
      }
    });

    return CachedValueProvider.Result.create(map, this);
  }, false);

  @NotNull
  public Map<String, PsiElement> getParameterDeclarations() {
    return myParameters.getValue();
  }
}
