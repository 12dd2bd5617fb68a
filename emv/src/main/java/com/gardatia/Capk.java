package com.gardatia;

/**
 * A certification authority public key, handed to CoreLogic.AppendCapk.
 */
public class Capk {
}
