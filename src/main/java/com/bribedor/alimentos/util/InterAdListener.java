package com.bribedor.alimentos.util;

/**
 * Called back once an interstitial is done with, or at once when there is none to show.
 */
public interface InterAdListener {
    void onClick();
}
