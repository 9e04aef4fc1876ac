package com.veltefen.idocr.reader;

import net.sf.scuba.smartcards.APDUWrapper;
import net.sf.scuba.smartcards.CardService;
import net.sf.scuba.smartcards.CardServiceException;
import net.sf.scuba.smartcards.CommandAPDU;
import net.sf.scuba.smartcards.ResponseAPDU;

/**
 * Sends commands to a card, through a secure-messaging wrapper when one is given.
 */
public class ApduTransmitter {

    public CardService service;

    public ApduTransmitter(CardService service) {
        this.service = service;
    }

    /** A card that can't be reached throws IllegalStateException. */
    public ResponseAPDU transmit(APDUWrapper wrapper, CommandAPDU command) {
        try {
            CommandAPDU sent = wrapper == null ? command : wrapper.wrap(command);
            ResponseAPDU response = service.transmit(sent);
            return wrapper == null ? response : wrapper.unwrap(response);
        } catch (CardServiceException e) {
            throw new IllegalStateException("card transmit failed: " + e.getMessage(), e);
        }
    }
}
