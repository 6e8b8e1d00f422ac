/*
 * Models one parameter of a macro or function signature, or of a lambda. The name comes from the
 * ATTRIBUTE_NAME child, and renaming swaps in a name node parsed from a temporary function text.
 * The type is chosen in a fixed order: the lambda input type first, then a type from the enclosing
 * signature's doc comment, then a vararg collection type, and finally the default value's type.
 * Search for usages is limited to FreeMarker files.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlCollectionType;
import com.intellij.freemarker.psi.FtlCompositeElement;
import com.intellij.freemarker.psi.FtlCompositeElementTypes;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlLambda;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.FtlXmlRootTag;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.files.FtlFileType;
import com.intellij.freemarker.psi.variables.FtlCompositeType;
import com.intellij.freemarker.psi.variables.FtlImplicitVariable;
import com.intellij.freemarker.psi.variables.FtlParameter;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.CommonClassNames;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PlatformIcons;

import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlParameterDeclaration extends FtlCompositeElement implements FtlParameter {
  public FtlParameterDeclaration(ASTNode node) {
    super(node);
  }


  @Override
  @NonNls
  public String getName() {
    return getNameElement().getText();
  }

  @Override
  @NotNull
  public SearchScope getUseScope() {
    // Narrows the inherited use scope to FreeMarker files; this relies on the inherited scope
    // being a GlobalSearchScope.
    return GlobalSearchScope.getScopeRestrictedByFileTypes(((GlobalSearchScope)super.getUseScope()), new FileType[]{FtlFileType.INSTANCE});
  }

  @NotNull
  public PsiElement getNameElement() {
    // Fails fast if the ATTRIBUTE_NAME child is missing, so getName and setName can rely on it.
    return ObjectUtils.assertNotNull(findChildByType(FtlCompositeElementTypes.ATTRIBUTE_NAME));
  }

  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    // For the name "count" the text is "<#function test count> </#function>". A name that does not
    // parse as exactly one leading parameter breaks the index-0 lookups that follow.
    final FtlXmlRootTag file = FtlPsiUtil.parseFtlFile("<#function test " + name + "> </#function>", getProject());

    final FtlSignatureDirective function = (FtlSignatureDirective)file.getSubDirectives()[0];
    final FtlParameterDeclaration direction = function.getParameters()[0];

    // Only the name node is replaced, so the default value and any "..." marker stay in place.
    getNode().replaceChild(getNameElement().getNode(), direction.getNameElement().getNode());
    return this;
  }

  @Override
  public boolean isVararg() {
    return findChildByType(FtlElementTypes.DOT_DOT_DOT) != null;
  }

  @Override
  public FtlType getType() {
    final PsiElement parent = getParent();
    // A lambda parameter takes the lambda's input type, ahead of every other source.
    if (parent instanceof FtlLambda) {
      return FtlPsiUtil.getFunExprInputType((FtlLambda)parent);
    }

    final FtlType comment = getCommentType();
    if (comment != null) return comment;

    if (isVararg()) {
      final FtlCollectionType sequenceType = new FtlCollectionType(null);
      final FtlSignatureDirective function = PsiTreeUtil.getParentOfType(this, FtlSignatureDirective.class);
      // A vararg outside a function, such as in a macro or with no enclosing signature, is typed
      // as both a sequence and a java.util.Map. Inside a function it is just a sequence.
      if (function == null || !function.isFunction()) {
        final FtlPsiType hashType = FtlPsiType.wrap(JavaPsiFacade.getElementFactory(getProject()).createTypeByFQClassName(CommonClassNames.JAVA_UTIL_MAP, getResolveScope()));
        return new FtlCompositeType(sequenceType, hashType);
      }
      return sequenceType;
    }

    // Otherwise the default value's type is used, which is null when there is no default.
    final FtlExpression expression = getDefaultValue();
    return expression == null ? null : expression.getType();
  }

  public FtlType getCommentType() {
    final FtlSignatureDirective directive = getScopeDirective();

    if (directive != null) {
      // The value is cached on this element and dropped on any PSI change. It looks up this
      // parameter's name in the implicit variables stored under the null key of the enclosing
      // directive's collected map.
      return CachedValuesManager.getCachedValue(this, () -> {
        final Map<String, FtlImplicitVariable> docVariables = FtlFile.collectImplicitVariables(directive).get(null);
        final FtlImplicitVariable implicit = docVariables == null ? null : docVariables.get(FtlParameterDeclaration.this.getName());

        return CachedValueProvider.Result.create(implicit == null ? null : implicit.getType(), PsiModificationTracker.MODIFICATION_COUNT);
      });
    }

    return null;
  }

  public FtlSignatureDirective getScopeDirective() {
    return PsiTreeUtil.getParentOfType(this, FtlSignatureDirective.class);
  }

  @Override
  public Icon getIcon(int flags) {
    return PlatformIcons.PARAMETER_ICON;
  }

  @Nullable
  public FtlExpression getDefaultValue() {
    return findChildByClass(FtlExpression.class);
  }

  @Override
  public boolean isMandatory() {
    // A parameter is mandatory only when it is neither vararg nor given a default value.
    return !isVararg() && getDefaultValue() == null;
  }
}
