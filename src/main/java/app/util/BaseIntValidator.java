package app.util;

/**
 * Common base of the int validators; it holds no members of its own.
 */
public abstract class BaseIntValidator
{
}
