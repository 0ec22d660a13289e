/*
 * Checks the access rules on TRC member by member: which roles may build and read a TRC, which may
 * change or delete it, and how create limits scope and owner by role. Each check puts a user into
 * Env and then calls the member, expecting either success or an Exception whose message starts
 * with Role error or Permission error. Env and the shared table are reset after each test.
 */
package trc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import env.Env;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import role.DefaultRole;
import role.TestAdministrator;
import role.TestOperator;
import role.TestSupervisor;

import typeofscope.TypeOfScope;

import user.User;

/**
 * The rules of TRC_ACAspect, through calls that ajc wove into this test.
 */
class TRC_ACAspectTest {

    /**
     * Each of these users holds one role; the create test builds its own supervisor with two.
     */
    private static final User ADMIN = new User("admin", new TestAdministrator());
    private static final User OPERATOR = new User("operator", new TestOperator());
    private static final User SUPERVISOR = new User("supervisor", new TestSupervisor());
    private static final User GUEST = new User("guest", new DefaultRole());

    @AfterEach
    void clear() {
        Env.setUsrRole(null);
        TRCListSingleton.getInstance().clear();
    }

    /**
     * Built as the administrator, since the constructor and create are guarded; create lets it set
     * an owner other than itself.
     */
    private static TRC adminTRC() throws Exception {
        Env.setUsrRole(ADMIN);
        TRC trc = new TRC();
        trc.create(TypeOfScope.Public, "someone", "record");
        return trc;
    }

    // Method references would call through the JVM, past the woven call sites: use lambdas.
    private static void assertRefused(String error, User user, Executable call) {
        Env.setUsrRole(user);
        // Only the start of the message is compared, so any text after Role error or Permission
        // error is allowed.
        assertTrue(assertThrows(Exception.class, call).getMessage().startsWith(error));
    }

    @Test
    void constructorAndGettersAllowAdministratorsAndOperators() throws Exception {
        TRC trc = adminTRC();
        assertEquals("record", trc.getname());

        // A subclass of a role counts as that role.
        Env.setUsrRole(new User("sub", new TestOperator() {}));
        new TRC();
        assertEquals("someone", trc.getowner());
        assertEquals(TypeOfScope.Public, trc.getscope());

        // A supervisor without TestOperator may not even build a TRC.
        assertRefused("Role error", SUPERVISOR, TRC::new);
        assertRefused("Role error", GUEST, () -> trc.getowner());
        assertRefused("Role error", GUEST, () -> trc.getscope());
        assertRefused("Role error", GUEST, () -> trc.getname());
    }

    @Test
    void settersAndDeleteAllowAdministratorsOnly() throws Exception {
        TRC trc = adminTRC();
        trc.setowner("admin");
        trc.setscope(TypeOfScope.Private);
        trc.setname("renamed");
        assertEquals("admin", trc.getowner());
        assertEquals(TypeOfScope.Private, trc.getscope());
        assertEquals("renamed", trc.getname());

        // Built while Env still holds the administrator set by adminTRC.
        TRCConcrete stored = new TRCConcrete();
        TRCListSingleton.getInstance().put("TRC1", stored);
        assertRefused("Role error", OPERATOR, () -> trc.setowner("operator"));
        assertRefused("Role error", OPERATOR, () -> trc.setscope(TypeOfScope.Public));
        assertRefused("Role error", OPERATOR, () -> trc.setname("other"));
        assertRefused("Role error", OPERATOR, () -> stored.delete());
        // The refused delete left the entry in the table.
        assertTrue(TRCListSingleton.getInstance().containsKey("TRC1"));

        Env.setUsrRole(ADMIN);
        stored.delete();
        assertFalse(TRCListSingleton.getInstance().containsKey("TRC1"));
    }

    @Test
    void createFollowsEachRolesRule() throws Exception {
        TRC trc = adminTRC();
        assertEquals("someone", trc.getowner());

        // Holding both, the supervisor gets the supervisor rule: any scope for its own records.
        User supervisor = new User("supervisor", new TestSupervisor(), new TestOperator());
        Env.setUsrRole(supervisor);
        trc.create(TypeOfScope.Public, "supervisor", "open");
        // Refused because the owner is not the supervisor itself.
        assertRefused("Permission error", supervisor, () -> trc.create(TypeOfScope.Private, "admin", "x"));

        Env.setUsrRole(OPERATOR);
        trc.create(TypeOfScope.Private, "operator", "mine");
        assertEquals("operator", trc.getowner());
        assertRefused("Permission error", OPERATOR, () -> trc.create(TypeOfScope.Public, "operator", "x"));
        assertRefused("Permission error", OPERATOR, () -> trc.create(TypeOfScope.Private, "admin", "x"));
        // The refused creates changed nothing: the name is still the one from the allowed create.
        assertEquals("mine", trc.getname());

        // A guest gets Role error rather than Permission error, even for a private record it owns.
        assertRefused("Role error", GUEST, () -> trc.create(TypeOfScope.Private, "guest", "x"));
    }
}
