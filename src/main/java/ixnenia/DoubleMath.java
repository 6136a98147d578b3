/*
 * Static arithmetic helpers that return NaN when either operand is NaN, and otherwise pass the raw
 * difference, product, sum or quotient through round, which trims digits according to magnitude.
 * Each method first reads ApplicationState.suspended. When that flag is nonzero, the arithmetic
 * methods skip the computation and return the first operand as given, and round only rounds
 * positive values to whole numbers. No state is kept between calls.
 */
package ixnenia;

// Referenced classes of package ixnenia:
//            ApplicationState

public class DoubleMath
{

    public DoubleMath()
    {
    }

    /**
     * Example: subtract(0.3, 0.1) produces the raw double 0.19999999999999998, which round handles
     * in its below-10 band by scaling by 1E17.
     */
    public static double subtract(double d, double d1)
    {
        int suspended = ApplicationState.suspended;
        double result = d;
        if(suspended == 0)
        {
            if(!Double.isNaN(result))
            {
                double other = d1;
                if(suspended != 0)
                {
                    return other;
                }
                if(!Double.isNaN(other))
                {
                    other = round(d - d1);
                    return other;
                }
            }
            // Reached when either operand is NaN, so the result becomes NaN rather than the other
            // operand.
            result = Double.NaN;
        }
        return result;
    }

    public static double multiply(double d, double d1)
    {
        int suspended = ApplicationState.suspended;
        double result = d;
        if(suspended == 0)
        {
            if(!Double.isNaN(result))
            {
                double other = d1;
                if(suspended != 0)
                {
                    return other;
                }
                if(!Double.isNaN(other))
                {
                    // An infinite product is not caught here; it goes to round, which returns it
                    // unchanged because it falls in no band.
                    other = round(d * d1);
                    return other;
                }
            }
            result = Double.NaN;
        }
        return result;
    }

    public static double add(double d, double d1)
    {
        int suspended = ApplicationState.suspended;
        double result = d;
        if(suspended == 0)
        {
            if(!Double.isNaN(result))
            {
                double other = d1;
                if(suspended != 0)
                {
                    return other;
                }
                if(!Double.isNaN(other))
                {
                    other = round(d + d1);
                    return other;
                }
            }
            result = Double.NaN;
        }
        return result;
    }

    // Yields NaN for NaN operands and for a zero divisor
    public static double divide(double d, double d1)
    {
        // Follows the same flag and NaN rules as the other operations, with an extra check on the
        // divisor.
        int suspended = ApplicationState.suspended;
        double result = d;
        if(suspended == 0)
        {
            if(!Double.isNaN(result))
            {
                result = d1;
                if(suspended != 0)
                {
                    return result;
                }
                if(!Double.isNaN(result))
                {
                    double divisor = d1;
                    double zero = 0.0D;
                    if(suspended != 0)
                    {
                        return round(divisor / zero);
                    }
                    // The comparison with 0.0 also matches -0.0, so dividing by either zero gives
                    // NaN instead of an infinity.
                    if(divisor != zero)
                    {
                        // Example: divide(1, 4) gives 0.25, which round keeps because 0.25 times
                        // 1E17 is a whole number that divides back exactly.
                        return round(d / d1);
                    }
                }
            }
            result = Double.NaN;
        }
        return result;
    }

    // Rounds away floating-point noise, keeping fewer decimals the larger the magnitude
    public static double round(double d)
    {
        int suspended = ApplicationState.suspended;
        if(suspended == 0)
        {
            // For a positive value in [10^k, 10^(k+1)), the scale is 10^(17-k), so the scaled
            // value stays below 1E18 and fits the long returned by Math.round(double). For
            // example, 1234.5 falls in the below-10000 band, so it is multiplied by 1E14, rounded,
            // then divided back.
            if(d > 0.0D)
            {
                if(d < 10D)
                    return Math.round(d * 1E17) / 1E17;
                if(d < 100D)
                    return Math.round(d * 1E16) / 1E16;
                if(d < 1000D)
                    return Math.round(d * 1E15) / 1E15;
                if(d < 10000D)
                    return Math.round(d * 1E14) / 1E14;
                if(d < 100000D)
                    return Math.round(d * 1E13) / 1E13;
                if(d < 1E06)
                    return Math.round(d * 1E12) / 1E12;
                if(d < 1E07)
                    return Math.round(d * 1E11) / 1E11;
                if(d < 1E08)
                    return Math.round(d * 1E10) / 1E10;
                if(d < 1E09)
                    return Math.round(d * 1E09) / 1E09;
                if(d < 1E10)
                    return Math.round(d * 1E08) / 1E08;
                if(d < 1E11)
                    return Math.round(d * 1E07) / 1E07;
                if(d < 1E12)
                    return Math.round(d * 1E06) / 1E06;
                if(d < 1E13)
                    return Math.round(d * 100000D) / 100000D;
                if(d < 1E14)
                    return Math.round(d * 10000D) / 10000D;
                if(d < 1E15)
                    return Math.round(d * 1000D) / 1000D;
                if(d < 1E16)
                    return Math.round(d * 100D) / 100D;
                if(d < 1E17)
                    return Math.round(d * 10D) / 10D;
                if(d < 1E18)
                    return Math.round(d * 1.0D) / 1.0D;
                // Values at or above 1E18, including positive infinity, come back unchanged.
                return d;
            }
            // Zero, negative values and NaN arrive here. Zero and values above -10 use the 1E17
            // scale, and the remaining bands mirror the positive ones.
            if(d > -10D)
                return Math.round(d * 1E17) / 1E17;
            if(d > -100D)
                return Math.round(d * 1E16) / 1E16;
            if(d > -1000D)
                return Math.round(d * 1E15) / 1E15;
            if(d > -10000D)
                return Math.round(d * 1E14) / 1E14;
            if(d > -100000D)
                return Math.round(d * 1E13) / 1E13;
            if(d > -1E06)
                return Math.round(d * 1E12) / 1E12;
            if(d > -1E07)
                return Math.round(d * 1E11) / 1E11;
            if(d > -1E08)
                return Math.round(d * 1E10) / 1E10;
            if(d > -1E09)
                return Math.round(d * 1E09) / 1E09;
            if(d > -1E10)
                return Math.round(d * 1E08) / 1E08;
            if(d > -1E11)
                return Math.round(d * 1E07) / 1E07;
            if(d > -1E12)
                return Math.round(d * 1E06) / 1E06;
            if(d > -1E13)
                return Math.round(d * 100000D) / 100000D;
            if(d > -1E14)
                return Math.round(d * 10000D) / 10000D;
            if(d > -1E15)
                return Math.round(d * 1000D) / 1000D;
            if(d > -1E16)
                return Math.round(d * 100D) / 100D;
            if(d > -1E17)
                return Math.round(d * 10D) / 10D;
            if(d > -1E18)
                return Math.round(d * 1.0D) / 1.0D;
            // NaN fails every comparison and is returned here unchanged, as are values at or below
            // -1E18.
            return d;
        }
        // With the flag set, positive values are rounded to the nearest whole number and
        // everything else is returned as is.
        if(d > 0.0D)
            return Math.round(d * 1.0D) / 1.0D;
        return d;
    }
}
