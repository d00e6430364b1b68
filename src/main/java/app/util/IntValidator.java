/*
 * Runs IntChecks.check on an int, then returns that same value unchanged.
 */
package app.util;

public final class IntValidator extends BaseIntValidator
{
    public static int validate(int obj)
    {
        IntChecks.check(obj);
        return obj;
    }
}
