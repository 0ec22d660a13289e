package env;

import user.User;

/**
 * The program's environment: the user chosen in Select User, whose roles every TRC operation is
 * checked against.
 */
public class Env {

    private static User usrRole;

    /**
     * Null until a user is chosen.
     */
    public static User getUsrRole() {
        return usrRole;
    }

    public static void setUsrRole(User usrRole) {
        Env.usrRole = usrRole;
    }
}
