/*
 * Static helpers for import resolution that take their dialect-specific work from the
 * JSImportHandler obtained through JSDialectSpecificHandlersFactory for a given element.
 * tryResolveImports calls importClass only after isAdequatePlaceForImport accepts the place.
 * evaluateImportStatus walks the structure around a place and counts imports matching a name
 * through the shared PsiScopedImportSet. resolveElementsByType maps a JSType to declarations.
 * findUnresolvedReferenceExpression scans one editor line for an unqualified reference with no
 * resolve results.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.codeInsight.daemon.impl.CollectHighlightsUtil;
import com.intellij.lang.ecmascript6.psi.JSClassExpression;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.flex.JSResolveHelper;
import com.intellij.lang.javascript.flex.PsiScopedImportSet;
import com.intellij.lang.javascript.flex.ScopedImportSet;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeNameValuePair;
import com.intellij.lang.javascript.psi.ecmal4.JSPackageStatement;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceList;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceListMember;
import com.intellij.lang.javascript.psi.jsdoc.JSDocTagValue;
import com.intellij.lang.javascript.psi.types.JSGenericTypeImpl;
import com.intellij.lang.javascript.psi.types.JSLocalNamedType;
import com.intellij.lang.javascript.psi.types.JSResolvableType;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSImportHandlingUtil {

  /**
   * Counts of matching imports, saturating at MULTIPLE.
   */
  public enum ImportStatus {ABSENT, UNIQUE, MULTIPLE}

  /**
   * A single import set shared by every EvaluateImportStatusProcessor.
   */
  public static final PsiScopedImportSet ourPsiScopedImportSet = new PsiScopedImportSet();

  @Nullable
  public static String resolveTypeName(@Nullable String className, @NotNull PsiElement context) {
    // A null class name returns null without consulting the handler.
    if (className == null) return null;
    final JSImportHandler importHandler = JSDialectSpecificHandlersFactory.forElement(context).getImportHandler();
    return importHandler.getQualifiedNameResolvedType(className, context);
  }

  @Nullable
  public static JSImportedElementResolveResult resolveTypeNameUsingImports(@NotNull final JSReferenceExpression expr) {

    final JSImportHandler importHandler = JSDialectSpecificHandlersFactory.forElement(expr).getImportHandler();
    return importHandler.resolveTypeNameUsingImports(expr);
  }

  public static boolean tryResolveImports(PsiScopeProcessor processor,
                                          PsiNamedElement result,
                                          @NotNull PsiElement place) {

    // When the place is not adequate, this returns true without calling importClass.
    if(!isAdequatePlaceForImport(result, place, processor)) return true;

    final JSImportHandler importHandler = JSDialectSpecificHandlersFactory.forElement(result).getImportHandler();
    return importHandler.importClass(processor, result);
  }

  public static boolean isAdequatePlaceForImport(final PsiNamedElement result,
                                                 @NotNull final PsiElement place,
                                                 final PsiScopeProcessor processor) {
    final PsiFile fileOfItem = result.getContainingFile();
    // Only items outside JS files, or in ECMAScript L4 dialect files, can need an import; all
    // other items fall through to false.
    if (!(fileOfItem instanceof JSFile) || fileOfItem.getLanguage().isKindOf(JavaScriptSupportLoader.ECMA_SCRIPT_L4)) {
      // A ResolveProcessor that forces imports for this place bypasses the place checks.
      if ((processor instanceof ResolveProcessor) && ((ResolveProcessor)processor).isForceImportsForPlace()) return true;

      if (place instanceof JSReferenceExpression) {
        final PsiElement parent = place.getParent();
        if (parent instanceof JSReferenceExpression) {
          PsiElement currentParent = JSResolveUtil.getTopReferenceParent(parent);
          // Inside a qualified reference chain, a reference to the element's own members, or one
          // in a reference list, needs no import.
          if (JSResolveUtil.isSelfReference(currentParent, place)) return false; // refer to self members
          if (currentParent instanceof JSReferenceListMember || currentParent instanceof JSReferenceList) return false;
        }
      }
      else if (place instanceof JSDocTagValue || place instanceof JSAttributeNameValuePair) {
      }
      else if (place instanceof XmlAttributeValue || place instanceof XmlTag) {
      }
      else if (place instanceof JSFile) {
      }
      else if (!isAdequatePlaceForImportViaHelper(place)) {
        // Any other kind of place is accepted only if some resolve helper extension accepts it.
        return false;
      }
      // Reached by reference expressions that passed the checks, doc tag values, attribute pairs,
      // XML values and tags, files, and helper-accepted places.
      return true;
    }
    return false;
  }

  private static boolean isAdequatePlaceForImportViaHelper(PsiElement place) {
    // The first helper that accepts ends the loop; with no registered helpers the place is
    // rejected.
    for (final JSResolveHelper resolveHelper : JSResolveHelper.EP_NAME.getExtensionList()) {
      if (resolveHelper.isAdequatePlaceForImport(place)) return true;
    }
    return false;
  }


  public static ImportStatus evaluateImportStatus(String newName, PsiElement place) {
    final EvaluateImportStatusProcessor processor = new EvaluateImportStatusProcessor(newName);
    JSResolveUtil.walkOverStructure(place, processor);
    // Stays ABSENT when no import matched during the walk.
    return processor.myStatus.get();
  }

  private static class EvaluateImportStatusProcessor implements Processor<PsiNamedElement>, ScopedImportSet.ImportProcessor<Object> {
    private final String myNewName;
    private final Ref<ImportStatus> myStatus = new Ref<>(ImportStatus.ABSENT);

    EvaluateImportStatusProcessor(final String newName) {
      myNewName = newName;
    }

    @Override
    public boolean process(PsiNamedElement subject) {
      // This processor is passed along as the import callback, so matching imports arrive at the
      // three-argument process below.
      ourPsiScopedImportSet.process(myNewName, null, subject, this);
      // A package statement stops the walk whatever the status.
      if (subject instanceof JSPackageStatement) return false;

      // The walk goes on only while nothing has been found, so MULTIPLE can only come from several
      // matches within one subject.
      return myStatus.get() == ImportStatus.ABSENT;
    }

    @Override
    public Object process(@NotNull String referenceName, @NotNull ImportInfo info, @NotNull PsiNamedElement scope) {
      // A star import counts only if the class resolver finds a class under the qualified name
      // built for referenceName.
      if (info.starImport) {
        final PsiElement qualifiedNamedElement = JSDialectSpecificHandlersFactory.forElement(scope)
          .getClassResolver().findClassByQName(info.getQNameToSearch(referenceName), scope);
        if (qualifiedNamedElement == null) return null;
      }

      ImportStatus status = myStatus.get();

      // Status advances ABSENT to UNIQUE to MULTIPLE and then stays at MULTIPLE.
      if (status == ImportStatus.ABSENT) {
        myStatus.set(ImportStatus.UNIQUE);
      }
      else if (status == ImportStatus.UNIQUE) {
        myStatus.set(ImportStatus.MULTIPLE);
      }

      // The return value is not used for counting; null is always returned.
      return null;
    }
  }

  @Nullable
  private static JSResolvableType asResolvableType(@NotNull JSType type, @NotNull PsiElement resolveContext) {
    // Only types whose source element is this exact resolveContext object are resolved directly.
    if (type.getSourceElement() != resolveContext) return null;

    JSType targetType = type;
    // A generic type is unwrapped through getType before the resolvable check.
    if (targetType instanceof JSGenericTypeImpl) {
      targetType = ((JSGenericTypeImpl)type).getType();
    }

    if (targetType instanceof JSResolvableType) {
      return (JSResolvableType)targetType;
    }
    else {
      return null;
    }
  }

  @NotNull
  public static Collection<? extends PsiElement> resolveElementsByType(@NotNull JSType type, @NotNull PsiElement resolveContext) {
    JSResolvableType resolvableType = asResolvableType(type, resolveContext);

    if (resolvableType != null) {
      // A resolvable type supplies its declarations directly, with no name lookup.
      return resolvableType.resolveType().getDeclarations();
    }

    // Otherwise the type is reduced to a qualified name that is then resolved.
    final String typeName = JSTypeUtils.getQualifiedNameMatchingType(type, false);
    if (typeName == null) {
      // A record type seen from a class expression resolves to that class expression itself.
      if (type instanceof JSRecordType && resolveContext instanceof JSClassExpression) {
        // a class expression with a record type resolves to itself
        return ContainerUtil.createMaybeSingletonList(resolveContext);
      }
      return Collections.emptyList();
    }

    if (type instanceof JSLocalNamedType) {
      JSQualifiedName qualifiedName = ((JSLocalNamedType)type).getQualifiedName();
      // A local named type without a parent qualifier is looked up by its simple name from the
      // context, with merged results.
      if (qualifiedName.getParent() == null) {
        return JSStubBasedPsiTreeUtil.resolveLocallyWithMergedResults(qualifiedName.getName(), resolveContext, true);
      }
    }

    // Any remaining name goes through the dialect's import handler.
    JSTypeResolveResult result = JSDialectSpecificHandlersFactory.forElement(resolveContext).getImportHandler().resolveTypeName(typeName, resolveContext);
    return result.getElements();
  }

  @Nullable
  public static JSReferenceExpression findUnresolvedReferenceExpression(@NotNull final Editor editor,
                                                                        @NotNull final PsiFile file,
                                                                        final int offset) {
    final Document document = editor.getDocument();
    // The search covers the entire editor line holding the offset, not only the element at the
    // offset.
    final int line = document.getLineNumber(offset);
    final int start = document.getLineStartOffset(line);
    final int end = document.getLineEndOffset(line);
    final List<PsiElement> elements = CollectHighlightsUtil.getElementsInRange(file, start, end);
    for (final PsiElement elt : elements) {
      // Only unqualified references count; the first one in range order with no results wins.
      if (elt instanceof JSReferenceExpression && ((JSReferenceExpression)elt).getQualifier() == null ) {
        final com.intellij.psi.ResolveResult[] resolved = ((JSReferenceExpression)elt).multiResolve(false);
        // multiResolve(false) returning no results marks the reference as unresolved.
        if (resolved.length == 0) {
          return (JSReferenceExpression)elt;
        }
      }
    }
    // Null when every unqualified reference on the line resolves.
    return null;
  }
}
