/*
 * Array overloads allocate a new result sized by the array argument, the first one when there are
 * two. They fill each index by calling the scalar overload of the same name; pwr calls Math.pow
 * directly instead. Mixed overloads take a boxed Double and apply it to every element. For
 * order-independent functions the Double-first form forwards to the array-first one with its
 * arguments swapped.
 */
package ixnenia.functions;

import com.sosnoski.util.array.DoubleArray;

import ixnenia.annotation.Function;
import ixnenia.plugin.FunctionPlugin;

/**
 * Java math functions exposed to scripts, with element-wise overloads for
 * arrays.
 */
public class MathFunctions implements FunctionPlugin {

  @Function(value = "ceil")
  public static double ceil(double a) {
    return Math.ceil(a);
  }

  /**
   * Result length follows the input, so an empty array gives an empty result.
   */
  @Function(value = "ceil")
  public static DoubleArray ceil(DoubleArray a) {
    double[] b = new double[a.size()];
    for (int x = 0; x < a.size(); x++)
      b[x] = ceil(a.get(x));
    return new DoubleArray(b);
  }

  /**
   * floor(-1.5) is -2.0 while ceil(-1.5) is -1.0; both return whole numbers as double.
   */
  @Function(value = "floor")
  public static double floor(double a) {
    return Math.floor(a);
  }

  @Function(value = "floor")
  public static DoubleArray floor(DoubleArray a) {
    double[] b = new double[a.size()];
    for (int x = 0; x < a.size(); x++)
      b[x] = floor(a.get(x));
    return new DoubleArray(b);
  }

  @Function(value = "min")
  public static double min(double a, double b) {
    return Math.min(a, b);
  }

  /**
   * Sized by a, with b read at each index of a, so b needs at least a.size() elements and any
   * extra elements of b are ignored.
   */
  @Function(value = "min")
  public static DoubleArray min(DoubleArray a, DoubleArray b) {
    double[] c = new double[a.size()];
    for (int x = 0; x < a.size(); x++)
      c[x] = min(a.get(x), b.get(x));
    return new DoubleArray(c);
  }

  /**
   * min is symmetric, so the arguments are swapped and the array-first loop is reused.
   */
  @Function(value = "min")
  public static DoubleArray min(Double a, DoubleArray b) {
    return min(b, a);
  }

  /**
   * b is unboxed for each element. A null b throws NullPointerException once a has any element,
   * while an empty a returns an empty result.
   */
  @Function(value = "min")
  public static DoubleArray min(DoubleArray a, Double b) {
    double[] c = new double[a.size()];
    for (int x = 0; x < a.size(); x++)
      c[x] = min(a.get(x), b);
    return new DoubleArray(c);
  }

  @Function(value = "max")
  public static double max(double a, double b) {
    return Math.max(a, b);
  }

  /**
   * Same sizing rule as min: length comes from a, and b is read at the same indexes.
   */
  @Function(value = "max")
  public static DoubleArray max(DoubleArray a, DoubleArray b) {
    double[] c = new double[a.size()];
    for (int x = 0; x < a.size(); x++)
      c[x] = max(a.get(x), b.get(x));
    return new DoubleArray(c);
  }

  /**
   * Symmetric, so it forwards with swapped arguments as min does.
   */
  @Function(value = "max")
  public static DoubleArray max(Double a, DoubleArray b) {
    return max(b, a);
  }

  @Function(value = "max")
  public static DoubleArray max(DoubleArray a, Double b) {
    double[] c = new double[a.size()];
    for (int x = 0; x < a.size(); x++)
      c[x] = max(a.get(x), b);
    return new DoubleArray(c);
  }

  @Function(value = "abs")
  public static double abs(double a) {
    return Math.abs(a);
  }

  @Function(value = "abs")
  public static DoubleArray abs(DoubleArray a) {
    double[] b = new double[a.size()];
    for (int x = 0; x < a.size(); x++)
      b[x] = abs(a.get(x));
    return new DoubleArray(b);
  }

  /**
   * Math.asin gives NaN outside [-1, 1], so each such element becomes NaN.
   */
  @Function(value = "asin")
  public static double asin(double a) {
    return Math.asin(a);
  }

  @Function(value = "asin")
  public static DoubleArray asin(DoubleArray a) {
    double[] b = new double[a.size()];
    for (int x = 0; x < a.size(); x++)
      b[x] = asin(a.get(x));
    return new DoubleArray(b);
  }

  @Function(value = "atan")
  public static double atan(double a) {
    return Math.atan(a);
  }

  @Function(value = "atan")
  public static DoubleArray atan(DoubleArray a) {
    double[] b = new double[a.size()];
    for (int x = 0; x < a.size(); x++)
      b[x] = atan(a.get(x));
    return new DoubleArray(b);
  }

  /**
   * Argument order is y then x: atan2(1, 0) is pi/2 and atan2(0, 1) is 0.
   */
  @Function(value = "atan2")
  public static double atan2(double a, double b) {
    return Math.atan2(a, b);
  }

  @Function(value = "atan2")
  public static DoubleArray atan2(DoubleArray a, DoubleArray b) {
    double[] c = new double[a.size()];
    for (int x = 0; x < a.size(); x++)
      c[x] = atan2(a.get(x), b.get(x));
    return new DoubleArray(c);
  }

  /**
   * atan2 is not symmetric, so the scalar stays first and the result is sized by b.
   */
  @Function(value = "atan2")
  public static DoubleArray atan2(Double a, DoubleArray b) {
    double[] c = new double[b.size()];
    for (int x = 0; x < b.size(); x++)
      c[x] = atan2(a, b.get(x));
    return new DoubleArray(c);
  }

  @Function(value = "atan2")
  public static DoubleArray atan2(DoubleArray a, Double b) {
    double[] c = new double[a.size()];
    for (int x = 0; x < a.size(); x++)
      c[x] = atan2(a.get(x), b);
    return new DoubleArray(c);
  }

  /**
   * Unlike sqrt, defined for negatives: cbrt(-8) is -2.0.
   */
  @Function(value = "cbrt")
  public static double cbrt(double a) {
    return Math.cbrt(a);
  }

  @Function(value = "cbrt")
  public static DoubleArray cbrt(DoubleArray a) {
    double[] b = new double[a.size()];
    for (int x = 0; x < a.size(); x++)
      b[x] = cbrt(a.get(x));
    return new DoubleArray(b);
  }

  /**
   * Returns the magnitude with the sign of the second argument: copySign(3, -0.5) is -3.0.
   */
  @Function(value = "copySign")
  public static double copySign(double magnitude, double sign) {
    return Math.copySign(magnitude, sign);
  }

  @Function(value = "copySign")
  public static DoubleArray copySign(DoubleArray a, DoubleArray b) {
    double[] c = new double[a.size()];
    for (int x = 0; x < a.size(); x++)
      c[x] = copySign(a.get(x), b.get(x));
    return new DoubleArray(c);
  }

  /**
   * Not symmetric, so the scalar stays the magnitude and the length follows b.
   */
  @Function(value = "copySign")
  public static DoubleArray copySign(Double a, DoubleArray b) {
    double[] c = new double[b.size()];
    for (int x = 0; x < b.size(); x++)
      c[x] = copySign(a, b.get(x));
    return new DoubleArray(c);
  }

  @Function(value = "copySign")
  public static DoubleArray copySign(DoubleArray a, Double b) {
    double[] c = new double[a.size()];
    for (int x = 0; x < a.size(); x++)
      c[x] = copySign(a.get(x), b);
    return new DoubleArray(c);
  }

  /**
   * Angles are in radians here and in sin and tan.
   */
  @Function(value = "cos")
  public static double cos(double a) {
    return Math.cos(a);
  }

  @Function(value = "cos")
  public static DoubleArray cos(DoubleArray a) {
    double[] b = new double[a.size()];
    for (int x = 0; x < a.size(); x++)
      b[x] = cos(a.get(x));
    return new DoubleArray(b);
  }

  @Function(value = "cosh")
  public static double cosh(double a) {
    return Math.cosh(a);
  }

  @Function(value = "cosh")
  public static DoubleArray cosh(DoubleArray a) {
    double[] b = new double[a.size()];
    for (int x = 0; x < a.size(); x++)
      b[x] = cosh(a.get(x));
    return new DoubleArray(b);
  }

  @Function(value = "exp")
  public static double exp(double a) {
    return Math.exp(a);
  }

  @Function(value = "exp")
  public static DoubleArray exp(DoubleArray a) {
    double[] b = new double[a.size()];
    for (int x = 0; x < a.size(); x++)
      b[x] = exp(a.get(x));
    return new DoubleArray(b);
  }

  /**
   * e^x - 1 without the cancellation that exp(x) - 1 suffers for x near 0.
   */
  @Function(value = "expm1")
  public static double expm1(double a) {
    return Math.expm1(a);
  }

  @Function(value = "expm1")
  public static DoubleArray expm1(DoubleArray a) {
    double[] b = new double[a.size()];
    for (int x = 0; x < a.size(); x++)
      b[x] = expm1(a.get(x));
    return new DoubleArray(b);
  }

  /**
   * sqrt(a*a + b*b) without intermediate overflow: hypot(3, 4) is 5.0.
   */
  @Function(value = "hypot")
  public static double hypot(double a, double b) {
    return Math.hypot(a, b);
  }

  @Function(value = "hypot")
  public static DoubleArray hypot(DoubleArray a, DoubleArray b) {
    double[] c = new double[a.size()];
    for (int x = 0; x < a.size(); x++)
      c[x] = hypot(a.get(x), b.get(x));
    return new DoubleArray(c);
  }

  /**
   * Symmetric, so the arguments are swapped and forwarded.
   */
  @Function(value = "hypot")
  public static DoubleArray hypot(Double a, DoubleArray b) {
    return hypot(b, a);
  }

  @Function(value = "hypot")
  public static DoubleArray hypot(DoubleArray a, Double b) {
    double[] c = new double[a.size()];
    for (int x = 0; x < a.size(); x++)
      c[x] = hypot(a.get(x), b);
    return new DoubleArray(c);
  }

  /**
   * Natural logarithm: 0 gives -Infinity and a negative value gives NaN, element by element in the
   * array form.
   */
  @Function(value = "log")
  public static double log(double a) {
    return Math.log(a);
  }

  @Function(value = "log")
  public static DoubleArray log(DoubleArray a) {
    double[] b = new double[a.size()];
    for (int x = 0; x < a.size(); x++)
      b[x] = log(a.get(x));
    return new DoubleArray(b);
  }

  /**
   * log10(1000) is 3.0, with the same zero and negative cases as log.
   */
  @Function(value = "log10")
  public static double log10(double a) {
    return Math.log10(a);
  }

  @Function(value = "log10")
  public static DoubleArray log10(DoubleArray a) {
    double[] b = new double[a.size()];
    for (int x = 0; x < a.size(); x++)
      b[x] = log10(a.get(x));
    return new DoubleArray(b);
  }

  /**
   * Rounds half to even: rint(2.5) is 2.0 and rint(3.5) is 4.0.
   */
  @Function(value = "rint")
  public static double rint(double a) {
    return Math.rint(a);
  }

  @Function(value = "rint")
  public static DoubleArray rint(DoubleArray a) {
    double[] b = new double[a.size()];
    for (int x = 0; x < a.size(); x++)
      b[x] = rint(a.get(x));
    return new DoubleArray(b);
  }

  /**
   * Math.round returns a long, widened back to double. Halves round toward positive infinity, so
   * round(2.5) is 3.0 and round(-2.5) is -2.0. Values beyond the long range clamp to
   * Long.MIN_VALUE or Long.MAX_VALUE.
   */
  @Function(value = "round")
  public static double round(double a) {
    return Math.round(a);
  }

  @Function(value = "round")
  public static DoubleArray round(DoubleArray a) {
    double[] b = new double[a.size()];
    for (int x = 0; x < a.size(); x++)
      b[x] = round(a.get(x));
    return new DoubleArray(b);
  }

  @Function(value = "sin")
  public static double sin(double a) {
    return Math.sin(a);
  }

  @Function(value = "sin")
  public static DoubleArray sin(DoubleArray a) {
    double[] b = new double[a.size()];
    for (int x = 0; x < a.size(); x++)
      b[x] = sin(a.get(x));
    return new DoubleArray(b);
  }

  @Function(value = "sinh")
  public static double sinh(double a) {
    return Math.sinh(a);
  }

  @Function(value = "sinh")
  public static DoubleArray sinh(DoubleArray a) {
    double[] b = new double[a.size()];
    for (int x = 0; x < a.size(); x++)
      b[x] = sinh(a.get(x));
    return new DoubleArray(b);
  }

  /**
   * Negative inputs give NaN.
   */
  @Function(value = "sqrt")
  public static double sqrt(double a) {
    return Math.sqrt(a);
  }

  @Function(value = "sqrt")
  public static DoubleArray sqrt(DoubleArray a) {
    double[] b = new double[a.size()];
    for (int x = 0; x < a.size(); x++)
      b[x] = sqrt(a.get(x));
    return new DoubleArray(b);
  }

  @Function(value = "tan")
  public static double tan(double a) {
    return Math.tan(a);
  }

  @Function(value = "tan")
  public static DoubleArray tan(DoubleArray a) {
    double[] b = new double[a.size()];
    for (int x = 0; x < a.size(); x++)
      b[x] = tan(a.get(x));
    return new DoubleArray(b);
  }

  @Function(value = "tanh")
  public static double tanh(double a) {
    return Math.tanh(a);
  }

  @Function(value = "tanh")
  public static DoubleArray tanh(DoubleArray a) {
    double[] b = new double[a.size()];
    for (int x = 0; x < a.size(); x++)
      b[x] = tanh(a.get(x));
    return new DoubleArray(b);
  }


  
  /**
   * The only pwr overload: each element is raised to b, and there is no scalar or array-exponent
   * form. A null b throws once a is non-empty. A negative base with a non-integer exponent gives
   * NaN, so pwr on -8 with 1.0/3 is NaN.
   */
  @Function(value = "pwr")
  public static DoubleArray pwr(DoubleArray a, Double b) {
	  double[] c = new double[a.size()];
	  for (int x = 0; x < a.size(); x++)
		  c[x] = Math.pow(a.get(x), b);
	  return new DoubleArray(c);
  }


}
