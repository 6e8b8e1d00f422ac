package com.intellij.lang.javascript.types;

import com.intellij.lang.Language;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.stubs.impl.JSFileCachedData;
import com.intellij.lang.javascript.psi.stubs.impl.JSFileStubImpl;
import com.intellij.psi.PsiFile;
import com.intellij.psi.StubBuilder;
import com.intellij.psi.stubs.DefaultStubBuilder;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IStubFileElementType;

/**
 * The node type of a JavaScript file (or a file of one of its dialects): its stub tree's root is the file's stub, with
 * the file's language and module status (a TypeScript file's, with the paths it refers to, from its cached-data evaluator).
 */
public class JSFileElementType extends IStubFileElementType<JSFileStubImpl> {
  public JSFileElementType(Language language) {
    super("FILE", language);
  }

  @Override
  public StubBuilder getBuilder() {
    return new DefaultStubBuilder() {
      @Override
      protected StubElement<?> createStubForFile(PsiFile file) {
        if (!(file instanceof JSFile)) return super.createStubForFile(file);
        JSFileCachedData data = new JSFileCachedData();
        if (com.intellij.lang.javascript.DialectDetector.isTypeScript(file)) new com.intellij.lang.javascript.ecmascript6.TypeScriptFileCachedDataEvaluator(data).evaluate(file);
        else data.applyModuleStatus(((JSFile)file).getModuleStatus());
        return new JSFileStubImpl((JSFile)file, file.getLanguage(), data);
      }
    };
  }
}
