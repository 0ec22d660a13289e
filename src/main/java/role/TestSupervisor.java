/*
 * Role that may create TRCs of any scope for itself.
 */
package role;

public class TestSupervisor extends Role {
}
