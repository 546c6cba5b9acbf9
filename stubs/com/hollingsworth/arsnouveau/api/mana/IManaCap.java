// Stand-in for Ars Nouveau's mana capability.
package com.hollingsworth.arsnouveau.api.mana;

public interface IManaCap {
    double getCurrentMana();

    int getMaxMana();

    void setMaxMana(int maxMana);

    double setMana(double mana);

    double addMana(double mana);

    double removeMana(double mana);

    int getGlyphBonus();

    int getBookTier();
}
