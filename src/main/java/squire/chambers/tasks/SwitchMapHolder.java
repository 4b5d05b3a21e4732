package squire.chambers.tasks;

class SwitchMapHolder {
   static final int[] roomTypeMap;
   static final int[] encounterTypeMap;
   private static int[] switchIndices;

   private static void initIndices() {
      switchIndices = new int[5];
      switchIndices[0] = 1;
      switchIndices[1] = 2;
      switchIndices[2] = 3;
      switchIndices[3] = 4;
      switchIndices[4] = 5;
   }

   static {
      initIndices();
      roomTypeMap = new int[RoomType.values().length];

      try {
         roomTypeMap[RoomType.VASA.ordinal()] = switchIndices[0];
      } catch (NoSuchFieldError ignored) {
      }

      try {
         roomTypeMap[RoomType.MUTTADILES.ordinal()] = switchIndices[1];
      } catch (NoSuchFieldError ignored) {
      }

      try {
         roomTypeMap[RoomType.TEKTON.ordinal()] = switchIndices[2];
      } catch (NoSuchFieldError ignored) {
      }

      try {
         roomTypeMap[RoomType.VESPULA.ordinal()] = switchIndices[3];
      } catch (NoSuchFieldError ignored) {
      }

      try {
         roomTypeMap[RoomType.VANGUARDS.ordinal()] = switchIndices[4];
      } catch (NoSuchFieldError ignored) {
      }

      encounterTypeMap = new int[EncounterType.values().length];

      try {
         encounterTypeMap[EncounterType.PUZZLE.ordinal()] = switchIndices[0];
      } catch (NoSuchFieldError ignored) {
      }

      try {
         encounterTypeMap[EncounterType.COMBAT.ordinal()] = switchIndices[1];
      } catch (NoSuchFieldError ignored) {
      }
   }
}
