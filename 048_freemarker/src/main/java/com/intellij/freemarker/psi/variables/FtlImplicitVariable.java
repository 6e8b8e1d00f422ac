/*
 * Represents a template variable declared in a comment, as a renameable fake PSI element anchored
 * to that comment. Callers record declared type strings with addType and nested names with
 * addSubVariable. getType parses the recorded strings into FtlTypes, caches the result until the
 * next PSI change, and always includes a hash type built from this variable. Type strings are Java
 * type text with an optional ".static" suffix, parsed in the comment's resolve scope; template
 * method and node models map to dedicated FreeMarker types.
 */
package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.psi.FtlNodeType;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.files.FtlFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Factory;
import com.intellij.psi.JavaCodeFragmentFactory;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeCodeFragment;
import com.intellij.psi.impl.RenameableFakePsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashMap;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlImplicitVariable extends RenameableFakePsiElement implements FtlHashVariable, FtlDataModelVariable {

  /**
   * Serves as parent and navigation target, and supplies the resolve scope and text used below.
   */
  private final PsiComment myComment;

  private final String myName;

  /**
   * May be null; together with a comment that lacks file=" this makes the variable global.
   */
  private final FtlFile myScopeFile;

  /**
   * Raw type strings in the order added, duplicates kept; they are parsed only in calcType.
   */
  private final List<String> myTypes = new SmartList<String>();

  /**
   * Keyed by name, so each name has at most one sub-variable.
   */
  private final Map<String, FtlImplicitVariable> mySubVariables = new THashMap<String, FtlImplicitVariable>();

  @NonNls
  public static final String STATIC_MARKER = ".static";

  public FtlImplicitVariable(PsiComment parent, @NotNull String name, FtlFile scopeFile) {
    super(parent.getContainingFile());
    myComment = parent;
    myName = name;
    myScopeFile = scopeFile;
  }

  @Override
  @NotNull
  public String getName() {
    return myName;
  }

  @Override
  @NotNull
  public PsiElement getNavigationElement() {
    return myComment;
  }

  @Override
  public PsiElement getParent() {
    return myComment;
  }

  public String getTypeName() {
    return FreeMarkerBundle.message("type.name.variable");
  }

  @Override
  public Collection<FtlImplicitVariable> getSubVariables() {
    return mySubVariables.values();
  }

  public FtlImplicitVariable addSubVariable(final String name) {
    // A repeated name returns the existing child, so declarations of the same path merge; a new
    // child shares this comment and scope file.
    return ContainerUtil.getOrCreate(mySubVariables, name, new Factory<FtlImplicitVariable>() {
      @Override
      public FtlImplicitVariable create() {
        return new FtlImplicitVariable(myComment, name, myScopeFile);
      }
    });
  }

  @Override
  @NotNull
  public SearchScope getUseScope() {
    // Limits usages to FreeMarker files; the cast assumes the inherited scope is a
    // GlobalSearchScope.
    return GlobalSearchScope.getScopeRestrictedByFileTypes((GlobalSearchScope)super.getUseScope(), FtlFileType.INSTANCE);
  }

  public void addType(String declaredType) {
    myTypes.add(declaredType);
  }

  @Override
  @NotNull
  public FtlType getType() {
    final CachedValuesManager cacheManager = CachedValuesManager.getManager(getProject());
    // Cached on this element and dropped on any PSI modification, so types added through addType
    // after the first call do not show until then.
    return cacheManager.getCachedValue(this, new CachedValueProvider<FtlType>() {
      @Override
      public Result<FtlType> compute() {
        return Result.create(calcType(), PsiModificationTracker.MODIFICATION_COUNT);
      }
    });
  }

  private FtlType calcType() {
    final FtlHashType hashType = new FtlHashType(this);
    final List<FtlType> result = new SmartList<FtlType>();
    // Strings that fail to parse, or that parse to null, are skipped without error.
    for (String type : myTypes) {
      try {
        ContainerUtil.addIfNotNull(result, getDeclaredType(type, myComment));
      }
      catch (PsiTypeCodeFragment.IncorrectTypeException e) {
        // never mind
      }
    }
    // With the types "java.util.Map" and an unparsable string, the result is a composite of the
    // Map type and the hash type; with nothing parseable the hash type alone is returned.
    if (result.size() > 0) {
      result.add(hashType);
      return new FtlCompositeType(result.toArray(new FtlType[result.size()]));
    }
    return hashType;
  }

  @Nullable
  public static FtlType getDeclaredType(@Nullable String type, @NotNull PsiElement context) throws PsiTypeCodeFragment.IncorrectTypeException {
    if (type == null) {
      return null;
    }
    boolean _static = false;
    // For "com.foo.Util.static" the seven-character marker is cut off, leaving "com.foo.Util" with
    // the static flag set.
    if (type.endsWith(STATIC_MARKER)) {
      _static = true;
      type = type.substring(0, type.length() - STATIC_MARKER.length());
    }
    try {
      final JavaCodeFragmentFactory factory = JavaCodeFragmentFactory.getInstance(context.getProject());
      final PsiTypeCodeFragment fragment = factory.createTypeCodeFragment(type, null, false);
      fragment.forceResolveScope(context.getResolveScope());
      PsiType psiType = fragment.getType();
      // Static references skip both model checks and become a static FtlPsiType; the method-model
      // test runs first, so a type inheriting both models gets the callable type.
      if (!_static && InheritanceUtil.isInheritor(psiType, "freemarker.template.TemplateMethodModel")) {
        return FtlCallableType.TEMPLATE_METHOD_TYPE;
      }
      if (!_static && InheritanceUtil.isInheritor(psiType, "freemarker.template.TemplateNodeModel")) {
        return FtlNodeType.INSTANCE;
      }
      return new FtlPsiType(psiType, _static);
    }
    catch (IncorrectOperationException e) {
      // Failure to build the fragment also yields null.
      return null;
    }
  }

  @Nullable
  public static PsiType getPsiType(String typeText, Project project) {
    if (typeText == null) return null;
    JavaPsiFacade facade = JavaPsiFacade.getInstance(project);
    try {
      return facade.getElementFactory().createTypeFromText(typeText, null);
    }
    catch (IncorrectOperationException e) {
      return null;
    }
  }

  public Icon getIcon() {
    return PlatformIcons.VARIABLE_ICON;
  }

  public boolean isGlobal() {
    // Global only when no scope file is set and the comment text has no file=" attribute.
    return myScopeFile == null && !myComment.getText().contains("file=\"");
  }

  public boolean isForFile(@NotNull FtlFile file) {
    return file.isEquivalentTo(myScopeFile);
  }
}
