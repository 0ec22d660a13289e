package trc;

import java.util.Hashtable;

/**
 * The one table of TRCs that the whole program shares, and the counter its keys are made from.
 */
public class TRCListSingleton {

    private static final Hashtable<String, TRCConcrete> instance = new Hashtable<>();

    private static int index;

    public static Hashtable<String, TRCConcrete> getInstance() {
        return instance;
    }

    /**
     * Adds one to the counter and returns the new value, so the first call returns 1.
     */
    public static int incIndex() {
        return ++index;
    }
}
