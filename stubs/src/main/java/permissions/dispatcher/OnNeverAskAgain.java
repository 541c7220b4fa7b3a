package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for PermissionsDispatcher's annotation (permissions.dispatcher, not served on Maven
 * Central). Marks the method called when the user denies the named permissions and asks not to
 * be asked again.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface OnNeverAskAgain {

	String[] value();
}
