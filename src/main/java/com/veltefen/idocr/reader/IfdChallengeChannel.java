/*
 * Sends a terminal random challenge to a smart card through an ApduTransmitter built on the given
 * CardService and returns the card's reply data. getChallenge is synchronized, so concurrent calls
 * never interleave their commands on the shared transmitter.
 */
package com.veltefen.idocr.reader;

import net.sf.scuba.smartcards.APDUWrapper;
import net.sf.scuba.smartcards.CardService;
import net.sf.scuba.smartcards.CommandAPDU;
import net.sf.scuba.smartcards.ResponseAPDU;

public class IfdChallengeChannel implements ChallengeSender {
    public ApduTransmitter transmitter;

    public IfdChallengeChannel(CardService service) {
        this.transmitter = new ApduTransmitter(service);
    }

    @Override
    public synchronized byte[] getChallenge(APDUWrapper wrapper, byte[] rndIFD) {
        byte[] internalRndIFD;
        // Exactly 8 bytes are required; null or any other length throws before anything is sent.
        if ((rndIFD == null || rndIFD.length != 8) ) {
            throw new IllegalArgumentException("rndIFD wrong length");
        }
        internalRndIFD = rndIFD;
        // Sends the 8-byte rndIFD with INS 0x88 and returns the card's response data.
        CommandAPDU command = new CommandAPDU(
                0x00, 0x88, 0x00, 0x00, internalRndIFD, 256);
        ResponseAPDU response = transmitter.transmit(wrapper, command);
        return response.getData();
    }
}
