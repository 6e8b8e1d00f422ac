/*
 * Supplies TypeScript's entries in the IDE's code style pages: the language they belong to, the
 * preview text for each page, the default values, the indent editor, the TypeScript-specific
 * settings object and its configurable, and which options each page lists. Preview text from
 * getCodeSample is parsed by createFileFromText, which uses the JSX-enabled TypeScript dialect.
 * The custom options named in customizeSettings are fields of the TypeScriptCodeStyleSettings
 * instance that createCustomSettings makes. Defaults and the options shared with JavaScript come
 * from static helpers on JSLanguageCodeStyleSettingsProvider, so changes there reach TypeScript
 * too. The class has no instance fields; its three string constants hold sample code.
 */
package com.intellij.lang.typescript.formatter;

import com.intellij.application.options.IndentOptionsEditor;
import com.intellij.lang.Language;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.formatter.JSIndentOptionsEditor;
import com.intellij.lang.javascript.formatter.JSLanguageCodeStyleSettingsProvider;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.codeStyle.CodeStyleConfigurable;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsCustomizable;
import com.intellij.psi.codeStyle.CodeStyleSettingsCustomizableOptions;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider;
import com.intellij.util.ArrayUtilRt;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each override answers one question the platform asks about TypeScript code style. The answers
 * are tied together by the TypeScriptCodeStyleSettings class, whose fields are referred to by name
 * in customizeSettings, and by the shared JavaScript helpers.
 */
public class TypeScriptLanguageCodeStyleSettingsProvider extends LanguageCodeStyleSettingsProvider {
  /**
   * Returns the plain TypeScript language, while createFileFromText builds preview files in the
   * TYPESCRIPT_JSX dialect. These are two separate constants, so code that compares languages
   * should not assume the preview file's language equals this one.
   */
  @NotNull
  @Override
  public Language getLanguage() {
    return JavaScriptSupportLoader.TYPESCRIPT;
  }

  /**
   * Picks the preview text by page. The indent page gets an inline literal, and the wrapping,
   * spacing and blank-lines pages each get their own constant. Any other settings type falls
   * through to the spacing sample; for example, SettingsType.LANGUAGE_SPECIFIC reaches the default
   * branch and returns SPACING_CODE_SAMPLE.
   */
  @Override
  public String getCodeSample(@NotNull SettingsType settingsType) {
    switch (settingsType) {
      case INDENT_SETTINGS:
        // Combines a call with several arguments, an object literal, a function literal and a call
        // chain broken across lines, so each indent setting changes some visible line. The a and b
        // properties start at the same column as object.firstCall, which gives the formatter
        // something to move.
        return "foo(\n" +
               "        \"demo\",\n" +
               "        {\n" +
               "            title:\"Demo\",\n" +
               "            width:100\n" +
               "        },\n" +
               "        function() {\n" +
               "            object.firstCall({\n" +
               "            a:'a',\n" +
               "            b:'b'})\n" +
               "            .secondCall();\n" +
               "        }\n" +
               ");";
      case WRAPPING_AND_BRACES_SETTINGS:
        return WRAPPING_CODE_SAMPLE;
      case SPACING_SETTINGS:
        return SPACING_CODE_SAMPLE;
      case BLANK_LINES_SETTINGS:
        return BLANK_LINES_SAMPLE;
      // Settings types without their own sample reuse the spacing sample, so any edit to
      // SPACING_CODE_SAMPLE also changes those previews.
      default:
        return SPACING_CODE_SAMPLE;
    }
  }

  /**
   * Blank-lines preview. It has imports after a header comment, and a class whose fields and
   * methods sit with no blank lines between them. It also has a function nested in a static
   * method, two consecutive empty lines before the while loop, and an interface with two fields
   * and a method. The empty lines give the limit on kept blank lines something to collapse. The
   * two interface blank-line options added in customizeSettings act on that interface.
   */
  private static final String BLANK_LINES_SAMPLE = "/**\n" +
      " * This is a sample file\n" +
      " */\n" +
      "import {Component} from 'React'\n" +
      "import {add, subtract} from 'utils';\n" +
      "class Foo {\n" +
      "    field1 = 1;\n" +
      "    field2 = 2;\n" +
      "    foo() {\n" +
      "        console.log('foo')\n" +
      "    }\n" +
      "    static bar() {\n" +
      "        function hello(n) {\n" +
      "            console.log('hello ' + n)\n" +
      "        }\n" +
      "        var x = 1;\n" +
      "\n" +
      "\n" +
      "        while (x < 10) {\n" +
      "            hello(x)\n" +
      "        }\n" +
      "    }\n" +
      "}\n" +
      "interface IFoo {\n" +
      "    field: number\n"+
      "    field2: number\n"+
      "    foo(): void;\n"+
      "}\n";


  /**
   * Spacing preview, also returned for every settings type without its own sample. It contains the
   * constructs the TypeScript spacing options in customizeSettings act on: type-annotation colons
   * such as to: string, an object type literal in braces, class and module opening braces, the
   * Season union and the Foobar intersection. The JSX elements inside ReactGreeter.greet need the
   * JSX dialect that createFileFromText parses with.
   */
  private static final String SPACING_CODE_SAMPLE = "import {Component} from 'react'\n" +
                                                    "module Greetings {\n" +
                                                    "    export abstract class Greeter<T> {\n" +
                                                    "        greetNTimes(to, {from, times}: { from: string[], times: number }) {\n" +
                                                    "            return range(times).map(item => this.greet(to, from))\n" +
                                                    "        }\n" +
                                                    "\n" +
                                                    "        abstract greet(to: string, from: string[]): T\n" +
                                                    "    }\n" +
                                                    "\n" +
                                                    "    export class ConsoleGreeter extends Greeter<string> {\n" +
                                                    "        greet(to: string, from: string[]): string {\n" +
                                                    "            return `Hello, ${to} from ${from.join(',')}`\n" +
                                                    "        }\n" +
                                                    "    }\n" +
                                                    "\n" +
                                                    "    export class ReactGreeter extends Greeter<JSX.Element> {\n" +
                                                    "        greet(to, from): JSX.Element {\n" +
                                                    "            return (<div className=\"greeting\">\n" +
                                                    "                Hello, {to} from\n" +
                                                    "                {from.map(name => <Name>{name}</Name>)}\n" +
                                                    "            </div>)\n" +
                                                    "        }\n" +
                                                    "    }\n" +
                                                    "\n" +
                                                    "   type Season = Winter | Spring | Summer | Autumn;\n" +
                                                    "\n" +
                                                    "   type Foobar = \n" +
                                                    "            { foo: string } \n" +
                                                    "            & { bar: number }\n" +
                                                    "\n"+
                                                    "   var g:Greetings.ReactGreeter = new ReactGreeter()\n" +
                                                    "\n"+
                                                    "   function *fibonacci(current = 1, next = 1) {\n"+
                                                    "       yield current;\n"+
                                                    "       yield *fibonacci(next, current + next);\n"+
                                                    "   }\n"+
                                                    "\n" +
                                                    "   let [first, second, ...rest] = take(fibonacci(), 10)\n" +
                                                    "\n" +
                                                    "function foo(x,y,z) {\n" +
                                                    "    var i = 0;\n" +
                                                    "    var x = {0:\"zero\",1:\"one\"};\n" +
                                                    "    var a = [0,1,2];\n" +
                                                    "    var foo = function () {}\n" +
                                                    "    var asyncFoo = async (x, y, z) => { }\n" +
                                                    "    var v = x.map( s => s.length );\n" +
                                                    "    if (!i > 10) {\n" +
                                                    "        for (var j = 0; j < 10; j++) {\n" +
                                                    "            switch (j) {\n" +
                                                    "                case 0:\n" +
                                                    "                    value = \"zero\";\n" +
                                                    "                    break;\n" +
                                                    "                case 1:\n" +
                                                    "                    value = \"one\";\n" +
                                                    "                    break;\n" +
                                                    "            }\n" +
                                                    "            var c = j > 5 ? \"GT 5\" : \"LE 5\";\n" +
                                                    "        }\n" +
                                                    "    } else {\n" +
                                                    "        var j = 0;\n" +
                                                    "        try {\n" +
                                                    "            while (j < 10) {\n" +
                                                    "                if (i == j || j > 5) {\n" +
                                                    "                    a[j] = i + j * 12;\n" +
                                                    "                }\n" +
                                                    "                i = (j << 2) & 4;\n" +
                                                    "                j++;\n" +
                                                    "            }\n" +
                                                    "            do {\n" +
                                                    "                j--;\n" +
                                                    "            } while (j > 0)\n" +
                                                    "        } catch (e) {\n" +
                                                    "            alert(\"Failure: \" + e.message);\n" +
                                                    "        } finally {\n" +
                                                    "            reset(a,i);\n" +
                                                    "        }\n" +
                                                    "    }\n" +
                                                    "}}\n";


  /**
   * Wrapping-and-braces preview, with lines long enough that wrapping at the right margin visibly
   * changes them. It holds long import lists, a class with extends and implements lists, a long
   * var declaration, nested object literals, chained calls, and calls with object and function
   * arguments. It also has if/else chains, loops, switch and try/catch blocks. The final line is a
   * union type, the construct that the UNION_TYPES_WRAP and ALIGN_UNION_TYPES options added in
   * customizeSettings apply to.
   */
  private static final String WRAPPING_CODE_SAMPLE = "import {Component} from 'react'\n" +
                                                     "import {Rx} from 'rxjs/Observable'\n" +
                                                     "import {property1, property2, property3} from './myModule.js'\n" +
                                                     "\n" +
                                                     "class Foo extends BarComponent implements BazService, QuuxProvider {\n" +
                                                     "}\n" +
                                                     "\n" +
                                                     "function buzz() { return 0; }\n" +
                                                     "var x = 1, y = 2, foregroundColor = 'transparent', highlightColor = 'lime', font = 'Arial';\n" +
                                                     "/*\n" +
                                                     " Multiline\n" +
                                                     "   C-style\n" +
                                                     "     Comment\n" +
                                                     " */\n" +
                                                     "var myLink  = {img: \"btn.gif\"},\n" +
                                                     "    local   = true,\n" +
                                                     "    initial = -1;\n" +
                                                     "width = 400\n" +
                                                     "height = 300\n" +
                                                     "\n" +
                                                     "var foo = {\n" +
                                                     "    numbers:['one', 'two', 'three', 'four', 'five', 'six'],\n" +
                                                     "    data : {a:{id: 123, type: \"String\", isAvailable: true},\n" +
                                                     "b:{id: 456, type:\"Int\"}},\n" +
                                                     "// fBar : function (x,y);\n" +
                                                     "    fOne:function(a, b, c, d, e, f, g, h) {\n" +
                                                     "        var x = a + b + c + d + e + f + g + h;\n" +
                                                     "        fTwo(a, b, c, fThree(d, e, f, g, h));\n" +
                                                     "        var z = a == 'Some string' ? 'yes' : 'no';\n" +
                                                     "        z = a == 10 ? 'yes' : 'no';\n" +
                                                     "        var colors = ['red', 'green', 'blue', 'black', 'white', 'gray'];\n" +
                                                     "        for (j = 0; j < 2; j ++) i = a;" +
                                                     "        " +
                                                     "for (var i = 0; i < colors.length; i++)\n" +
                                                     "             var colorString = this.numbers[i];\n" +
                                                     "    },\n" +
                                                     "\n" +
                                                     " chainedCallSample: function(a,b,c,d,e,f) {\n" +
                                                     "        chainRoot.firstCall(a,b,c,d,e,f,g).secondCall(a,b,c,d).thirdCall(a,b,c,d).fourthCall().q(a).r(a,b).s();\n" +
                                                     "        chainRoot.x().y()\n" +
                                                     "        .z();" +
                                                     "     },\n" +
                                                     " callArgumentsSample: function () {\n" +
                                                     "    this.fTwo(\"one\", \"two\", \"three\", \"four\");\n" +
                                                     "    this.fThree({\n" +
                                                     "      strA: 'a',\n" +
                                                     "      strB: 'b',\n" +
                                                     "      strC: 'c',\n" +
                                                     "      strD: 'd'\n" +
                                                     "    }, 'strE');\n" +
                                                     "    [1, 2, 3].reduce(function (previousValue, currentValue) {\n" +
                                                     "      return previousValue + currentValue;\n" +
                                                     "    }, 10);\n" +
                                                     "  },\n" +
                                                     "    /**\n" +
                                                     "     * Function JSDoc. Long lines can be wrapped with 'Comments'/'Wrap at right margin' option\n" +
                                                     "     * @param {string} a Parameter A description.\n" +
                                                     "     * @param {string} b Parameter B description. Can extend beyond the right margin.\n" +
                                                     "     */\n" +
                                                     "    fTwo:function(a, b, c, d) {\n" +
                                                     "        foo(a, b, c, d); // Line comment which can be wrapped if long.\n" +
                                                     "        if (true)\n" +
                                                     "            return c;\n" +
                                                     "        if (a == 'one' && (b == 'two' || c == 'three')) {\n" +
                                                     "            return a + b + c + d;\n" +
                                                     "        } else return strD;\n" +
                                                     "        if (a == 'one') {\n" +
                                                     "            return 1;\n" +
                                                     "        }\n" +
                                                     "        else if(a == 'two') {\n" +
                                                     "            return 2;\n" +
                                                     "        }\n" +
                                                     "        var number = -10;\n" +
                                                     "        while (x < 0) {\n" +
                                                     "            number = number + 1;\n" +
                                                     "        }\n" +
                                                     "        do {\n" +
                                                     "            number = number + 1;\n" +
                                                     "        } while (number < 10);\n" +
                                                     "        return d;\n" +
                                                     "    },\n" +
                                                     "\n" +
                                                     "    fThree:function({strA, strB, strC, strD}, strE) {\n" +
                                                     "        var number = prompt(\"Enter a number:\", 0);\n" +
                                                     "        switch (number) {\n" +
                                                     "            case 0 :\n" +
                                                     "                alert(\"Zero\");\n" +
                                                     "                break;\n" +
                                                     "            case 1:\n" +
                                                     "                alert(\"One\");\n" +
                                                     "                break;\n" +
                                                     "        }\n" +
                                                     "        try {\n" +
                                                     "            a[2]= 10;\n" +
                                                     "        }\n" +
                                                     "        catch(e) {\n" +
                                                     "            alert(\"Failure: \" + e.message);\n" +
                                                     "        }\n" +
                                                     "        return strA + strB + strC + strD + strE;\n" +
                                                     "    }\n" +
                                                     "};\n" +
                                                     "type Season = Winter | Spring  | Summer | Autumn\n";

  /**
   * Passes both the common settings and the indent options to the JavaScript helper, so TypeScript
   * gets the same default values that helper sets for JavaScript; no TypeScript-only default is
   * set here.
   */
  @Override
  protected void customizeDefaults(@NotNull CommonCodeStyleSettings commonSettings,
                                   @NotNull CommonCodeStyleSettings.IndentOptions indentOptions) {
    JSLanguageCodeStyleSettingsProvider.doCustomizeDefaults(commonSettings, indentOptions);
  }

  /**
   * Builds a new editor on every call, reusing the JavaScript indent editor class but passing it
   * the TypeScript language.
   */
  @Override
  public IndentOptionsEditor getIndentOptionsEditor() {
    return new JSIndentOptionsEditor(JavaScriptSupportLoader.TYPESCRIPT);
  }

  /**
   * Creates a fresh TypeScriptCodeStyleSettings over the given container on each call, so despite
   * the annotation this method never returns null. Its field names are the strings passed to
   * showCustomOption in customizeSettings, so renaming a field there means changing the matching
   * string here as well.
   */
  @Override
  @Nullable
  public CustomCodeStyleSettings createCustomSettings(CodeStyleSettings settings) {
    return new TypeScriptCodeStyleSettings(settings);
  }

  /**
   * Passes both settings objects unchanged to a TypeScript configurable that is created anew on
   * every call.
   */
  @NotNull
  @Override
  public CodeStyleConfigurable createConfigurable(@NotNull CodeStyleSettings baseSettings, @NotNull CodeStyleSettings modelSettings) {
    return new TypeScriptCodeStyleConfigurable(baseSettings, modelSettings);
  }

  /**
   * Parses preview text as a file named dummy in the TYPESCRIPT_JSX dialect, which accepts the JSX
   * elements in SPACING_CODE_SAMPLE. The two false arguments ask PsiFileFactory for a file that
   * fires no PSI change events and is not marked as a copy.
   */
  @Nullable
  @Override
  public PsiFile createFileFromText(Project project, String text) {
    return PsiFileFactory.getInstance(project)
      .createFileFromText("dummy", JavaScriptSupportLoader.TYPESCRIPT_JSX, text, false, false);
  }

  /**
   * Builds the option list for one settings page. The options shared with JavaScript come first,
   * from addJSOrTSCommonSettings, which is given TypeScriptCodeStyleSettings as the class that
   * holds custom options. The branches below add TypeScript-only options for the spacing, wrapping
   * and blank-lines pages; any other page type gets only the shared options.
   */
  @Override
  public void customizeSettings(@NotNull CodeStyleSettingsCustomizable consumer, @NotNull SettingsType settingsType) {

    JSLanguageCodeStyleSettingsProvider.addJSOrTSCommonSettings(consumer, TypeScriptCodeStyleSettings.class, settingsType);

    // Each custom option is given as a field name, a display text from JavaScriptBundle and the
    // group it is listed under. The two type-colon options go to SPACES_OTHER; the object-type,
    // union and type-assertion options go to SPACES_WITHIN; and the class brace option goes to
    // SPACES_BEFORE_LEFT_BRACE.
    if (settingsType == SettingsType.SPACING_SETTINGS) {
      // The space before and the space after a type colon are separate fields, so to: string and
      // to : string are chosen independently.
      consumer.showCustomOption(TypeScriptCodeStyleSettings.class, "SPACE_BEFORE_TYPE_COLON", JavaScriptBundle.message("space.before.type.colon"), CodeStyleSettingsCustomizableOptions.getInstance().SPACES_OTHER);
      consumer.showCustomOption(TypeScriptCodeStyleSettings.class, "SPACE_AFTER_TYPE_COLON", JavaScriptBundle.message("space.after.type.colon"), CodeStyleSettingsCustomizableOptions.getInstance().SPACES_OTHER);

      consumer.showCustomOption(TypeScriptCodeStyleSettings.class, "SPACES_WITHIN_OBJECT_TYPE_BRACES", JavaScriptBundle.message("spaces.within.object.type.braces"), CodeStyleSettingsCustomizableOptions.getInstance().SPACES_WITHIN);

      // One field covers the braces of classes, interfaces and modules, as its caption key says.
      // The braces after module Greetings and class Greeter in the spacing sample show its effect.
      consumer.showCustomOption(TypeScriptCodeStyleSettings.class, "SPACE_BEFORE_CLASS_LBRACE", JavaScriptBundle.message("space.before.class.interface.module.lbrace"), CodeStyleSettingsCustomizableOptions.getInstance().SPACES_BEFORE_LEFT_BRACE);


      // The single SPACES_WITHIN_UNION_TYPES field applies to both union and intersection types,
      // as in the Season and Foobar types of the spacing sample.
      consumer.showCustomOption(TypeScriptCodeStyleSettings.class, "SPACES_WITHIN_UNION_TYPES", JavaScriptBundle.message("spaces.within.union.and.intersection"), CodeStyleSettingsCustomizableOptions.getInstance().SPACES_WITHIN);
      consumer.showCustomOption(TypeScriptCodeStyleSettings.class, "SPACE_WITHIN_TYPE_ASSERTION", JavaScriptBundle.message("spaces.within.type.assertion"), CodeStyleSettingsCustomizableOptions.getInstance().SPACES_WITHIN);
    } else if (settingsType == SettingsType.WRAPPING_AND_BRACES_SETTINGS) {
      // This overload takes a title and a group, here null so the option sits in no group. The
      // choices follow as two parallel arrays: the WRAP_OPTIONS display names and the WRAP_VALUES
      // codes, so the field stores the code that matches the chosen name.
      consumer.showCustomOption(TypeScriptCodeStyleSettings.class, "UNION_TYPES_WRAP", JavaScriptBundle.message("js.wrap.settings.union.and.intersection.types"), null,
                                CodeStyleSettingsCustomizableOptions.getInstance().WRAP_OPTIONS, CodeStyleSettingsCustomizable.WRAP_VALUES);

      // The group argument is the same bundle message used as the title of UNION_TYPES_WRAP just
      // above, so this alignment checkbox is listed under that wrap option.
      consumer.showCustomOption(TypeScriptCodeStyleSettings.class, "ALIGN_UNION_TYPES", JavaScriptBundle.message("js.code.style.align.caption"), JavaScriptBundle.message("js.wrap.settings.union.and.intersection.types"));
    }
    else if (settingsType == SettingsType.BLANK_LINES_SETTINGS) {
      // Only two standard option names are revealed on this page, and both concern interfaces,
      // matching the IFoo interface at the end of BLANK_LINES_SAMPLE.
      List<String> blankLinesOptions = new ArrayList<>();
      blankLinesOptions.add("BLANK_LINES_AROUND_FIELD_IN_INTERFACE");
      blankLinesOptions.add("BLANK_LINES_AROUND_METHOD_IN_INTERFACE");

      // showStandardOptions takes a String varargs array, so the list is converted with
      // ArrayUtilRt.toStringArray before the call.
      consumer.showStandardOptions(ArrayUtilRt.toStringArray(blankLinesOptions));
    }
  }

}
