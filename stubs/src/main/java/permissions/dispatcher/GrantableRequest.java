package permissions.dispatcher;

/**
 * Stand-in for PermissionsDispatcher's request that carries work (permissions.dispatcher, not
 * served on Maven Central): grant runs the work once the permissions are granted.
 */
public interface GrantableRequest extends PermissionRequest {

	void grant();
}
