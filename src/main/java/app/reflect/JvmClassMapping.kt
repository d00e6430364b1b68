package app.reflect

import kotlin.jvm.internal.ClassReference
import kotlin.reflect.KClass

// Primitive classes are mapped to their boxed wrapper classes; all others are returned as they are.
@Suppress("UNCHECKED_CAST")
val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() {
        // Throws ClassCastException for any KClass that is not a ClassReference.
        val classValue = ((this as ClassReference).jClass as Class<T>)
        if (!classValue.isPrimitive) return classValue

        // Primitive classes are named by their keywords, e.g. Int's Java class is named "int";
        // void also counts as primitive.
        return when (classValue.name) {
            "boolean" -> java.lang.Boolean::class.java
            "char" -> java.lang.Character::class.java
            "byte" -> java.lang.Byte::class.java
            "short" -> java.lang.Short::class.java
            "int" -> java.lang.Integer::class.java
            "long" -> java.lang.Long::class.java
            "float" -> java.lang.Float::class.java
            "double" -> java.lang.Double::class.java
            "void" -> java.lang.Void::class.java

            else -> classValue
        } as Class<T>
    }
