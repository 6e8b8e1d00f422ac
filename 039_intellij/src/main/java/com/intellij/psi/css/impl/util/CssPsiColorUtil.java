/*
 * Converts between CSS color syntax in the PSI tree and java.awt.Color, in both directions.
 * Reading starts at getColor or getColorInClassicCss. These either parse a hex or named term
 * directly, or pick a parser from a color function's name. That parser splits the argument list on
 * commas, turns each part into a fraction from 0 to 1 through the shared percentage, proportion
 * and hue helpers, and builds the color through createColor. Writing goes the other way: a Color
 * is formatted as rgb, hsl, hwb, gray or hex text, using getHslByRgb and getHwbByRgb for the
 * cylindrical models. All members are static and keep no state besides one compiled pattern.
 */
package com.intellij.psi.css.impl.util;

import com.intellij.css.util.CssConstants;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssElementDescriptorProvider;
import com.intellij.psi.css.CssFunction;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.browse.ColorDeclarationType;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.CssTermTypes;
import com.intellij.psi.css.impl.util.table.CssDescriptorsUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ui.ColorUtil;
import com.intellij.util.MathUtil;
import com.intellij.xml.util.ColorMap;

import java.awt.Color;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssPsiColorUtil {
  @Nullable
  public static Color getColorInClassicCss(@NotNull PsiElement element) {
    PsiElement firstChild = element.getFirstChild();
    if (element instanceof CssTerm && firstChild instanceof CssFunction) {
      // Fix color() functions with sub-terms
      element = firstChild;
    }

    ASTNode elementNode = element.getNode();

    // Anything that is not a function node, such as a hex literal or a keyword, goes to the term
    // parser.
    if (elementNode == null || CssElementTypes.CSS_FUNCTION != elementNode.getElementType()) {
      return getColorInTerm(element);
    }

    // Only a node that is itself a CssFunction is dispatched by name; any other node, or a
    // function without a name or argument list, yields null.
    if (elementNode instanceof CssFunction) {
      CssFunction cssFunction = (CssFunction)elementNode;
      PsiElement functionNameElement = cssFunction.getFunctionNameElement();
      if (functionNameElement == null) {
        return null;
      }
      ColorDeclarationType colorDeclarationType = ColorDeclarationType.fromColorTerm(functionNameElement);

      CssTermList termList = PsiTreeUtil.getChildOfType(element, CssTermList.class);
      if (termList != null) {
        if (colorDeclarationType == ColorDeclarationType.RGB ||
            colorDeclarationType == ColorDeclarationType.RGBA) {
          return getColorInRGBsFunctions(termList);
        }
        if (colorDeclarationType == ColorDeclarationType.HSL ||
            colorDeclarationType == ColorDeclarationType.HSLA) {
          return getColorInHSLsFunctions(termList);
        }
        if (colorDeclarationType == ColorDeclarationType.GRAY) {
          return getColorInGrayFunction(termList);
        }
        if (colorDeclarationType == ColorDeclarationType.HWB) {
          return getColorInHwbFunction(termList);
        }
        if (colorDeclarationType == ColorDeclarationType.COLOR) {
          return getColorInColorFunction(termList);
        }
      }
    }

    return null;
  }

  /**
   * Handles the two hex forms that carry alpha; every other text, and any parse failure, falls
   * through to the named-color map.
   */
  @Nullable
  private static Color getColorInTerm(@NotNull PsiElement element) {
    String elementText = element.getText();
    try {
      String colorHex = null;
      String alphaHex = null;


      // Nine characters means eight hex digits. In a legacy IE gradient filter the alpha comes
      // first, so "#11223344" gives color "223344" with alpha 0x11. Elsewhere the alpha comes
      // last, giving color "112233" with alpha 0x44.
      if (elementText.length() == 9 && elementText.charAt(0) == '#') {
        if (isIeSpecific8DigitColor(element)) {
          colorHex = elementText.substring(3);
          alphaHex = elementText.substring(1, 3);
        }
        else {
          colorHex = elementText.substring(1, 7);
          alphaHex = elementText.substring(7);
        }
      }
      else if (elementText.length() == 5 && elementText.charAt(0) == '#') {
        colorHex = elementText.substring(1, 4);
        alphaHex = elementText.substring(4) + elementText.substring(4);
      }

      if (colorHex != null) {
        //noinspection MagicConstant
        Color baseColor = ColorUtil.fromHex(colorHex);
        int alpha = Integer.decode("0x" + alphaHex);
        return ColorUtil.toAlpha(baseColor, alpha);
      }
    }
    catch (Exception ignore) {/* ignore */}

    return ColorMap.getColor(elementText);
  }

  /**
   * Walks up to the nearest enclosing function, then to the term list around that function, and
   * tests the list's text. Both levels must exist, or the result is false.
   */
  private static boolean isIeSpecific8DigitColor(PsiElement element) {
    CssFunction function = PsiTreeUtil.getParentOfType(element, CssFunction.class);
    if (function == null) {
      return false;
    }

    CssTermList termList = PsiTreeUtil.getParentOfType(function, CssTermList.class);
    if (termList == null) {
      return false;
    }

    // find() is not anchored, so a match anywhere in the term list's text counts.
    return STARTS_WITH_MS_GRADIENT_FUNCTION.matcher(termList.getText()).find();
  }

  /**
   * Whitespace-tolerant and case-insensitive; DOTALL lets the trailing ".*" run across line breaks
   * in the filter arguments.
   */
  private static final Pattern STARTS_WITH_MS_GRADIENT_FUNCTION =
    Pattern.compile("\\s*progid\\s*:\\s*DXImageTransform\\s*\\.\\s*Microsoft\\s*\\.\\s*gradient.*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);


  /**
   * Expects three channels and an optional alpha, separated by commas. The first channel decides
   * the mode: if it ends with '%', all three must be percentages; otherwise all three must be
   * integers.
   */
  @Nullable
  private static Color getColorInRGBsFunctions(@NotNull PsiElement termList) {
    String[] terms = termList.getText().split(",");
    if (terms.length != 3 && terms.length != 4) {
      return null;
    }
    // Alpha here must be a plain number, clamped to 0..1, so "1.5" becomes 1.
    double opacity = 1;
    if (terms.length == 4) {
      opacity = getProportionValue(terms[3]);
      if (opacity == -1) {
        return null;
      }
    }

    if (StringUtil.endsWithChar(terms[0].trim(), '%')) {
      double r = getPercentageValue(terms[0]);
      if (r == -1) {
        return null;
      }

      double g = getPercentageValue(terms[1]);
      if (g == -1) {
        return null;
      }

      double b = getPercentageValue(terms[2]);
      if (b == -1) {
        return null;
      }
      return ColorUtil.withAlpha(createColor(r, g, b), opacity);
    }
    else {
      // Integer channels are clamped later by createColor, so rgb(300, 0, 0) still yields pure
      // red. A failed parse and the value -1 both appear as -1 and are rejected.
      int r = StringUtil.parseInt(terms[0].trim(), -1);
      if (r == -1) {
        return null;
      }

      int g = StringUtil.parseInt(terms[1].trim(), -1);
      if (g == -1) {
        return null;
      }

      int b = StringUtil.parseInt(terms[2].trim(), -1);
      if (b == -1) {
        return null;
      }

      return ColorUtil.withAlpha(createColor(r, g, b), opacity);
    }
  }

  /**
   * Hue is whole degrees, scaled to 0..1. Saturation and lightness are percentages clamped to
   * 0..1. The converted channels come back as fractions and go through the float overload of
   * createColor.
   */
  @Nullable
  private static Color getColorInHSLsFunctions(@NotNull PsiElement termList) {
    String[] terms = termList.getText().split(",");
    if (terms.length != 3 && terms.length != 4) {
      return null;
    }
    double hue = getHueValue(terms[0]);
    if (hue == -1) {
      return null;
    }

    double saturation = getPercentageValue(terms[1]);
    if (saturation == -1) {
      return null;
    }

    double lightness = getPercentageValue(terms[2]);
    if (lightness == -1) {
      return null;
    }

    double opacity = 1;
    if (terms.length == 4) {
      opacity = getProportionValue(terms[3]);
      if (opacity == -1) {
        return null;
      }
    }

    double[] rgb = getRgbByHsl(hue, saturation, lightness);

    return ColorUtil.withAlpha(createColor(rgb[0], rgb[1], rgb[2]), opacity);
  }

  /**
   * Returns red, green and blue as fractions in 0..1, despite the array's name. v is the largest
   * channel and m the smallest. The integer part of hue*6 picks one of six sectors, and the
   * fractional part interpolates the middle channel. Example: hue 0, saturation 1, lightness 0.5
   * gives v=1, m=0, sector 0, and so pure red (1,0,0). Hue 1/3 gives sector 2 with fraction 0, and
   * so pure green.
   */
  public static double @NotNull [] getRgbByHsl(double hue, double saturation, double lightness) {
    final double[] hsl = new double[3];
    double r = lightness;
    double g = lightness;
    double b = lightness;
    double v = (lightness <= 0.5) ? (lightness * (1.0 + saturation)) : (lightness + saturation - lightness * saturation);
    // When v is 0 (lightness 0), the channels keep the lightness value, so the result is black.
    if (v > 0) {
      double m = lightness + lightness - v;
      double sv = (v - m) / v;
      hue *= 6.0;
      int sextant = (int)hue;
      double fract = hue - sextant;
      double vsf = v * sv * fract;
      double mid1 = m + vsf;
      double mid2 = v - vsf;
      // A sector outside 0..5, which only hue 1.0 or higher produces, matches no case and leaves a
      // gray of the given lightness. getHueValue never returns a value that high.
      switch (sextant) {
        case 0:
          r = v;
          g = mid1;
          b = m;
          break;
        case 1:
          r = mid2;
          g = v;
          b = m;
          break;
        case 2:
          r = m;
          g = v;
          b = mid1;
          break;
        case 3:
          r = m;
          g = mid2;
          b = v;
          break;
        case 4:
          r = mid1;
          g = m;
          b = v;
          break;
        case 5:
          r = v;
          g = m;
          b = mid2;
          break;
      }
    }
    hsl[0] = r;
    hsl[1] = g;
    hsl[2] = b;
    return hsl;
  }

  /**
   * Returns hue, saturation and lightness, each in 0..1. Example: (255,0,0) has max 1, min 0 and
   * delta 1. L is 0.5, which is not below 0.5, so S = 1/(2-1-0) = 1. del_B and del_G are both 2/3,
   * so H = 0.
   */
  public static double @NotNull [] getHslByRgb(int red, int green, int blue) {
    final double[] hsl = new double[3];
    double var_R = red / 255.;
    double var_G = green / 255.;
    double var_B = blue / 255.;

    double var_Min;
    double var_Max;

    if (var_R > var_G) {
      var_Min = var_G;
      var_Max = var_R;
    }
    else {
      var_Min = var_R;
      var_Max = var_G;
    }

    if (var_B > var_Max) {
      var_Max = var_B;
    }

    if (var_B < var_Min) {
      var_Min = var_B;
    }

    double del_Max = var_Max - var_Min;

    double H;
    double S;
    double L = (var_Max + var_Min) / 2.;

    // Equal channels are a gray: hue and saturation are both reported as 0.
    if (del_Max == 0.) {
      H = 0;
      S = 0;
    }
    else {
      if (L < 0.5) {
        S = del_Max / (var_Max + var_Min);
      }
      else {
        S = del_Max / (2. - var_Max - var_Min);
      }

      // Each del value measures how far that channel is from the maximum, scaled so that
      // subtracting two of them gives the hue offset within a third of the circle.
      double del_R = (((var_Max - var_R) / 6.0) + (del_Max / 2.0)) / del_Max;
      double del_G = (((var_Max - var_G) / 6.0) + (del_Max / 2.0)) / del_Max;
      double del_B = (((var_Max - var_B) / 6.0) + (del_Max / 2.0)) / del_Max;

      if (var_R == var_Max) {
        H = del_B - del_G;
      }
      else if (var_G == var_Max) {
        H = (1 / 3.) + del_R - del_B;
      }
      else if (var_B == var_Max) {
        H = (2 / 3.) + del_G - del_R;
      }
      else {
        H = 0;
      }

      // The red-max branch can produce a negative hue, for example when blue exceeds green, so it
      // is wrapped back into 0..1.
      if (H < 0) {
        H += 1;
      }

      if (H > 1) {
        H -= 1;
      }
    }
    hsl[0] = H;
    hsl[1] = S;
    hsl[2] = L;

    return hsl;
  }

  /**
   * Takes one gray level and an optional alpha. The level is either a percentage or an integer
   * from 0 to 255. Unlike rgb(), alpha may be a percentage or a number.
   */
  @Nullable
  private static Color getColorInGrayFunction(@NotNull PsiElement termList) {
    String[] terms = termList.getText().split(",");
    if (terms.length != 1 && terms.length != 2) {
      return null;
    }
    // Trimming is done once up front, so the '%' suffix tests and parseInt below see bare values.
    for (int i = 0; i < terms.length; i++) {
      terms[i] = terms[i].trim();
    }
    double opacity = 1;
    if (terms.length == 2) {
      opacity = StringUtil.endsWithChar(terms[1], '%') ? getPercentageValue(terms[1]) : getProportionValue(terms[1]);
      if (opacity == -1) {
        return null;
      }
    }

    if (StringUtil.endsWithChar(terms[0], '%')) {
      double gray = getPercentageValue(terms[0]);
      return gray != -1 ? ColorUtil.withAlpha(createColor(gray, gray, gray), opacity) : null;
    }
    else {
      // An integer level goes to the int overload of createColor and is clamped to 0..255. A
      // percentage level is a fraction and goes to the float overload.
      int gray = StringUtil.parseInt(terms[0], -1);
      return gray != -1 ? ColorUtil.withAlpha(createColor(gray, gray, gray), opacity) : null;
    }
  }

  @Nullable
  private static Color getColorInHwbFunction(@NotNull PsiElement termList) {
    String[] terms = termList.getText().split(",");
    if (terms.length != 3 && terms.length != 4) {
      return null;
    }
    double hue = getHueValue(terms[0]);
    if (hue == -1) {
      return null;
    }
    double whiteness = getPercentageValue(terms[1]);
    if (whiteness == -1) {
      return null;
    }
    double blackness = getPercentageValue(terms[2]);
    if (blackness == -1) {
      return null;
    }

    double opacity = 1;
    if (terms.length == 4) {
      opacity = StringUtil.endsWithChar(terms[3].trim(), '%') ? getPercentageValue(terms[3]) : getProportionValue(terms[3]);
      if (opacity == -1) {
        return null;
      }
    }

    double[] rgb = getRgbByHwb(hue, whiteness, blackness);

    return ColorUtil.withAlpha(createColor(rgb[0], rgb[1], rgb[2]), opacity);
  }

  /**
   * Channels come out in 0..1. Each channel is pure * (1 - w - b) + w. Example: w=0.6 and b=0.6
   * sum to 1.2, so both scale to 0.5, the hue term vanishes, and the result is a mid gray (0.5,
   * 0.5, 0.5).
   */
  public static double @NotNull [] getRgbByHwb(double hue, double whiteness, double blackness) {
    double white = whiteness;
    double black = blackness;

    final double wPb = white + black;
    if (wPb > 1) {
      // scale whiteness and blackness so that their sum is 1
      white *= 1 / wPb;
      black *= 1 / wPb;
    }

    // pure hue, then mixed with white and black
    final double[] rgb = getRgbByHsl(hue, 1.0d, 0.5d);
    for (int i = 0; i < rgb.length; i++) {
      rgb[i] *= (1.0d - white - black);
      rgb[i] += white;
    }
    return rgb;
  }

  /**
   * The first term is the base color: either a bare integer hue, taken at full saturation and
   * lightness 0.5, or any color the classic parser understands, including a nested function. The
   * terms after it are applied in order as adjusters.
   */
  @Nullable
  private static Color getColorInColorFunction(@NotNull CssTermList termList) {
    if (termList.getTerms().length == 0) return null;

    CssTerm baseColorTerm = termList.getTerms()[0];
    Color baseColor;

    double hue = getHueValue(baseColorTerm.getText());
    if (hue != -1) {
      double[] rgb = getRgbByHsl(hue, 1.0, 0.5);
      baseColor = createColor(rgb[0], rgb[1], rgb[2]);
    }
    else {
      baseColor = getColorInClassicCss(baseColorTerm);
    }
    if (baseColor == null) return null;

    for (int i = 1; i < termList.getTerms().length; i++) {
      CssTerm term = termList.getTerms()[i];

      Color color = CssPsiColorAdjustmentUtils.adjustColor(baseColor, term);
      // An adjuster that yields null is skipped, and the color carried over from earlier steps
      // stays in place.
      if (color != null) baseColor = color;
    }
    return baseColor;
  }

  /**
   * Parses the text before the first '%', divides by 100 and clamps to 0..1. So "150%" gives 1 and
   * "-20%" gives 0. Text without '%' yields the -1 failure value.
   */
  public static double getPercentageValue(@NotNull String term) {
    int ndx = term.indexOf('%');
    if (ndx < 0) return -1;
    double value = StringUtil.parseDouble(term.substring(0, ndx), -1);
    return value != -1 ? MathUtil.clamp(value / 100, 0, 1) : -1;
  }

  /**
   * NaN marks failure here because negative results are valid. "-30%" gives -0.3, and values are
   * clamped to -1..1.
   */
  public static double getPercentageValueWithSign(@NotNull String term) {
    int ndx = term.indexOf('%');
    if (ndx < 0) return Double.NaN;
    double value = StringUtil.parseDouble(term.substring(0, ndx), Double.NaN);
    return !Double.isNaN(value) ? MathUtil.clamp(value / 100, -1, 1) : Double.NaN;
  }

  /**
   * A plain number clamped to 0..1. -1 means it could not be parsed.
   */
  public static double getProportionValue(@NotNull String term) {
    double value = StringUtil.parseDouble(term, -1);
    return (value != -1 ? MathUtil.clamp(value, 0, 1) : -1);
  }

  /**
   * Only whole degrees are accepted, so "120.5" fails. The double modulo maps negatives into
   * 0..359: "-90" gives 270/360 = 0.75, and "400" gives 40/360. The result always stays below 1.
   */
  public static double getHueValue(@NotNull String term) {
    int hue = StringUtil.parseInt(term.trim(), -1);

    return hue != -1 ? ((hue % 360 + 360) % 360) / 360. : -1;
  }

  /**
   * Looks first for an enclosing or leading color term. If there is one, its first child is
   * parsed; if not, the element itself is. When the syntactic parse fails, the descriptor provider
   * may still resolve the raw text.
   */
  @Nullable
  public static Color getColor(@Nullable PsiElement element) {
    if (element == null || !element.isValid()) {
      return null;
    }
    CssElementDescriptorProvider descriptorProvider = CssDescriptorsUtil.findDescriptorProvider(element);
    CssTerm term = getColorTerm(element);
    if (term != null) {
      PsiElement firstChild = term.getFirstChild();
      // A term with no children ends here with null; the else branch is not tried.
      if (firstChild != null) {
        final Color color = getColorInClassicCss(firstChild);
        if (color != null) {
          return color;
        }
        String value = firstChild.getText();
        if (value != null && descriptorProvider != null) {
          return descriptorProvider.getColorByValue(value);
        }
      }
    }
    else {
      final Color color = getColorInClassicCss(element);
      if (color != null) {
        return color;
      }
      String value = element.getText();
      if (value != null && descriptorProvider != null) {
        return descriptorProvider.getColorByValue(value);
      }
    }
    return null;
  }

  /**
   * For a term list, only its first child is considered, and only if it is a term. For any other
   * element, the enclosing term is used. That term qualifies by its own COLOR type, or when the
   * descriptor provider classifies it as a color.
   */
  @Nullable
  public static CssTerm getColorTerm(@Nullable PsiElement element) {
    CssTerm term = null;
    if (element instanceof CssTermList) {
      PsiElement[] children = element.getChildren();
      if (children.length > 0 && children[0] instanceof CssTerm) {
        term = (CssTerm)children[0];
      }
    }
    else {
      term = CssUtil.getEnclosingTerm(element);
    }
    if (term == null || !term.isValid()) return null;

    if (CssTermTypes.COLOR == term.getTermType()) {
      return term;
    }
    else {
      CssElementDescriptorProvider descriptorProvider = CssDescriptorsUtil.findDescriptorProvider(element);
      if (descriptorProvider != null && descriptorProvider.isColorTerm(term)) {
        return term;
      }
    }
    return null;
  }

  /**
   * Out-of-range channels are clamped to 0..255 rather than rejected.
   */
  public static Color createColor(int r, int g, int b) {
    return new Color(MathUtil.clamp(r, 0, 255),
                     MathUtil.clamp(g, 0, 255),
                     MathUtil.clamp(b, 0, 255));
  }

  public static Color createColor(int r, int g, int b, int a) {
    return ColorUtil.toAlpha(createColor(r, g, b), MathUtil.clamp(a, 0, 255));
  }

  /**
   * Channels are fractions clamped to 0..1. The float Color constructor scales them to 0..255 with
   * rounding, so 0.5 becomes 128.
   */
  public static Color createColor(double r, double g, double b) {
    return new Color(MathUtil.clamp((float)r, 0, 1),
                     MathUtil.clamp((float)g, 0, 1),
                     MathUtil.clamp((float)b, 0, 1));
  }

  public static Color createColor(double r, double g, double b, int a) {
    return ColorUtil.toAlpha(createColor(r, g, b), MathUtil.clamp(a, 0, 255));
  }

  @NotNull
  public static String toRgbColor(@NotNull Color color) {
    return color.getAlpha() < 255
           ? String.format("rgba(%d,%d,%d,%s)", color.getRed(), color.getGreen(), color.getBlue(), getAlphaString(color))
           : String.format("rgb(%d,%d,%d)", color.getRed(), color.getGreen(), color.getBlue());
  }

  /**
   * Alpha is shown as a fraction with up to two decimals, for example alpha 128 becomes "0.5".
   * Locale.US keeps the decimal separator a dot in every default locale.
   */
  @NotNull
  private static String getAlphaString(@NotNull Color color) {
    DecimalFormat decimalFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
    return color.getAlpha() == 0 ? "0" : decimalFormat.format(color.getAlpha() / 255.0);
  }

  @NotNull
  public static String toHexColor(@NotNull Color color) {
    StringBuilder sb = new StringBuilder("#");
    for (int i = 0; i < 3; i++) {
      String s = Integer.toHexString(i == 0 ? color.getRed() : (i == 1 ? color.getGreen() : color.getBlue()));
      if (s.length() < 2) sb.append('0');
      sb.append(s);
    }
    return sb.toString();
  }

  /**
   * A COLOR-typed term counts unless it sits inside a function listed in FUNCTIONS_OVER_COLOR. In
   * that case, or for any other term type, the descriptor provider decides.
   */
  public static boolean isColorTerm(@NotNull CssTerm term) {
    if (term.getTermType() == CssTermTypes.COLOR && !isInsideColorFunction(term)) return true;
    CssElementDescriptorProvider descriptorProvider = CssDescriptorsUtil.findDescriptorProvider(term);
    return descriptorProvider != null && descriptorProvider.isColorTerm(term);
  }

  @Contract("null -> false")
  public static boolean isInsideColorFunction(@Nullable PsiElement element) {
    CssFunction possibleParentFunction = PsiTreeUtil.getParentOfType(element, CssFunction.class);
    if (possibleParentFunction != null) {
      @NonNls String functionName = possibleParentFunction.getName();
      if (CssConstants.FUNCTIONS_OVER_COLOR.contains(StringUtil.toLowerCase(functionName))) {
        return true;
      }
    }
    return false;
  }

  @NotNull
  public static String toHslColor(@NotNull Color color) {
    double[] hsl = getHslByRgb(color.getRed(), color.getGreen(), color.getBlue());
    long h = Math.round(360 * hsl[0]);
    long s = Math.round(100 * hsl[1]);
    long l = Math.round(100 * hsl[2]);

    return color.getAlpha() < 255
           ? String.format("hsla(%d,%d%%,%d%%,%s)", h, s, l, getAlphaString(color))
           : String.format("hsl(%d,%d%%,%d%%)", h, s, l);
  }

  public static String convertTo(@NotNull ColorDeclarationType declarationType, @NotNull Color color) {
    switch (declarationType) {
      case RGB:
      case RGBA:
        return toRgbColor(color);
      case HSL:
      case HSLA:
        return toHslColor(color);
      default:
        // Hex output cannot carry alpha, so translucent colors fall back to rgba.
        return color.getAlpha() < 255 ? toRgbColor(color) : toHexColor(color);
    }
  }

  @NotNull
  public static String toShortHexColor(@NotNull String colorInLongNotation) {
    int shift = StringUtil.startsWithChar(colorInLongNotation, '#') ? 1 : 0;
    if (colorInLongNotation.length() - shift == 6 &&
        colorInLongNotation.charAt(shift) == colorInLongNotation.charAt(1+shift) &&
        colorInLongNotation.charAt(2+shift) == colorInLongNotation.charAt(3+shift) &&
        colorInLongNotation.charAt(4+shift) == colorInLongNotation.charAt(5+shift)) {
      colorInLongNotation = "#" + colorInLongNotation.charAt(shift) + colorInLongNotation.charAt(2+shift) + colorInLongNotation.charAt(4+shift);
    }
    return colorInLongNotation;
  }

  @NotNull
  public static String normalizeHexColor(@NotNull String colorText) {
    if (StringUtil.startsWithChar(colorText, '#')) {
      colorText = colorText.substring(1);
    }

    return switch (colorText.length()) {
      case 0 -> colorText;
      case 1 -> "#" + StringUtil.repeat(colorText, 6);
      case 2 -> "#" + StringUtil.repeat(colorText, 3);
      case 3 -> "#" +
                colorText.charAt(0) +
                colorText.charAt(0) +
                colorText.charAt(1) +
                colorText.charAt(1) +
                colorText.charAt(2) +
                colorText.charAt(2);
      case 4 -> "#" + colorText + colorText.substring(0, 2);
      case 5 -> "#" + colorText + colorText.charAt(0);
      default -> "#" + colorText.substring(0, 6);
    };
  }

  @NotNull
  public static String toGreyColor(@NotNull Color color) {
    return color.getAlpha() < 255
           ? String.format("gray(%d,%s)", color.getRed(), getAlphaString(color))
           : String.format("gray(%d)", color.getRed());
  }

  @NotNull
  public static String toHwbColor(@NotNull Color color) {
    double[] hwb = getHwbByRgb(color.getRed(), color.getGreen(), color.getBlue());
    long h = Math.round(360 * hwb[0]);
    long w = Math.round(100 * hwb[1]);
    long b = Math.round(100 * hwb[2]);

    return color.getAlpha() < 255
           ? String.format("hwb(%d,%d%%,%d%%,%s)", h, w, b, getAlphaString(color))
           : String.format("hwb(%d,%d%%,%d%%)", h, w, b);
  }

  /**
   * Goes through HSV: s becomes s times the smaller of l and 1-l, value V = l + s, and HSV
   * saturation = 2s/(l+s). Whiteness is (1 - saturation) * V and blackness is 1 - V. Example: pure
   * red has l=0.5 and s=1, so s becomes 0.5, saturation 1 and value 1, giving whiteness 0 and
   * blackness 0. White has l=1 and s=0, giving saturation 0 and value 1, so whiteness 1 and
   * blackness 0.
   */
  public static double @NotNull [] getHwbByRgb(int red, int green, int blue) {
    final double[] hsl = CssPsiColorUtil.getHslByRgb(red, green, blue);

    // HSL to HSV, then HSV to HWB
    double s = hsl[1];
    double l = hsl[2];
    
    s *= l < 0.5 ? l : (1 - l);
    
    double saturation = 2 * s / (l + s);
    double value = l + s;
    return new double[] {hsl[0], (1 - saturation) * value, 1 - value};
  }
}
