/*
 * Reads the Java class behind a Kotlin class reference, returns it directly unless it is
 * primitive, and otherwise picks the wrapper class by matching the primitive's Java name.
 */
package app.reflect

import kotlin.jvm.internal.ClassReference
import java.lang.Boolean as JavaBoolean
import java.lang.Character as JavaCharacter
import java.lang.Byte as JavaByte
import java.lang.Short as JavaShort
import java.lang.Integer as JavaInteger
import java.lang.Long as JavaLong
import java.lang.Float as JavaFloat
import java.lang.Double as JavaDouble
import java.lang.Void as JavaVoid
import kotlin.reflect.KClass

// Primitive classes are mapped to their boxed wrapper classes; all others are returned as they are.
@Suppress("UNCHECKED_CAST")
val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() {
        // The cast to ClassReference throws ClassCastException for any KClass that is not that
        // implementation.
        val classValue = ((this as ClassReference).jClass as Class<T>)
        if (!classValue.isPrimitive) return classValue

        // For example, a reference whose class name is "int" yields java.lang.Integer; an
        // unmatched primitive name falls through unchanged.
        return when (classValue.name) {
            "boolean" -> JavaBoolean::class.java
            "char" -> JavaCharacter::class.java
            "byte" -> JavaByte::class.java
            "short" -> JavaShort::class.java
            "int" -> JavaInteger::class.java
            "long" -> JavaLong::class.java
            "float" -> JavaFloat::class.java
            "double" -> JavaDouble::class.java
            "void" -> JavaVoid::class.java

            else -> classValue
        } as Class<T>
    }
