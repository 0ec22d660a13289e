package user;

import java.util.Arrays;
import java.util.List;

import role.Role;

/**
 * A user of the program with the roles it holds; the first role decides the label of the main
 * window.
 */
public class User {

    public String name;

    private List<Role> roles;

    public User(String name, Role... roles) {
        this.name = name;
        this.roles = Arrays.asList(roles);
    }

    public List<Role> getRoles() {
        return roles;
    }

    /**
     * True when one of the roles is an instance of roleClass, so a subclass of a role counts as
     * that role.
     */
    public boolean verifyRoleHierarchy(Class roleClass) {
        for (Role role : roles) {
            if (roleClass.isInstance(role)) {
                return true;
            }
        }
        return false;
    }
}
