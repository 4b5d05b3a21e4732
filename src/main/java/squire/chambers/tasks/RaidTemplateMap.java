/*
 * Builds a table once, at class load, that is indexed by InstanceTemplates ordinal and gives each
 * listed raid room template a number from 1 to 19; every other slot stays 0. Each assignment
 * catches its own NoSuchFieldError, so a constant missing from the loaded InstanceTemplates enum
 * leaves only that slot at 0 and does not fail class initialisation.
 */
package squire.chambers.tasks;

import net.runelite.api.InstanceTemplates;

public class RaidTemplateMap {
    /**
     * Read it as templateMap[template.ordinal()]; a result of 0 means the template is not one of
     * the listed raid rooms.
     */
    public static final int[] templateMap;

    static {
        // The array is sized from the running enum, so every ordinal of the loaded
        // InstanceTemplates is a valid index.
        templateMap = new int[InstanceTemplates.values().length];
        try {
            // Numbers are given in the order of these statements, starting with the lobby at 1.
            templateMap[InstanceTemplates.RAIDS_LOBBY.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            templateMap[InstanceTemplates.RAIDS_START.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            templateMap[InstanceTemplates.RAIDS_END.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            templateMap[InstanceTemplates.RAIDS_SCAVENGERS.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            templateMap[InstanceTemplates.RAIDS_SCAVENGERS2.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            templateMap[InstanceTemplates.RAIDS_SHAMANS.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            templateMap[InstanceTemplates.RAIDS_VASA.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            templateMap[InstanceTemplates.RAIDS_VANGUARDS.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            templateMap[InstanceTemplates.RAIDS_ICE_DEMON.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            templateMap[InstanceTemplates.RAIDS_THIEVING.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            templateMap[InstanceTemplates.RAIDS_FARMING.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            templateMap[InstanceTemplates.RAIDS_FARMING2.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            templateMap[InstanceTemplates.RAIDS_MUTTADILES.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            templateMap[InstanceTemplates.RAIDS_MYSTICS.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            templateMap[InstanceTemplates.RAIDS_TEKTON.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            templateMap[InstanceTemplates.RAIDS_TIGHTROPE.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            templateMap[InstanceTemplates.RAIDS_GUARDIANS.ordinal()] = 17;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            templateMap[InstanceTemplates.RAIDS_CRABS.ordinal()] = 18;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // This last mapping holds the highest number, 19, so every stored value lies between 0
            // and 19.
            templateMap[InstanceTemplates.RAIDS_VESPULA.ordinal()] = 19;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
