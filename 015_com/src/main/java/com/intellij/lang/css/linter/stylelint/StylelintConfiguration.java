/*
 * Project settings for the stylelint integration, saved as an XML component. The interpreter and
 * stylelint package are kept as private settings through a JSLinterPackage. The XML holds only the
 * flag that allows linting JavaScript files. Loading combines the detected package values with the
 * flag kept in the state.
 */
package com.intellij.lang.css.linter.stylelint;

import com.intellij.javascript.nodejs.util.JSLinterPackage;
import com.intellij.javascript.nodejs.util.NodePackage;
import com.intellij.lang.javascript.linter.JSLinterConfiguration;
import com.intellij.lang.javascript.linter.JSLinterInspection;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(name = "StylelintConfiguration", storages = {@Storage(value = "stylesheetLinters/stylelint.xml")})
public class StylelintConfiguration extends JSLinterConfiguration<StylelintState> {
  // Shared state holding the default interpreter and package, with JS processing taken from its
  // no-argument constructor.
  private static final StylelintState DEFAULT_STATE = new StylelintState();
  private static final String STYLELINT_ELEMENT_NAME = "stylelint";
  private static final String ALLOW_JS_ATTRIBUTE_NAME = "allowJS";
  
  // Reads, detects and stores the interpreter and stylelint package outside the XML file.
  private final JSLinterPackage myPackage;

  public StylelintConfiguration(@NotNull Project project) {
    super(project);
    myPackage = new JSLinterPackage(project, "stylelint");
  }

  @Override
  protected void savePrivateSettings(@NotNull StylelintState state) {
    // Only the interpreter and package are forced here; the JS flag is written by toXml.
    myPackage.force(state.getInterpreterRef(), state.getStylelintPackage());
  }

  @NotNull
  @Override
  protected StylelintState loadPrivateSettings(@NotNull StylelintState state) {
    // Fills in the interpreter and package from stored values or by detection before they are read
    // below.
    myPackage.readOrDetect();
    NodePackage constantPackage = myPackage.getPackage().getConstantPackage();
    // The state type can hold only a concrete package, so a non-constant reference is rejected
    // here.
    assert constantPackage != null : "Stylelint does not support non-constant node package refs";
    return new StylelintState(
      myPackage.getInterpreter(),
      constantPackage,
      state.processJS()
    );
  }

  @Nullable
  @Override
  protected Element toXml(@NotNull StylelintState state) {
    // The element is written only when JS processing is on, so a false flag leaves no stylelint
    // element in the file.
    if (state.processJS()) {
      Element element = new Element(STYLELINT_ELEMENT_NAME);
      element.setAttribute(ALLOW_JS_ATTRIBUTE_NAME, String.valueOf(true));
      return element;
    }
    return null;
  }

  @NotNull
  @Override
  protected StylelintState fromXml(@NotNull Element element) {
    // A missing attribute parses as false and yields the default state.
    boolean allowJS = Boolean.parseBoolean(element.getAttributeValue(ALLOW_JS_ATTRIBUTE_NAME));
    if (allowJS) {
      // Package and interpreter come from the defaults because loadPrivateSettings replaces them
      // afterwards.
      return new StylelintState(DEFAULT_STATE.getInterpreterRef(),
                                DEFAULT_STATE.getStylelintPackage(),
                                true);
    }
    return getDefaultState();
  }

  @Override
  @NotNull
  protected Class<? extends JSLinterInspection> getInspectionClass() {
    return StylelintInspection.class;
  }

  @Override
  @NotNull
  protected StylelintState getDefaultState() {
    return DEFAULT_STATE;
  }
}
