package trc;

import typeofscope.TypeOfScope;

/**
 * The record that TRC_ACAspect guards. Every member may be refused by the aspect, which throws
 * Exception before the member runs.
 */
public class TRC {

    private String owner;

    private TypeOfScope scope;

    private String name;

    public TRC() throws Exception {
    }

    public String getowner() throws Exception {
        return owner;
    }

    public void setowner(String owner) throws Exception {
        this.owner = owner;
    }

    public TypeOfScope getscope() throws Exception {
        return scope;
    }

    public void setscope(TypeOfScope scope) throws Exception {
        this.scope = scope;
    }

    public String getname() throws Exception {
        return name;
    }

    public void setname(String name) throws Exception {
        this.name = name;
    }

    /**
     * Sets the fields directly: the guarded setters would apply their own rule to the create that
     * the aspect already allowed.
     */
    public void create(TypeOfScope p_scope, String p_owner, String p_name) throws Exception {
        this.scope = p_scope;
        this.owner = p_owner;
        this.name = p_name;
    }

    /**
     * Removes this TRC from the shared table.
     */
    public void delete() throws Exception {
        TRCListSingleton.getInstance().values().remove(this);
    }
}
