package com.seltavo.ipassport.Mvp.Bean;

/**
 * Reply of genTravelConToBeSignedForm; no caller reads it.
 */
public class SignDataBean_a {

}
