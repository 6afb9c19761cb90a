// Stand-in for the obfuscated support annotation android.support.a.aa (a parameter annotation that
// nothing reads; most likely @Nullable).
package android.support.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
public @interface aa {
}
