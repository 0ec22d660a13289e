/*
 * Role that may build and read TRCs and create private ones it owns.
 */
package role;

public class TestOperator extends Role {
}
