package com.selradex.psi.presentation;

import com.selradex.documentation.GoDocumentationProvider;
import com.selradex.editor.GoParameterInfoHandler;
import com.selradex.psi.GoAnonymousFieldDefinition;
import com.selradex.psi.GoArrayOrSliceType;
import com.selradex.psi.GoChannelType;
import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoFunctionType;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoMapType;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoParType;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoResult;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeList;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoCType;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoLightType;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Utility class for generating the presentation text of {@link GoSignatureOwner}s and {@link GoType}s elements.
 * <p>
 * Apart from generating a simple textual presentation, this class includes support for:
 * + type (and tag) alignment for multiline struct declarations (the whitespace before field types and tags
 * is taken from a reformatted copy of the struct, so all types/tags start at the same offset).
 * + HTML markup for type presentations
 *
 * @see com.selradex.editor.GoParameterInfoHandler
 */
public class GoPsiPresentationBuilder {
  /**
   * Four spaces per nesting level; nested structs and interfaces repeat this once per level.
   */
  public static final String INDENT = StringUtil.repeat(" ", 4);
  private static final String INDENT_HTML = INDENT.replaceAll(" ", "&nbsp;");
  private static final Logger LOG = Logger.getInstance(GoPsiPresentationBuilder.class);

  @NotNull private Function<? super PsiElement, String> myPresentationFunction = t -> t.getText();
  private boolean myResolveAllowed = true;
  private boolean myMultiline = true;
  private boolean myStructureAndInterfaceContent = true;
  private boolean myWithoutParameterNames;
  private boolean myHtml;

  // used for formatting multiline structs and interfaces
  private int myIndent = 0;

  public static GoPsiPresentationBuilder create() {
    return new GoPsiPresentationBuilder();
  }
  
  public GoPsiPresentationBuilder withPresentationFunction(@NotNull GoPsiPresentationFunction presentationFunction) {
    myPresentationFunction = presentationFunction;
    return this;
  }

  public GoPsiPresentationBuilder withoutResolve() {
    myResolveAllowed = false;
    return this;
  }

  public GoPsiPresentationBuilder withoutStructureAndInterfaceContent() {
    myStructureAndInterfaceContent = false;
    return this;
  }

  public GoPsiPresentationBuilder withoutParameterNames() {
    myWithoutParameterNames = true;
    return this;
  }

  public GoPsiPresentationBuilder oneline() {
    myMultiline = false;
    return this;
  }

  public GoPsiPresentationBuilder html() {
    myHtml = true;
    return this;
  }

  /**
   * Generate the presentation text for the provided {@link GoType}
   *
   * @param type the type for which the presentation text has to be generated
   * @return the presentation text build from the provided {@code type}
   */
  @NotNull
  @NlsSafe
  public String build(@Nullable GoType type) {
    if (type == null) return "";

    if (type instanceof GoSpecType) {
      return myPresentationFunction.fun(type);
    }
    if (type instanceof GoFunctionType) {
      return build(((GoFunctionType)type), true);
    }
    if (type instanceof GoLightType.LightUntypedType) {
      // Untyped values are shown as their default type.
      return build(((GoLightType.LightUntypedType)type).getDefaultType());
    }
    if (type instanceof GoLightType.LightVoidType) {
      return "void type";
    }
    if (type instanceof GoMapType) {
      GoType keyType = ((GoMapType)type).getKeyType();
      GoType valueType = ((GoMapType)type).getValueType();
      return "map[" + build(keyType) + "]" + build(valueType);
    }
    if (type instanceof GoChannelType) {
      StringBuilder result = new StringBuilder();
      switch (((GoChannelType)type).getDirection()) {
        case SEND:
          // In HTML mode the '<' of the channel arrow is escaped, giving "chan&lt;- " for a
          // send-only channel.
          result.append(myHtml ? "chan&lt;- " : "chan<- ");
          break;
        case RECEIVER:
          result.append(myHtml ? "&lt;-chan " : "<-chan ");
          break;
        case BIDIRECTIONAL:
          result.append("chan ");
          break;
        default:
          break;
      }
      return result.append(build(((GoChannelType)type).getType())).toString();
    }
    if (type instanceof GoParType) {
      return "(" + build(((GoParType)type).getType()) + ")";
    }
    if (type instanceof GoArrayOrSliceType) {
      GoArrayOrSliceType arrayOrSliceType = (GoArrayOrSliceType)type;
      int length = arrayOrSliceType.getLength();
      // A negative length marks a slice, giving "[]"; a length of 0 or more gives an array such as
      // "[4]".
      String lengthString = length >= 0 ? String.valueOf(length) : "";
      return "[" + lengthString + "]" + build(arrayOrSliceType.getType());
    }
    if (type instanceof GoPointerType) {
      GoType inner = ((GoPointerType)type).getType();
      // A pointer to a spec type is shown without the star; the spec type's presentation is used
      // as is.
      return inner instanceof GoSpecType ? build(inner) : "*" + build(inner);
    }
    if (type instanceof GoTypeList) {
      List<GoType> typeList = ((GoTypeList)type).getTypeList();
      return "(" + StringUtil.join(typeList, typeItem -> build(typeItem), ", ") + ")";
    }
    if (type instanceof GoCType) {
      return "C";
    }

    // The specific light types are handled above; any other light type has no presentation rule,
    // so it is logged as an error and an empty string is returned.
    if (type instanceof GoLightType) {
      LOG.error("Cannot build presentable text for type: " + type.getClass().getSimpleName() + " - " + type.getPresentationText());
      return "";
    }

    // remaining types are structs, interfaces or references that may resolve to a type spec
    if (type instanceof GoStructType) return build((GoStructType)type);
    if (type instanceof GoInterfaceType) return build((GoInterfaceType)type);

    // With resolve allowed a type reference is replaced by the spec type it resolves to;
    // otherwise, or if resolution fails, the presentation function is applied to the reference
    // itself.
    if (myResolveAllowed) {
      GoTypeReferenceExpression typeRef = GoPsiImplUtil.findTypeReference(type);
      PsiElement result = typeRef != null ? typeRef.resolve() : null;
      if (result instanceof GoTypeSpec) return build(((GoTypeSpec)result).getSpecType());
    }

    return myPresentationFunction.fun(type);
  }

  @NotNull
  private String build(@NotNull GoInterfaceType type) {
    List<GoMethodSpec> methods = type.getMethodSpecList();
    // An interface without method specs is always "interface{}", even when content is suppressed.
    if (methods.isEmpty()) return "interface{}";
    if (!myStructureAndInterfaceContent) return "interface {...}";

    StringBuilder result = new StringBuilder("interface " + (myMultiline ? "{\n" : "{"));
    runWithIncreasedIndent(() -> result.append(StringUtil.join(methods, spec -> {
      GoTypeReferenceExpression embeddedType = spec.getTypeReferenceExpression();
      // A method spec without a type reference is a method and is rendered as name plus signature;
      // otherwise it is an embedded type.
      if (embeddedType == null) return getIndent() + build(spec, false, true);

      if (myResolveAllowed) {
        GoType expressionType = embeddedType.resolveType(null);
        if (expressionType != null) {
          return getIndent() + build(expressionType);
        }
      }

      return getIndent() + myPresentationFunction.fun(embeddedType);
    }, myMultiline ? "\n" : ";")));

    return result.append(myMultiline ? "\n}" : "}").toString();
  }

  @NotNull
  private String build(@NotNull GoStructType type) {
    List<GoFieldDeclaration> fields = type.getFieldDeclarationList();
    // An empty struct is always "struct{}", even when content is suppressed.
    if (fields.isEmpty()) return "struct{}";
    if (!myStructureAndInterfaceContent) return "struct {...}";

    Pair<List<String>, List<String>> spaces = getTypeAndTagSpaces(type);
    StringBuilder result = new StringBuilder("struct " + (myMultiline ? "{\n" : "{"));
    runWithIncreasedIndent(() -> {
      for (int i = 0; i < fields.size(); i++) {
        GoFieldDeclaration declaration = fields.get(i);
        // The space lists come from getFormattedFields, so index i here assumes the formatted copy
        // has the same fields in the same order as the original declaration list.
        String typeSpace = spaces.first.get(i), tagSpace = spaces.second.get(i);
        GoAnonymousFieldDefinition anon = declaration.getAnonymousFieldDefinition();
        String typePresentation = build(declaration.getType());
        // An anonymous (embedded) field is rendered as its type only; named fields list all names
        // joined by ", ", then the aligned space, then the type.
        String fieldString = anon != null ? build(anon.getGoType(null)) : StringUtil.join(declaration.getFieldDefinitionList(), myPresentationFunction, ", ") + typeSpace + typePresentation;
        String tag = declaration.getTagText();
        // In HTML mode the tag markup is always appended after the tag space; in plain mode the
        // space and tag are added only when a tag exists.
        String tagMarkup = myHtml ? tagSpace + GoDocumentationProvider.calcTagMarkup(type.getProject(), tag) : StringUtil.isEmpty(tag) ? "" : tagSpace + tag;
        appendField(fieldString + tagMarkup, result);
      }
    });

    // In one-line mode every field was followed by ';' from appendField, so the last separator is
    // dropped before the closing brace.
    if (!myMultiline) result.deleteCharAt(result.length() - 1);
    if (myMultiline) result.append(getIndent());
    result.append("}");
    // Only the outermost struct in HTML mode is wrapped in code tags; nested structs are built
    // while myIndent is above zero and are returned as plain text, so the wrapping is applied once
    // to the whole result.
    if (!myHtml || myIndent != 0) {
      return result.toString();
    }
    return wrapInCodeTags(result);
  }

  @NotNull
  private static String wrapInCodeTags(@NotNull StringBuilder result) {
    String s = result.toString();
    String[] lines = StringUtil.splitByLinesDontTrim(s);
    // A single-line result has no inner lines to wrap and is returned unchanged.
    if (lines.length <= 1) {
      return s;
    }
    StringBuilder withMarkup = new StringBuilder(lines[0]);
    // The first and last lines (the opening "struct {" and the closing brace) stay outside the
    // markup; each inner field line gets its own pre/code pair.
    for (int i = 1; i < lines.length - 1; i++) {
      withMarkup.append("<pre><code>").append(lines[i]).append("</code></pre>");
    }
    withMarkup.append(lines[lines.length - 1]);
    return withMarkup.toString();
  }

  private void appendField(@NotNull String fieldLine, @NotNull StringBuilder target) {
    if (myMultiline) {
      target.append(getIndent()).append(fieldLine).append("\n");
    }
    else {
      target.append(fieldLine).append(";");
    }
  }

  private void runWithIncreasedIndent(@NotNull Runnable r) {
    try {
      // The indent is restored in finally, so an exception thrown while building nested content
      // cannot leave this builder with a permanently increased indent.
      myIndent++;
      r.run();
    }
    finally {
      myIndent--;
    }
  }

  @NotNull
  private String getIndent() {
    // In HTML mode the indent uses non-breaking spaces so the renderer does not collapse the
    // alignment.
    String indent = myHtml ? INDENT_HTML : INDENT;
    return StringUtil.repeat(indent, myIndent);
  }

  @NotNull
  private Pair<List<String>, List<String>> getTypeAndTagSpaces(@NotNull GoStructType type) {
    List<String> typeSpaces = new ArrayList<>();
    List<String> tagSpaces = new ArrayList<>();
    for (GoFieldDeclaration declaration : getFormattedFields(type)) {
      typeSpaces.add(getSpacesBefore(declaration.getType()));
      tagSpaces.add(getSpacesBefore(declaration.getTag()));
    }
    return Pair.create(typeSpaces, tagSpaces);
  }

  @NotNull
  private List<GoFieldDeclaration> getFormattedFields(@NotNull GoStructType type) {
    // In one-line mode alignment is irrelevant, so the original fields are used without creating a
    // copy.
    if (!myMultiline) return type.getFieldDeclarationList();

    // Alignment is taken from a reformatted throwaway copy built from field text without comments,
    // so the user's file is never reformatted.
    GoType goType = GoElementFactory.createTypeCheap(type.getProject(), getTypeTextWithoutComments(type));
    GoStructType typeCopy = ObjectUtils.tryCast(goType, GoStructType.class);
    // If the copy does not parse back into a struct, the original fields are used, so spacing
    // falls back to the whitespace already in the source.
    if (typeCopy == null) return type.getFieldDeclarationList();
    CodeStyleManager.getInstance(type.getProject()).reformat(typeCopy);
    return typeCopy.getFieldDeclarationList();
  }

  /**
   * Get the presentation text of the specified {@link GoStructType}, but without any of the comments inside that specified type
   *
   * @param type the {@code GoStructType} for which the text should be generated
   * @return the text representation of the specified {@code GoStructType}, but without any comments inside
   */
  @NotNull
  private static String getTypeTextWithoutComments(@NotNull GoStructType type) {
    StringBuilder result = new StringBuilder();
    result.append("struct {");
    for (GoFieldDeclaration d : type.getFieldDeclarationList()) {
      // Each field's own text goes on its own line so the formatter sees one field per line and
      // aligns types and tags across them.
      result.append(d.getText()).append("\n");
    }
    result.append("}");
    return result.toString();
  }

  /**
   * Get the whitespace located directly before the specified psiElement.
   *
   * @param psiElement          the element for which the preceding whitespace should be analyzed
   * @return the text of the preceding whitespace element, a plain space {@code " "} if there is none,
   * or an empty string if {@code psiElement} is {@code null}
   */
  @NotNull
  private static String getSpacesBefore(@Nullable PsiElement psiElement) {
    if (psiElement == null) return "";
    PsiElement prevSibling = psiElement.getPrevSibling();
    // When there is no preceding whitespace a single space is used, so the name and type, or type
    // and tag, never run together.
    return prevSibling instanceof PsiWhiteSpace ? psiElement.getPrevSibling().getText() : " ";
  }

  /**
   * @see #build(GoSignatureOwner, boolean, boolean)
   * @return the generated signature/declaration presentation text
   */
  @NotNull
  public String build(@NotNull GoSignatureOwner signatureOwner, boolean showCompleteSignature) {
    return build(signatureOwner, showCompleteSignature, false);
  }

  /**
   * Build the presentation text for the specified {@link GoSignatureOwner}. The generate text can either represent
   * the complete signature (with {@code func} keyword and receiver), or just the name followed by parameters and result.
   *
   * @param signatureOwner the element for which the presentation text has to be generated
   * @param applyPresentationFunctionToName whether the name is produced by the presentation function instead of the plain name
   * @return the generated signature/declaration presentation text
   */
  @NotNull
  public String build(@NotNull GoSignatureOwner signatureOwner, boolean showCompleteSignature,
                       boolean applyPresentationFunctionToName) {
    String name = signatureOwner instanceof GoNamedSignatureOwner ? ((GoNamedSignatureOwner)signatureOwner).getName() : null;
    GoSignature signature = signatureOwner.getSignature();
    // Without both a name and a signature there is nothing to show, so an empty string is
    // returned.
    if (name == null && signature == null) {
      return "";
    }

    StringBuilder builder = new StringBuilder();
    if (showCompleteSignature) {
      builder.append("func");
      String receiverText = getReceiverText(signatureOwner);
      if (StringUtil.isNotEmpty(receiverText)) {
        builder.append(' ').append(receiverText);
      }
      // With showCompleteSignature the output has the form "func (r *T) Name(a int) error"; the
      // receiver is only added for method specs and method declarations.
      String presentation = applyPresentationFunctionToName ? myPresentationFunction.fun(signatureOwner) : name;
      if (StringUtil.isNotEmpty(presentation)) {
        builder.append(' ').append(presentation);
      }
    }
    else if (signatureOwner instanceof GoFunctionLit) {
      builder.append("func");
    } else {
      builder.append(StringUtil.notNullize(applyPresentationFunctionToName ? myPresentationFunction.fun(signatureOwner) : name));
    }

    builder.append('(');
    if (signature != null) {
      builder.append(build(signature.getParameters()));
    }
    builder.append(')');

    // A missing result yields an empty string, and then no space is added after the parameter
    // list.
    String returnType = build(signature != null ? signature.getResult() : null);
    if (!returnType.isEmpty()) {
      builder.append(" ").append(returnType);
    }
    return builder.toString();
  }

  /**
   * Get the string result representation of the specified {@code result}
   *
   * @param result the result
   * @return the String to be used in the presentation of {@code result}
   */
  @NotNull
  public String build(@Nullable GoResult result) {
    GoParameters parameters = result != null ? result.getParameters() : null;
    GoType type = result != null ? result.getType() : null;
    // Named or multiple results are parenthesized, e.g. "(n int, err error)"; an empty parameter
    // list gives no result text at all.
    if (parameters != null) {
      String signatureParameters = build(parameters);
      if (!signatureParameters.isEmpty()) {
        return "(" + signatureParameters + ")";
      }
    } else if (type != null) {
      return build(type);
    }
    return "";
  }

  /**
   * Builds the text representation of {@code parameters}.
   * For example, for the {@code GoParameters} part of <code>func foo(a int, arr []*string, m
   * map[string]interface{})</code>, the returned presentation text should be <code>int, []*string, map[string]interface{}</code>,
   * if {@code myWithoutParameterNames} is set to {@code true}, or
   * <code>a int, arr []*string, m map[string]interface{}</code> if {@code myWithoutParameterNames} is {@code false}
   *
   * @param parameters the parameters for which the text presentation should be generated
   * @return the text presentation of the {@code GoParameters} object, without the leading or trailing
   * parentheses ("(", ")")
   */
  @NotNull
  public String build(@NotNull GoParameters parameters) {
    return StringUtil.join(GoParameterInfoHandler.getParameterPresentations(parameters, typeItem -> build(typeItem), myWithoutParameterNames), ", ");
  }

  /**
   * Returns the receiver text in parentheses. For a method spec this is the presentation of the enclosing spec type;
   * for a method declaration this is the receiver name (if any) followed by the receiver type, for instance
   * {@code "(key *Key)"} for {@code func (key *Key) EncodeTo(h hash.Hash)}. For anything else an empty String is returned.
   *
   * @return the text representation of the function receiver
   */
  @NotNull
  private String getReceiverText(@NotNull GoSignatureOwner signatureOwner) {
    if (signatureOwner instanceof GoMethodSpec) {
      GoSpecType parent = PsiTreeUtil.getStubOrPsiParentOfType(signatureOwner, GoSpecType.class);
      if (parent != null) return "(" + build(parent) + ")";
    }
    if (signatureOwner instanceof GoMethodDeclaration) {
      GoType receiverType = ((GoMethodDeclaration)signatureOwner).getReceiverType();
      if (receiverType != null) {
        GoReceiver receiver = ((GoMethodDeclaration)signatureOwner).getReceiver();
        String receiverName = receiver != null ? receiver.getName() : null;
        // An empty receiver name is left out, so "func (T) M()" has no leading space inside the
        // parentheses.
        return "(" + (StringUtil.isNotEmpty(receiverName) ? receiverName + " " : "") + build(receiverType) + ")";
      }
    }
    return "";
  }
}
