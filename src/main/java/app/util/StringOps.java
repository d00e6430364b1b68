package app.util;

public final class StringOps
{
    /**
     * Returns the string with every oldChar replaced by newText.
     */
    public static String replace(String string, char oldChar, String newText)
    {
        return string.replace(String.valueOf(oldChar), newText);
    }
}
