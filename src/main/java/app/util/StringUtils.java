/*
 * Forwards the string, char and new text to StringOps.replace and returns its result.
 */
package app.util;

public final class StringUtils extends BaseStringUtils
{
    public static String replace(String string, char oldChar, String newText)
    {
        return StringOps.replace(string, oldChar, newText);
    }
}
