/*
 * The guest's role; its TRC reads are expected to be refused.
 */
package role;

public class DefaultRole extends Role {
}
