package net.runelite.client.plugins.squire.bankloadouts;

/** Stand-in for a bank loadout of the host: a set of items to take from the bank. */
public class BankLoadout {
}
