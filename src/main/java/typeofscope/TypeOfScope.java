package typeofscope;

/**
 * The scope of a TRC.
 */
public enum TypeOfScope {
    Private,
    Public;

    /**
     * The names of the constants in declaration order.
     */
    public static String[] enumsToStringArray() {
        TypeOfScope[] scopes = values();
        String[] names = new String[scopes.length];
        for (int i = 0; i < scopes.length; i++) {
            names[i] = scopes[i].name();
        }
        return names;
    }

    /**
     * The constant of that name, or null for any other string.
     */
    public static TypeOfScope verifyTypeOfScope(String name) {
        for (TypeOfScope scope : values()) {
            if (scope.name().equals(name)) {
                return scope;
            }
        }
        return null;
    }
}
