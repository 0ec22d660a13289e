package trc;

/**
 * The TRC that the New TRC form creates and stores in the shared table.
 */
public class TRCConcrete extends TRC {

    public TRCConcrete() throws Exception {
        super();
    }
}
