package role;

/**
 * The common type of all roles a user can hold.
 */
public abstract class Role {
}
