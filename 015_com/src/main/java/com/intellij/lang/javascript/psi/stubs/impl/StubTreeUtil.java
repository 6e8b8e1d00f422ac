/*
 * Static helpers over stub trees. They find a stub's neighbouring siblings, the first child of
 * given types, the language of the root file stub, and whether a stub sits in the global namespace
 * rather than inside an ES6, CommonJS or external TypeScript module. Both sibling lookups share
 * one private helper, which returns a list iterator parked just before the stub in its parent's
 * children, so next() yields the stub itself and previous() yields its left neighbour. The
 * namespace check climbs the parent stubs and lets the first deciding file, module or
 * embedded-content ancestor answer.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.stubs.JSEmbeddedContentStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptModuleStub;
import com.intellij.lang.javascript.types.JSFileElementType;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.PsiFileStub;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StubTreeUtil {

    /**
     * Returns the next sibling of any type, the same as passing a null filter.
     */
    @Nullable
    public static StubElement getNextSibling(StubElement<?> stub) {
      return getNextSibling(stub, null);
    }

    /**
     * Skips the stub itself, then returns the first later sibling whose stub type is in filter, or
     * null if there is none; a null filter accepts any sibling. With children [a, b, c], stub a
     * and a filter matching only c, it skips b and returns c.
     */
    @Nullable
    public static StubElement getNextSibling(StubElement<?> stub, @Nullable final TokenSet filter) {
      ListIterator<StubElement> siblingIterator = getIteratorBeforeElement(stub);
      siblingIterator.next(); // skip element itself;
      while (siblingIterator.hasNext()) {
        StubElement next = siblingIterator.next();
        if (isAcceptable(filter, next)) return next;
      }
      return null;
    }

    /**
     * Needs a parent stub. Above ten children it binary-searches by stub id, which relies on the
     * children being in ascending id order and casts each child to StubBase; otherwise it scans by
     * identity. Either way, a stub absent from its parent's children ends in an error rather than
     * a returned iterator.
     */
    @NotNull
    private static ListIterator<StubElement> getIteratorBeforeElement(@NotNull StubElement<?> stub) {
      StubElement<?> parentStub = stub.getParentStub();
      List<StubElement> children = parentStub.getChildrenStubs();
      if (areTooManyChildren(children)) {
        int indexOfStub = Collections.binarySearch(children, stub, Comparator.comparing(stubElement -> ((StubBase)stubElement).getStubId()));
        assert indexOfStub >= 0 : "Can't find stub in it's parent children";
        return children.listIterator(indexOfStub);
      }

      for (ListIterator<StubElement> listIterator = children.listIterator(); listIterator.hasNext(); ) {
        StubElement next = listIterator.next();
        if (next == stub) {
          // Steps back over the match so the cursor sits before the stub, the same position the
          // index-based iterator from the binary-search path has.
          listIterator.previous();
          return listIterator;
        }
      }

      throw new AssertionError("Can't find stub in it's parent children");
    }

    /**
     * Threshold for switching from the linear scan to binary search: 11 or more children are
     * searched, 10 or fewer are scanned.
     */
    private static boolean areTooManyChildren(List<StubElement> children) {
      return children.size() > 10;
    }

    private static boolean isAcceptable(@Nullable final TokenSet filter, @NotNull StubElement child) {
      return filter == null || filter.contains(child.getStubType());
    }

    /**
     * Returns the left neighbour regardless of type, or null when the stub is its parent's first
     * child, because the iterator starts just before the stub.
     */
    @Nullable
    public static StubElement getPrevSibling(StubElement<?> stub) {
      ListIterator<StubElement> siblingIterator = getIteratorBeforeElement(stub);
      return siblingIterator.hasPrevious() ? siblingIterator.previous() : null;
    }

    /**
     * Climbs to the root stub and returns its language only when the root is a JSFileStubImpl,
     * otherwise null.
     */
    @Nullable
    public static Language getJSLanguage(@NotNull StubElement<?> stub) {
      StubElement<?> parent = stub;
      while (parent != null) {
        stub = parent;
        parent = parent.getParentStub();
      }
      return stub instanceof JSFileStubImpl ? ((JSFileStubImpl)stub).getLanguage() : null;
    }

  /**
   * Looks only at direct children, not deeper, and returns the first one in list order whose type
   * is in types, or null.
   */
  @Nullable
  public static StubElement findChildStubByType(@NotNull StubElement<?> parent, @NotNull TokenSet types) {
    List<StubElement> children = parent.getChildrenStubs();
    for (StubElement child : children) {
      if (types.contains(child.getStubType())) return child;
    }
    return null;
  }

  /**
   * A non-augmentation module whose name yields external module text counts as global itself.
   * Otherwise the nearest deciding ancestor answers. A JS file is global unless its module status
   * is ES6 or CommonJS, and missing cached data counts as global. Any other file stub is global. A
   * module directly under a JS file is global only if its name is not external module text. A
   * module inside an external module is global only if it is unnamed. Embedded content is global
   * unless its type is module embedded content. Other module ancestors are passed over.
   */
  public static boolean isFromGlobalNamespace(final StubElement<?> startElement) {
    if (startElement instanceof TypeScriptModuleStub && !((TypeScriptModuleStub)startElement).isAugmentation() && isExternalModule(startElement)) {
      return true;
    }
    for (StubElement<?> parentStub = startElement.getParentStub(); parentStub != null; parentStub = parentStub.getParentStub()) {
      if (parentStub instanceof com.intellij.psi.stubs.PsiFileStub) {
        if (parentStub instanceof JSFileStubImpl) {
          JSFileStubImpl fileStub = (JSFileStubImpl)parentStub;
          JSFileCachedData data = fileStub.getCachedData();
          if (data == null) return true;
          final JSFile.ModuleStatus status = data.getModuleStatus();
          return status != JSFile.ModuleStatus.ES6 && status != JSFile.ModuleStatus.COMMONJS;
        }
        return true;
      }
      else if (parentStub instanceof TypeScriptModuleStub) {
        final StubElement<?> possibleModuleElement = parentStub.getParentStub();
        if (possibleModuleElement instanceof JSFileStubImpl) {
          final String name = ((TypeScriptModuleStub)parentStub).getName();
          return TypeScriptUtil.convertToExternalModuleText(name) == null;
        } else if (isExternalModule(possibleModuleElement)) {
          return ((TypeScriptModuleStub)parentStub).getName() == null;
        }
      } else if (parentStub instanceof JSEmbeddedContentStub) {
        final IStubElementType type = parentStub.getStubType();

        return !JSExtendedLanguagesTokenSetProvider.MODULE_EMBEDDED_CONTENTS.contains(type);
      }
    }
    // no file stub found above the element
    return true;

  }

  /**
   * Gives false for null or any non-module stub; a module counts as external when its name
   * converts to external module text.
   */
  private static boolean isExternalModule(final StubElement<?> possibleModuleElement) {
    if (!(possibleModuleElement instanceof TypeScriptModuleStub)) return false;

    final String name = ((TypeScriptModuleStub)possibleModuleElement).getName();
    return TypeScriptUtil.convertToExternalModuleText(name) != null;
  }

  /**
   * True when the AST node's parent will itself get a stub (its stub element type's
   * shouldCreateStub says so) or is a JS file node. False when there is no parent or the parent is
   * of any other type.
   */
  public static boolean checkParentStubShouldCreate(@NotNull ASTNode node) {
    ASTNode owner = node.getTreeParent();
    if(owner != null) {
      IElementType ownerType = owner.getElementType();
      if(ownerType instanceof IStubElementType) {
        return ((IStubElementType)ownerType).shouldCreateStub(owner);
      }
      else if(ownerType instanceof JSFileElementType) {
        return true;
      }
    }
    return false;
  }
}
