package cif.cifplus.io;

import cif.base.CardAssistance;

/** A card kind with suffix ".crd", registered for the tests as the host's other plug-ins would register theirs. */
public class TestCards implements CardAssistance {

    @Override
    public String getSuffix() {
        return ".crd";
    }
}
