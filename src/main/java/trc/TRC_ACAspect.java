/*
 * Enforces role-based access control on TRC objects by running before-advice when a TRC is
 * constructed and before calls to its getters, setters, create and delete. Each advice reads the
 * current user from Env.getUsrRole() into the shared static caller field and joins the join
 * point's arguments into text for the error message. It then returns if the user's role hierarchy
 * includes an allowed role, and otherwise throws Exception so the intercepted call never runs.
 * Administrators pass every check, operators may also construct and read, only administrators may
 * set fields or delete, and create adds owner and scope tests. One instance is built in the static
 * initializer and served by aspectOf and hasAspect.
 */
package trc;

import env.Env;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

import role.TestAdministrator;
import role.TestOperator;
import role.TestSupervisor;

import typeofscope.TypeOfScope;

import user.User;

@Aspect
public class TRC_ACAspect {

	/**
	 * Overwritten at the start of every advice, so it holds the user from the most recent check;
	 * being static, it is shared by all TRC instances.
	 */
	private static User caller;

	/**
	 * Matches execution of any TRC constructor and binds the object under construction, so getArgs
	 * in the advice yields the constructor arguments.
	 */
	@Pointcut(value = "(this(obj) && execution(trc.TRC.new(..)))", argNames = "obj")
	void PCTRC(TRC obj) {}

	/**
	 * The accessor pointcuts match at the call site and bind the receiver through target.
	 */
	@Pointcut(value = "(call(java.lang.String trc.TRC.getowner()) && target(self))", argNames = "self")
	void PCgetowner(TRC self) {}

	@Pointcut(value = "(call(void trc.TRC.setowner(java.lang.String)) && (target(self) && args(owner)))", argNames = "self,owner")
	void PCsetowner(TRC self, String owner) {}

	@Pointcut(value = "(call(typeofscope.TypeOfScope trc.TRC.getscope()) && target(self))", argNames = "self")
	void PCgetscope(TRC self) {}

	@Pointcut(value = "(call(void trc.TRC.setscope(typeofscope.TypeOfScope)) && (target(self) && args(scope)))", argNames = "self,scope")
	void PCsetscope(TRC self, TypeOfScope scope) {}

	@Pointcut(value = "(call(java.lang.String trc.TRC.getname()) && target(self))", argNames = "self")
	void PCgetname(TRC self) {}

	@Pointcut(value = "(call(void trc.TRC.setname(java.lang.String)) && (target(self) && args(name)))", argNames = "self,name")
	void PCsetname(TRC self, String name) {}

	/**
	 * Binds all three create arguments so checkCreate can compare owner and scope against the
	 * caller.
	 */
	@Pointcut(value = "(call(void trc.TRC.create(typeofscope.TypeOfScope, java.lang.String, java.lang.String)) && (target(self) && args(p_scope, p_owner, p_name)))", argNames = "self,p_scope,p_owner,p_name")
	void PCcreate(TRC self, TypeOfScope p_scope, String p_owner, String p_name) {}

	@Pointcut(value = "(call(void trc.TRC.delete()) && target(self))", argNames = "self")
	void PCdelete(TRC self) {}

	@Before(value = "PCTRC(self)", argNames = "self")
	public void checkTRCNew(TRC self, JoinPoint thisJoinPoint) throws Exception {
		caller = Env.getUsrRole();
		String argumentsInError = "";
		// Arguments are concatenated with no separator, and a null argument becomes the text
		// "null"; for a no-argument getter the string stays empty, and for setowner("bob") it is
		// "bob".
		for (int i = 0; i < thisJoinPoint.getArgs().length; i++) {
			if (thisJoinPoint.getArgs()[i] != null)
				argumentsInError += thisJoinPoint.getArgs()[i].toString();
			else
				argumentsInError += "null";
		}
		// The administrator test comes first in every advice, so an administrator never reaches
		// the narrower role tests.
		if (caller.verifyRoleHierarchy(TestAdministrator.class))
			return;
		if (caller.verifyRoleHierarchy(TestOperator.class))
			return;
		// The message carries the role's class name and the join point's text, and throwing here
		// stops the constructor body from running.
		throw new Exception("Role error: Role: " + caller.getClass().getName() + "\n In: " + thisJoinPoint
				+ "\n Attributes: " + argumentsInError);
	}

	@Before(value = "PCgetowner(self)", argNames = "self")
	public void checkGetowner(TRC self, JoinPoint thisJoinPoint) throws Exception {
		caller = Env.getUsrRole();
		String argumentsInError = "";
		for (int i = 0; i < thisJoinPoint.getArgs().length; i++) {
			if (thisJoinPoint.getArgs()[i] != null)
				argumentsInError += thisJoinPoint.getArgs()[i].toString();
			else
				argumentsInError += "null";
		}
		if (caller.verifyRoleHierarchy(TestAdministrator.class))
			return;
		if (caller.verifyRoleHierarchy(TestOperator.class))
			return;
		throw new Exception("Role error: Role: " + caller.getClass().getName() + "\n In: " + thisJoinPoint
				+ "\n Attributes: " + argumentsInError);
	}

	@Before(value = "PCsetowner(self, owner)", argNames = "self,owner")
	public void checkSetowner(TRC self, String owner, JoinPoint thisJoinPoint) throws Exception {
		caller = Env.getUsrRole();
		String argumentsInError = "";
		for (int i = 0; i < thisJoinPoint.getArgs().length; i++) {
			if (thisJoinPoint.getArgs()[i] != null)
				argumentsInError += thisJoinPoint.getArgs()[i].toString();
			else
				argumentsInError += "null";
		}
		// Only administrators may change the owner; an operator or supervisor falls through to the
		// role error.
		if (caller.verifyRoleHierarchy(TestAdministrator.class))
			return;
		throw new Exception("Role error: Role: " + caller.getClass().getName() + "\n In: " + thisJoinPoint
				+ "\n Attributes: " + argumentsInError);
	}

	@Before(value = "PCgetscope(self)", argNames = "self")
	public void checkGetscope(TRC self, JoinPoint thisJoinPoint) throws Exception {
		caller = Env.getUsrRole();
		String argumentsInError = "";
		for (int i = 0; i < thisJoinPoint.getArgs().length; i++) {
			if (thisJoinPoint.getArgs()[i] != null)
				argumentsInError += thisJoinPoint.getArgs()[i].toString();
			else
				argumentsInError += "null";
		}
		if (caller.verifyRoleHierarchy(TestAdministrator.class))
			return;
		if (caller.verifyRoleHierarchy(TestOperator.class))
			return;
		throw new Exception("Role error: Role: " + caller.getClass().getName() + "\n In: " + thisJoinPoint
				+ "\n Attributes: " + argumentsInError);
	}

	@Before(value = "PCsetscope(self, scope)", argNames = "self,scope")
	public void checkSetscope(TRC self, TypeOfScope scope, JoinPoint thisJoinPoint) throws Exception {
		caller = Env.getUsrRole();
		String argumentsInError = "";
		for (int i = 0; i < thisJoinPoint.getArgs().length; i++) {
			if (thisJoinPoint.getArgs()[i] != null)
				argumentsInError += thisJoinPoint.getArgs()[i].toString();
			else
				argumentsInError += "null";
		}
		// Changing scope is limited to administrators, unlike reading it.
		if (caller.verifyRoleHierarchy(TestAdministrator.class))
			return;
		throw new Exception("Role error: Role: " + caller.getClass().getName() + "\n In: " + thisJoinPoint
				+ "\n Attributes: " + argumentsInError);
	}

	@Before(value = "PCgetname(self)", argNames = "self")
	public void checkGetname(TRC self, JoinPoint thisJoinPoint) throws Exception {
		caller = Env.getUsrRole();
		String argumentsInError = "";
		for (int i = 0; i < thisJoinPoint.getArgs().length; i++) {
			if (thisJoinPoint.getArgs()[i] != null)
				argumentsInError += thisJoinPoint.getArgs()[i].toString();
			else
				argumentsInError += "null";
		}
		if (caller.verifyRoleHierarchy(TestAdministrator.class))
			return;
		if (caller.verifyRoleHierarchy(TestOperator.class))
			return;
		throw new Exception("Role error: Role: " + caller.getClass().getName() + "\n In: " + thisJoinPoint
				+ "\n Attributes: " + argumentsInError);
	}

	@Before(value = "PCsetname(self, name)", argNames = "self,name")
	public void checkSetname(TRC self, String name, JoinPoint thisJoinPoint) throws Exception {
		caller = Env.getUsrRole();
		String argumentsInError = "";
		for (int i = 0; i < thisJoinPoint.getArgs().length; i++) {
			if (thisJoinPoint.getArgs()[i] != null)
				argumentsInError += thisJoinPoint.getArgs()[i].toString();
			else
				argumentsInError += "null";
		}
		// Renaming is limited to administrators, unlike reading the name.
		if (caller.verifyRoleHierarchy(TestAdministrator.class))
			return;
		throw new Exception("Role error: Role: " + caller.getClass().getName() + "\n In: " + thisJoinPoint
				+ "\n Attributes: " + argumentsInError);
	}

	@Before(value = "PCcreate(self, p_scope, p_owner, p_name)", argNames = "self,p_scope,p_owner,p_name")
	public void checkCreate(TRC self, TypeOfScope p_scope, String p_owner, String p_name, JoinPoint thisJoinPoint)
			throws Exception {
		caller = Env.getUsrRole();
		String argumentsInError = "";
		for (int i = 0; i < thisJoinPoint.getArgs().length; i++) {
			if (thisJoinPoint.getArgs()[i] != null)
				argumentsInError += thisJoinPoint.getArgs()[i].toString();
			else
				argumentsInError += "null";
		}
		if (caller.verifyRoleHierarchy(TestAdministrator.class))
			return;
		// If a role's hierarchy includes both supervisor and operator, this branch alone decides.
		// A supervisor may create only for itself; a null p_owner makes equals throw
		// NullPointerException instead of the permission error.
		if (caller.verifyRoleHierarchy(TestSupervisor.class)) {
			if (p_owner.equals(caller.name))
				return;
			else
				throw new Exception("Permission error: Role: " + caller.getClass().getName() + "\n In: " + thisJoinPoint
						+ "\n Attributes: " + argumentsInError);
		}
		// An operator needs both conditions: with caller name "ann", create(TypeOfScope.Private,
		// "ann", "t1") passes, while another owner or any scope other than Private gets the
		// permission error.
		if (caller.verifyRoleHierarchy(TestOperator.class)) {
			if (p_owner.equals(caller.name) && p_scope == TypeOfScope.Private)
				return;
			else
				throw new Exception("Permission error: Role: " + caller.getClass().getName() + "\n In: " + thisJoinPoint
						+ "\n Attributes: " + argumentsInError);
		}
		// "Role error" marks a caller with none of the accepted roles, as distinct from
		// "Permission error" for a known role that fails the owner or scope test.
		throw new Exception("Role error: Role: " + caller.getClass().getName() + "\n In: " + thisJoinPoint
				+ "\n Attributes: " + argumentsInError);
	}

	@Before(value = "PCdelete(self)", argNames = "self")
	public void checkDelete(TRC self, JoinPoint thisJoinPoint) throws Exception {
		caller = Env.getUsrRole();
		String argumentsInError = "";
		for (int i = 0; i < thisJoinPoint.getArgs().length; i++) {
			if (thisJoinPoint.getArgs()[i] != null)
				argumentsInError += thisJoinPoint.getArgs()[i].toString();
			else
				argumentsInError += "null";
		}
		// Deleting is limited to administrators.
		if (caller.verifyRoleHierarchy(TestAdministrator.class))
			return;
		throw new Exception("Role error: Role: " + caller.getClass().getName() + "\n In: " + thisJoinPoint
				+ "\n Attributes: " + argumentsInError);
	}

	/**
	 * Keeps whatever the static initializer caught so aspectOf can pass it as the cause.
	 */
	private static Throwable initFailureCause;
	public static TRC_ACAspect singletonInstance;

	/**
	 * Returns the single instance, or throws NoAspectBoundException with the recorded cause when
	 * initialization failed.
	 */
	public static TRC_ACAspect aspectOf() {
		if (singletonInstance == null) {
			throw new NoAspectBoundException("trc_TRC_ACAspect", initFailureCause);
		}
		return singletonInstance;
	}

	/**
	 * True only when the static initializer succeeded in creating the instance.
	 */
	public static boolean hasAspect() {
		return singletonInstance != null;
	}

	static {
		// Catching Throwable keeps class loading from failing; the instance then stays null and
		// hasAspect returns false.
		try {
			initAspect();
		} catch (Throwable t) {
			initFailureCause = t;
		}
	}

	/**
	 * Runs once from the static initializer; it is the only place that assigns singletonInstance
	 * inside this class.
	 */
	private static void initAspect() {
		singletonInstance = new TRC_ACAspect();
	}

}
