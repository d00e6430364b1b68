package app.util;

public final class IntChecks
{
    /**
     * Accepts a number radix from Character.MIN_RADIX to Character.MAX_RADIX, as toLong(16)
     * requires, and throws IllegalArgumentException for any other int.
     */
    public static void check(int radix)
    {
        if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX)
        {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range "
                    + Character.MIN_RADIX + ".." + Character.MAX_RADIX);
        }
    }
}
