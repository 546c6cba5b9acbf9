// Stand-in for Rite of Returning's ManaClientData, the client's copy of its mana bar.
package com.obdenix.riteofreturning.client;

public final class ManaClientData {

    private static int mana;
    private static int maxMana;

    private ManaClientData() {
    }

    public static void update(int mana, int overmax, int maxMana) {
        ManaClientData.mana = mana + overmax;
        ManaClientData.maxMana = maxMana;
    }

    public static boolean shouldShow() {
        return maxMana > 0;
    }

    public static int mana() {
        return mana;
    }

    public static int maxMana() {
        return maxMana;
    }
}
