package permissions.dispatcher;

/**
 * Stand-in for PermissionsDispatcher's pending request (permissions.dispatcher, not served on
 * Maven Central): proceed asks for the permissions, cancel gives up.
 */
public interface PermissionRequest {

	void proceed();

	void cancel();
}
