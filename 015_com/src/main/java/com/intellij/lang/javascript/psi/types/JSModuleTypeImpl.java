/*
 * Models the type of a JavaScript or TypeScript module, held as a file or embedded module, and
 * works out that type lazily from what the module exports. evaluate gathers the module's exports
 * and turns them into evaluation tasks. A lone TypeScript export assignment stands alone;
 * otherwise the result may include the default export and always includes a record built by
 * buildRecordTypeFromModuleExports. That record holds the ES6 exports, CommonJS module.exports
 * properties and a "default" member. The require flag is the only state of its own: it decides
 * whether the default export is evaluated, and it is serialized, copied, compared and hashed with
 * the source element.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.ecmascript6.psi.ES6ExportSpecifierAlias;
import com.intellij.lang.ecmascript6.psi.JSExportAssignment;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.ecmascript6.resolve.JSModuleElementsProcessor;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.evaluation.JSCodeBasedTypeFactory;
import com.intellij.lang.javascript.frameworks.commonjs.CommonJSUtil;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSEmbeddedContent;
import com.intellij.lang.javascript.psi.JSExecutionScope;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSPsiNamedElementBase;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeOwner;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSTypeWithIncompleteSubstitution;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.JSTypedEntity;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptExportAssignment;
import com.intellij.lang.javascript.psi.resolve.JSClassResolver;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationResultElement;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationTask;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationTasks;
import com.intellij.lang.javascript.psi.resolve.processors.JSModuleElementsResolveProcessor;
import com.intellij.lang.javascript.psi.types.evaluable.JSEvaluableOnlyType;
import com.intellij.lang.javascript.psi.types.evaluable.JSEvaluableOnlyTypeBase;
import com.intellij.lang.javascript.psi.types.evaluable.JSPropertiesOwnerType;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.text.CharacterIterator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The module element itself lives in the type source rather than a field, so every method that
 * needs the module reads it back through getSource or getSourceElement.
 */
public class JSModuleTypeImpl extends JSEvaluableOnlyTypeBase
  implements JSEvaluableOnlyType, JSType.CompositeStructure, JSTypeWithIncompleteSubstitution, JSPropertiesOwnerType {

  /**
   * Set when the type stands for a require call; evaluate uses it to decide whether the default
   * export contributes a type of its own.
   */
  private final boolean myIsFromRequire;

  /**
   * Both element constructors wrap the file or embedded content in a type source and pass on to
   * the private constructor.
   */
  public JSModuleTypeImpl(@NotNull JSFile file, boolean isFromRequire) {
    this(JSTypeSourceFactory.createTypeSource(file, true), isFromRequire);
  }

  public JSModuleTypeImpl(@NotNull JSEmbeddedContent embeddedContent, boolean isFromRequire) {
    this(JSTypeSourceFactory.createTypeSource(embeddedContent, true), isFromRequire);
  }

  private JSModuleTypeImpl(@NotNull JSTypeSource source, boolean isFromRequire) {
    super(source);
    myIsFromRequire = isFromRequire;
  }

  /**
   * Rebuilds a serialized type, rejecting any source element that is neither a JSFile nor an
   * embedded module with an IllegalStateException.
   */
  public JSModuleTypeImpl(@NotNull JSTypeSource source, @NotNull CharacterIterator inputStream) {
    super(source);

    final PsiElement module = source.getSourceElement();
    if (!(module instanceof JSFile) && !ES6PsiUtil.isEmbeddedModule(module)) {
      throw new IllegalStateException("Source element must be a JSFile or an embedded module: " + module);
    }
    // Reads the flag from the same position where serialize writes it, right after the base class
    // data.
    myIsFromRequire = JSTypeSerializer.readBoolean(inputStream);
  }

  @Override
  public void serialize(@NotNull StringBuilder outputStream) {
    super.serialize(outputStream);
    // Must follow super.serialize, because the reading constructor consumes the base data first
    // and then this boolean.
    JSTypeSerializer.writeBoolean(myIsFromRequire, outputStream);
  }

  @Override
  protected @NotNull JSType copyWithNewSource(@NotNull JSTypeSource source) {
    // Keeps the require flag, so a copy with a new source still evaluates the default export the
    // same way.
    return new JSModuleTypeImpl(source, myIsFromRequire);
  }

  @Override
  protected boolean isEquivalentToWithSameClass(@NotNull JSType type, @Nullable ProcessingContext context, boolean allowResolve) {
    // Equivalence uses the same two values as hashCodeImpl: the source element and the flag. This
    // keeps equal types hashing alike.
    return Objects.equals(getSourceElement(), type.getSourceElement()) && myIsFromRequire == ((JSModuleTypeImpl)type).myIsFromRequire;
  }

  @Override
  protected int hashCodeImpl() {
    return Objects.hash(getSourceElement(), myIsFromRequire);
  }

  @Override
  protected void buildTypeTextImpl(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    // SIMPLE text is a fixed token and never triggers evaluation of the module.
    if (format == TypeTextFormat.SIMPLE) {
      builder.append("modt()");
      return;
    }
    final JSType evaluatedType = substitute();
    // When substitution yields this same instance, nothing was resolved and the text falls back to
    // "any".
    if (evaluatedType != this) {
      evaluatedType.buildTypeText(format, builder);
    }
    else {
      builder.append("any");
    }
  }

  @Override
  public @NotNull JSType substituteCompletely() {
    return substitute();
  }

  @Override
  public @NotNull JSEvaluationTask evaluate(@NotNull JSEvaluateContext evaluateContext) {
    // At most two tasks are added: the default export and the record of all exports.
    final List<JSEvaluationTask> tasks = new ArrayList<>(2);
    // Throws a NullPointerException if the type source has no element.
    final JSExecutionScope module = getModule();

    // named exports: members of the module by their names (the record below), not each with its own members
    List<PsiElement> exportedElements = Collections.unmodifiableList(JSResolveUtil.getExportedElements(module));
    // With exactly one TypeScript export assignment, its type is the whole result: no record of
    // exports and no default member.
    if (exportedElements.size() == 1 && exportedElements.get(0) instanceof TypeScriptExportAssignment) {
      return addTypeFromExportedElements(exportedElements, evaluateContext);
    }

    // default export
    boolean processDefaultExportForLegacyCompatibility = myIsFromRequire;
    // For a require, the default export counts only when the module is not a JSFile (an embedded
    // module) or is a file with ES6 module status. For example, requiring a CommonJS file gives
    // false, so only the record of exports is produced; a type built with the flag off also skips
    // this step.
    if (myIsFromRequire) {
      processDefaultExportForLegacyCompatibility = !(module instanceof JSFile) ||
                                                   ((JSFile)module).getModuleStatus() == JSFile.ModuleStatus.ES6;
    }

    if (processDefaultExportForLegacyCompatibility) {
      final JSElement defaultExport = ES6PsiUtil.findDefaultExport(module);
      if (defaultExport instanceof ES6ExportDefaultAssignment) {
        // For an export default assignment, a named initializer resolves to its local
        // declarations; otherwise the element itself is used (see resolveExportAssignmentLocally).
        exportedElements = Collections.unmodifiableList(resolveExportAssignmentLocally((JSExportAssignment)defaultExport));
      }
      else if (defaultExport != null) {
        exportedElements = Collections.singletonList(defaultExport);
      }
      // With no default export found, exportedElements still holds the named exports, so that list
      // is added here.
      tasks.add(addTypeFromExportedElements(exportedElements, evaluateContext));
    }

    // always generate a type containing all exports
    tasks.add(JSEvaluationResultElement.fromType(buildRecordTypeFromModuleExports(module), evaluateContext));

    // The list holds one task (the record) or two (default export first, then the record).
    return JSEvaluationTasks.fromList(tasks);
  }

  @Override
  public boolean matchesSourceElement() {
    return false;
  }

  public @NotNull JSExecutionScope getModule() {
    return (JSExecutionScope)Objects.requireNonNull(getSource().getSourceElement());
  }

  public boolean isFromRequire() {
    return myIsFromRequire;
  }

  /**
   * Each exported element becomes a task carrying its PSI-based type; the tasks are then joined
   * into one set task.
   */
  private @NotNull JSEvaluationTask addTypeFromExportedElements(@NotNull Collection<PsiElement> exportedElements,
                                                                @NotNull JSEvaluateContext context) {
    List<JSEvaluationTask> tasks = ContainerUtil.map(exportedElements,
                                             (e) -> JSEvaluationResultElement.fromType(JSCodeBasedTypeFactory.getPsiBasedType(e, context),
                                                                                       context));
    return JSEvaluationTasks.fromSet(tasks, isJavaScript());
  }

  /**
   * Builds the record in two passes: collect exported PSI elements, then turn each named one into
   * a property. The "default" member is appended after the named ones.
   */
  private static @NotNull JSSimpleRecordTypeImpl buildRecordTypeFromModuleExports(@NotNull JSExecutionScope module) {
    List<JSRecordType.TypeMember> typeMembers = new ArrayList<>();
    List<PsiElement> exportedMembers = new ArrayList<>();
    // Accepts every element it is handed and returns true so processing continues through all
    // exports.
    PsiScopeProcessor collectingProcessor = new PsiScopeProcessor() {
      @Override
      public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
        exportedMembers.add(element);
        return true;
      }
    };
    final boolean isTypeScript = DialectDetector.isTypeScript(module);
    // TypeScript modules route the collecting processor through ES6ExportedElementsProcessor;
    // plain JavaScript modules pass it straight to the resolve processor.
    final JSModuleElementsProcessor exportedMembersProcessor =
      new JSModuleElementsResolveProcessor(isTypeScript ? new ES6PsiUtil.ES6ExportedElementsProcessor(collectingProcessor) : collectingProcessor);
    ES6PsiUtil.processExportDeclarationInScope(module, exportedMembersProcessor);
    // the properties of the object given to module.exports ({a, b}, or the module's variable holding it, with the members the
    // module sets on the variable, api.a = …) are members of a plain JavaScript module, as where it is required
    if (!isTypeScript) {
      for (JSPsiElementBase export : CommonJSUtil.getModuleExports(module)) {
        // Only definition expressions carry an initializer; any other export leaves value null and
        // adds nothing below.
        JSExpression value = export instanceof JSDefinitionExpression ? ((JSDefinitionExpression)export).getInitializer() : null;
        // Handles module.exports = api, where api is an unqualified name resolving locally to a
        // variable. The variable's initializer then stands in for the value.
        if (value instanceof JSReferenceExpression reference && reference.getQualifier() == null && reference.getReferenceName() != null &&
            JSStubBasedPsiTreeUtil.resolveLocally(reference.getReferenceName(), reference) instanceof JSVariable variable) {
          value = variable.getInitializer();
          JSClassResolver.getInstance().processNamespaceMembers(reference.getReferenceName(), module.getContainingFile(), member -> {
            // only a member set on this variable, not on an inner variable of its name
            if (member instanceof JSDefinitionExpression definition && member.getJSContext() == JSContext.STATIC &&
                definition.getExpression() instanceof JSReferenceExpression set && set.getQualifier() != null &&
                JSStubBasedPsiTreeUtil.resolveLocally(reference.getReferenceName(), set.getQualifier()) == variable) exportedMembers.add(member);
            // Returning true keeps the namespace walk going over every member of that name.
            return true;
          });
        }
        if (value instanceof JSObjectLiteralExpression literal) {
          Collections.addAll(exportedMembers, literal.getProperties());
        }
      }
    }

    // JavaScript members are optional in the record, TypeScript members are required; the
    // "default" member follows the same choice.
    final boolean isOptional = !isTypeScript;

    for (final PsiElement member : exportedMembers) {
      final JSPsiElementBase named = member instanceof JSPsiNamedElementBase || member instanceof JSProperty ? (JSPsiElementBase)member : null;
      // Elements that are neither named elements nor properties, and those with a null or empty
      // name, are skipped and produce no member.
      if (named == null || StringUtil.isEmpty(named.getName())) continue;

      final JSType memberType = JSTypeUtils.getTypeOfElement(named);
      typeMembers.add(new JSRecordTypeImpl.PropertySignatureImpl(named.getName(), memberType, isOptional, false, named));
    }

    final JSElement defaultExport = ES6PsiUtil.findDefaultExport(module);
    // An export assignment supplies its own type. An export specifier alias uses the aliased
    // element's type, taken from JSTypeOwner, then JSTypedEntity, else a type-of type built from
    // the element; an alias that resolves to nothing adds no member.
    if (defaultExport instanceof JSExportAssignment) {
      final JSType type = ((JSExportAssignment)defaultExport).getJSType();
      typeMembers.add(getDefaultPropertyFromExportedElement(defaultExport, type, isOptional));
    }
    else if (defaultExport instanceof ES6ExportSpecifierAlias) {
      final PsiElement aliased = ((ES6ExportSpecifierAlias)defaultExport).findAliasedElement();
      if (aliased != null) {
        final JSType type = aliased instanceof JSTypeOwner
                            ? ((JSTypeOwner)aliased).getJSType()
                            : aliased instanceof JSTypedEntity
                              ? ((JSTypedEntity)aliased).getJSType()
                              : new JSPsiBasedTypeOfType(aliased, false);
        typeMembers.add(getDefaultPropertyFromExportedElement((JSElement)aliased, type, isOptional));
      }
    }
    // The record's source is the module itself, so its members trace back to the module's own
    // elements.
    return new JSSimpleRecordTypeImpl(JSTypeSourceFactory.createTypeSource(module, true), typeMembers);
  }

  private static @NotNull JSRecordType.TypeMember getDefaultPropertyFromExportedElement(@NotNull JSElement exported,
                                                                                        @Nullable JSType type,
                                                                                        boolean isOptional) {
    // The "default" member differs from named ones only in its fixed name and the true fourth
    // argument.
    return new JSRecordTypeImpl.PropertySignatureImpl("default", type, isOptional, true, exported);
  }

  private static @NotNull List<PsiElement> resolveExportAssignmentLocally(@NotNull JSExportAssignment defaultExport) {
    final String reference = defaultExport.getInitializerReference();
    // When the export names something, as in export default foo, foo is resolved locally and every
    // merged declaration of it is returned.
    if (reference != null) {
      return JSStubBasedPsiTreeUtil.resolveLocallyWithMergedResults(reference, defaultExport);
    }

    final JSElement element = defaultExport.getStubSafeElement();
    // Without a reference, falls back to the stub-safe element. An empty list leaves
    // addTypeFromExportedElements with no tasks to combine.
    return element != null ? Collections.singletonList(element) : Collections.emptyList();
  }
}
