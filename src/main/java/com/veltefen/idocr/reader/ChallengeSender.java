package com.veltefen.idocr.reader;

import net.sf.scuba.smartcards.APDUWrapper;

/**
 * Sends a travel document a random challenge (active authentication) and returns its answer.
 */
public interface ChallengeSender {

    byte[] getChallenge(APDUWrapper wrapper, byte[] rndIFD);
}
