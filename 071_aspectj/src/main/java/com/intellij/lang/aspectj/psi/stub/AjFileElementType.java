/*
 * Defines the file-level element type for AspectJ sources, which reuses Java's light stub builder
 * and Java file stubs but parses with the AspectJ parser. Both parse entry points create a builder
 * set to the file's Java language level and run the same parse inside a root marker. One returns
 * the light tree and the other returns the first child of the built tree. indexStub adds no
 * file-level index entries.
 */
package com.intellij.lang.aspectj.psi.stub;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilderFactory;
import com.intellij.lang.aspectj.AspectJLanguage;
import com.intellij.lang.aspectj.parsing.AjParser;
import com.intellij.lang.aspectj.psi.tree.AjFileElement;
import com.intellij.lang.java.parser.JavaParserUtil;
import com.intellij.openapi.project.Project;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.java.stubs.JavaStubElementTypes;
import com.intellij.psi.impl.java.stubs.PsiJavaFileStub;
import com.intellij.psi.impl.source.JavaLightStubBuilder;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.LightStubBuilder;
import com.intellij.psi.tree.ILightStubFileElementType;
import com.intellij.psi.util.PsiUtil;
import com.intellij.util.diff.FlyweightCapableTreeStructure;

import org.jetbrains.annotations.NotNull;

public class AjFileElementType extends ILightStubFileElementType<PsiJavaFileStub> {
  /**
   * Added to the Java file stub version, so stored AspectJ stubs carry a version distinct from
   * plain Java ones and change whenever the Java version changes; if Java reports N, this type
   * reports N + 12.
   */
  public static final int STUB_VERSION_INC = 12;

  public AjFileElementType(String debugName) {
    super(debugName, AspectJLanguage.INSTANCE);
  }

  public ASTNode createNode(final CharSequence text) {
    return new AjFileElement(text);
  }

  @Override
  public LightStubBuilder getBuilder() {
    return new JavaLightStubBuilder();
  }

  @Override
  public int getStubVersion() {
    return JavaStubElementTypes.JAVA_FILE.getStubVersion() + STUB_VERSION_INC;
  }

  public FlyweightCapableTreeStructure<LighterASTNode> parseContentsLight(ASTNode chameleon) {
    final PsiBuilder builder = createBuilder(chameleon);
    doParse(builder);
    return builder.getLightTree();
  }

  public ASTNode parseContents(@NotNull ASTNode chameleon) {
    final PsiBuilder builder = createBuilder(chameleon);
    doParse(builder);
    // The built tree's root is the node closed by the marker in doParse, and its first child is
    // returned as the chameleon's contents.
    return builder.getTreeBuilt().getFirstChildNode();
  }

  private void doParse(final PsiBuilder builder) {
    // The marker is opened before the parser runs and closed with this element type afterwards, so
    // the whole parse sits under one node of this type.
    final PsiBuilder.Marker root = builder.mark();
    final AjParser parser = AjParser.INSTANCE;
    parser.getFileParser().parse(builder);
    root.done(this);
  }

  private static PsiBuilder createBuilder(final ASTNode chameleon) {
    final PsiElement psi = chameleon.getPsi();
    // The assert only runs with assertions enabled; without them, a chameleon with no PSI fails
    // with a NullPointerException at getProject.
    assert psi != null : "Bad chameleon: " + chameleon;

    final Project project = psi.getProject();
    final PsiBuilderFactory factory = PsiBuilderFactory.getInstance();
    final LanguageLevel level = PsiUtil.getLanguageLevel(psi);
    final PsiBuilder builder = factory.createBuilder(project, chameleon);
    // The language level is taken from the PSI element and stored on the builder, so the Java
    // parsing utilities follow the file's level.
    JavaParserUtil.setLanguageLevel(builder, level);
    return builder;
  }

  @Override
  public void indexStub(@NotNull PsiJavaFileStub psiJavaFileStub, @NotNull IndexSink indexSink) {}
}
