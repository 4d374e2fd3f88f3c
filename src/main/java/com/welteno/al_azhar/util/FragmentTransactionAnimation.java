/*
 * Immutable set of four animation resource ids, given in the order enter, exit, popEnter, popExit.
 * The pop pair applies when the transaction is reversed.
 */
package com.welteno.al_azhar.util;

/**
 * The four animation resources of a fragment transaction.
 */
public class FragmentTransactionAnimation {

    public final int enter;
    public final int exit;
    public final int popEnter;
    public final int popExit;

    public FragmentTransactionAnimation(int enter, int exit, int popEnter, int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
    }
}
