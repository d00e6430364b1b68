package app.util;

/**
 * Common base of the string helpers; it holds no members of its own.
 */
public abstract class BaseStringUtils
{
}
