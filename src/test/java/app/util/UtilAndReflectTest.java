/*
 * Checks three small helpers only through their results: replacing one char with a longer text,
 * accepting a radix at both bounds and refusing one just outside each, and mapping a Kotlin class
 * to its Java object type.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import app.reflect.JvmClassMappingKt;
import kotlin.jvm.internal.Reflection;

import org.junit.Test;

public class UtilAndReflectTest {
    @Test
    public void replaceChangesEveryOccurrence() {
        assertEquals("a--b--c", StringUtils.replace("a-b-c", '-', "--"));
    }

    @Test
    public void validateAcceptsRadixAndRefusesOthers() {
        assertEquals(16, IntValidator.validate(16));
        assertEquals(Character.MIN_RADIX, IntValidator.validate(Character.MIN_RADIX));
        assertEquals(Character.MAX_RADIX, IntValidator.validate(Character.MAX_RADIX));
        // 1 and 37 sit just outside 2..36, the range set by Character.MIN_RADIX and
        // Character.MAX_RADIX, so both must throw.
        assertThrows(IllegalArgumentException.class, () -> IntValidator.validate(1));
        assertThrows(IllegalArgumentException.class, () -> IntValidator.validate(37));
    }

    @Test
    public void javaObjectTypeBoxesPrimitivesOnly() {
        // The primitive int maps to its box Integer, while String, already a reference type, comes
        // back as itself.
        assertSame(Integer.class, JvmClassMappingKt.getJavaObjectType(Reflection.getOrCreateKotlinClass(int.class)));
        assertSame(String.class, JvmClassMappingKt.getJavaObjectType(Reflection.getOrCreateKotlinClass(String.class)));
    }
}
