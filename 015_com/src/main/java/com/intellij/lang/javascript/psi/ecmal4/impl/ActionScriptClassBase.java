/*
 * Models an ActionScript class and answers whether it implicitly acts as an event dispatcher,
 * because of its own attribute list or because of a non-static field, getter or setter. That
 * answer is cached in myHasBindableMembers. The member-scan hooks move the cache from UNSURE to
 * YES, the static check settles it to NO if nothing matched, and clearCachesSync resets it. The
 * same answer decides which implemented interfaces count as implicit. Stub child lookup also pulls
 * in members from included files. Name, constructor and method-name lookups map internal names
 * through ActionScriptResolveUtil.
 */
package com.intellij.lang.javascript.psi.ecmal4.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSIncludeDirective;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.ActionScriptResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSInheritanceUtil;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.ResolveProcessor;
import com.intellij.lang.javascript.psi.stubs.JSQualifiedStub;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.ArrayFactory;
import com.intellij.util.SmartList;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ActionScriptClassBase<StubT extends JSQualifiedStub<?>> extends JSClassBase<StubT> {
  @NotNull
  private volatile ThreeState myHasBindableMembers = ThreeState.UNSURE;

  protected ActionScriptClassBase(final ASTNode node) {
    super(node);
  }

  public ActionScriptClassBase(final StubT stub, final com.intellij.psi.tree.IElementType aClass) {
    super(stub, aClass);
  }

  /**
   * Returns false for classes not based on this type. A class attribute list alone is enough for
   * true. Otherwise fields are scanned first, and functions only if the fields left the answer
   * UNSURE.
   */
  static boolean isImplicitlyDeclaringEventDispatcher(@Nullable JSClass clazz) {
    if (!(clazz instanceof ActionScriptClassBase)) return false;
    if (ActionScriptResolveUtil.isImplicitlyDeclaringEventDispatcher(clazz.getAttributeList())) return true;
    ActionScriptClassBase c = (ActionScriptClassBase)clazz;
    if (c.myHasBindableMembers == ThreeState.UNSURE) c.initFields();
    if (c.myHasBindableMembers == ThreeState.UNSURE) c.initFunctions();
    // Neither scan set YES, so NO is stored and later calls skip both scans until caches are
    // cleared.
    if (c.myHasBindableMembers == ThreeState.UNSURE) c.myHasBindableMembers = ThreeState.NO;
    return c.myHasBindableMembers == ThreeState.YES;
  }

  @Override
  protected <E extends PsiElement> E @NotNull [] getStubChildrenByType(final StubElement<?> stub, final ArrayFactory<E> f, TokenSet ts) {
    // Callers must not ask for include directives themselves, since this method adds that type
    // internally.
    assert !ts.contains(JSStubElementTypes.INCLUDE_DIRECTIVE);
    // Starts with the stub's own matching children; included files' members are appended after
    // them.
    final List<E> result = ContainerUtil.newArrayList(stub.getChildrenByType(ts, f));
    JSIncludeDirective[] includeDirectives = stub.getChildrenByType(JSStubElementTypes.INCLUDE_DIRECTIVE, JSIncludeDirective[]::new);
    // One set is shared by every directive's call, so each resolved file is tracked across the
    // whole loop.
    Collection<JSFile> processed = new THashSet<>();
    // Adds INCLUDE_DIRECTIVE to the requested types so the helper can also see includes inside the
    // included file.
    final TokenSet ts2 = TokenSet.orSet(ts, TokenSet.create(JSStubElementTypes.INCLUDE_DIRECTIVE));
    for (JSIncludeDirective directive : includeDirectives) {
      final PsiFile file = directive.resolveFile();

      // Directives that resolve to nothing or to a non-JS file add nothing.
      if (file instanceof JSFile) {
        ActionScriptResolveUtil.processIncludedFiles(ts2, (JSFile)file, result, processed);
      }
    }
    E[] e = result.toArray(f.create(result.size()));
    if (e == null) {
      $$$reportNull$$$0(0);
    }
    return e;
  }

  @Override
  protected void updateStateForField(final @NotNull JSField field) {
    if (field == null) {
      $$$reportNull$$$0(1);
    }
    // Only moves UNSURE to YES; an earlier YES or NO is never overwritten here.
    if (myHasBindableMembers == ThreeState.UNSURE && ActionScriptResolveUtil.isImplicitlyDeclaringEventDispatcher(field.getAttributeList())) myHasBindableMembers = ThreeState.YES;
  }

  @Override
  protected void updateStateForFunction(final @NotNull JSFunction function) {
    if (function == null) {
      $$$reportNull$$$0(2);
    }
    // Plain methods never count; only getters and setters are considered, and static ones are
    // rejected below. For example, a static setter with a qualifying attribute list leaves the
    // state UNSURE.
    if (myHasBindableMembers == ThreeState.UNSURE &&
        JSPsiImplUtils.isGetterOrSetter(function)) {
      final JSAttributeList

        attributeList = function.getAttributeList();
      if (attributeList != null &&
          !attributeList.hasModifier(JSAttributeList.ModifierType.STATIC) &&
          ActionScriptResolveUtil.isImplicitlyDeclaringEventDispatcher(attributeList)) {
        myHasBindableMembers = ThreeState.YES;
      }
    }
  }

  /**
   * True only for the interface named flash.events.IEventDispatcher, and only when this class
   * itself implicitly dispatches events.
   */
  private boolean isImplicitlyDeclared(JSClass clazz) {
    return isImplicitlyDeclaringEventDispatcher(this) && "flash.events.IEventDispatcher".equals(clazz.getQualifiedName());
  }

  @Override
  public @NotNull Collection<JSClass> getImplicitlyDeclaredInterfaces() {
    // The list is created only when the first match is found, so the common no-match case returns
    // the shared empty list.
    List<JSClass> result = null;
    for (JSClass clazz : getImplementedInterfaces()) {
      if (isImplicitlyDeclared(clazz)) {
        if (result == null) result = new SmartList<>();
        result.add(clazz);
      }
    }

    final List<JSClass> list = result != null ? result : Collections.emptyList();
    if (list == null) {
      $$$reportNull$$$0(3);
    }
    return list;
  }

  /**
   * The constructor is the function whose name equals the class's own name.
   */
  @Override
  public JSFunction getConstructor() {
    final String localName = getName();
    return findFunctionByName(localName);
  }

  @Override
  protected boolean needProcessClass(@Nullable ResolveProcessor resolveProcessor, @Nullable PsiElement place) {
    // A class that would normally be processed is still skipped when the reference must be
    // resolved in another file.
    return super.needProcessClass(resolveProcessor,place) && !needResolveReferenceInOtherFile(resolveProcessor,place);
  }

  protected boolean needResolveReferenceInOtherFile(ResolveProcessor resolveProcessor, @Nullable PsiElement place) {
    // True only when all hold: this class is in an ActionScript file, the processor is looking up
    // a named type, and the place is a reference expression whose original file differs from this
    // class's original file.
    return DialectDetector.isActionScript(getContainingFile()) &&
      resolveProcessor != null &&
      resolveProcessor.isTypeContext() &&
      resolveProcessor.getName() != null &&
      place instanceof JSReferenceExpression &&
      place.getContainingFile().getOriginalFile() != getContainingFile().getOriginalFile();


  }

  @Override
  protected JSClass[] getSuperClassesForProcess(@NotNull final PsiElement place) {
    if (place == null) {
      $$$reportNull$$$0(4);
    }
    // Super classes are computed within the resolve scope of the place being resolved, not the
    // class's own scope.
    return JSInheritanceUtil.withEnforcedScope(
      this::getSuperClasses,
      JSResolveUtil.getResolveScope(place)
    );
  }

  @Override
  protected String getMethodName(@NotNull JSFunction function) {
    if (function == null) {
      $$$reportNull$$$0(5);
    }
    return ActionScriptResolveUtil.replaceInternalName(function.getName());
  }

  @Override
  protected void clearCachesSync() {
    super.clearCachesSync();
    // Reset after the superclass clears its caches so the next query scans members again.
    myHasBindableMembers = ThreeState.UNSURE;
  }

  @Override
  public String getName() {
    // Prefers the stub name, which avoids loading the AST; otherwise it reads the identifier and
    // maps internal names; null when there is no identifier.
    final JSQualifiedStub<?> classStub = (JSQualifiedStub<?>)getGreenStub();
    if (classStub != null) return classStub.getName();

    PsiElement identifier = getNameIdentifier();
    if (identifier != null) {
      String rc = JSPsiImplUtils.getNameFromIdentifier(identifier.getNode());
      return ActionScriptResolveUtil.replaceInternalName(rc);
    }
    return null;
  }

  /**
   * Builds the null-check message from the index. Indexes 0 and 3 are null return values and throw
   * IllegalStateException. The other indexes are null arguments and throw
   * IllegalArgumentException.
   */
  private static void $$$reportNull$$$0(int index) {
    String message = String.format(switch (index) {
      case 0, 3 -> "@NotNull method %s.%s must not return null";
      default ->  "Argument for @NotNull parameter '%s' of %s.%s must not be null";
    }, switch (index) {
      case 1 -> "field";
      case 2, 5 -> "function";
      case 4 -> "place";
      default ->  "com/intellij/lang/javascript/psi/ecmal4/impl/ActionScriptClassBase";
    }, switch (index) {
      case 0 -> "getStubChildrenByType";
      case 3 -> "getImplicitlyDeclaredInterfaces";
      default ->  "com/intellij/lang/javascript/psi/ecmal4/impl/ActionScriptClassBase";
    }, switch (index) {
      case 1 -> "updateStateForField";
      case 2 -> "updateStateForFunction";
      case 4 -> "getSuperClassesForProcess";
      case 5 -> "getMethodName";
      default ->  "getStubChildrenByType";
    });
    throw (switch (index) {
      case 0, 3 -> new IllegalStateException(message);
      default ->  new IllegalArgumentException(message);
    });
  }
}
