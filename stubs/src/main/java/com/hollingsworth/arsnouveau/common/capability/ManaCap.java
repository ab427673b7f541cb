// Stand-in for Ars Nouveau: com.hollingsworth.arsnouveau.common.capability.ManaCap.
package com.hollingsworth.arsnouveau.common.capability;

public class ManaCap {
    private double mana = 100, maxMana = 100;
    public double getCurrentMana() { return mana; }
    public int getMaxMana() { return (int) maxMana; }
    public void setMaxMana(int max) { maxMana = max; mana = Math.min(mana, max); }
    public double setMana(double value) { return mana = Math.clamp(value, 0, maxMana); }
    public double removeMana(double amount) { return setMana(mana - amount); }
}
