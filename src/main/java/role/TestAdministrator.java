/*
 * Role that is allowed every guarded TRC call, delete included.
 */
package role;

public class TestAdministrator extends Role {
}
