// Stand-in for Ars Nouveau's ManaCap: mana kept within 0..max, no glyph bonus or book tier.
package com.hollingsworth.arsnouveau.common.capability;

import com.hollingsworth.arsnouveau.api.mana.IManaCap;

public class ManaCap implements IManaCap {

    private double mana;
    private int maxMana;

    @Override
    public double getCurrentMana() {
        return mana;
    }

    @Override
    public int getMaxMana() {
        return maxMana;
    }

    @Override
    public void setMaxMana(int maxMana) {
        this.maxMana = maxMana;
    }

    @Override
    public double setMana(double mana) {
        this.mana = Math.max(0.0D, Math.min(maxMana, mana));
        return this.mana;
    }

    @Override
    public double addMana(double mana) {
        return setMana(this.mana + mana);
    }

    @Override
    public double removeMana(double mana) {
        return setMana(this.mana - mana);
    }

    /**
     * Always 0 in this stub, while Ars Nouveau's ManaCap returns the glyph bonus stored for the
     * player.
     */
    @Override
    public int getGlyphBonus() {
        return 0;
    }

    @Override
    public int getBookTier() {
        return 0;
    }
}
