package com.gardatia;

/**
 * The key material handed to OnTransactionEvent.onInputPin for an enciphered PIN.
 */
public class PciICCPinkey {
}
