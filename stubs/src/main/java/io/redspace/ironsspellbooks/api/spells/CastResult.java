// Stand-in for Iron's Spells 'n Spellbooks: io.redspace.ironsspellbooks.api.spells.CastResult.
package io.redspace.ironsspellbooks.api.spells;

public class CastResult {
    public enum Type { SUCCESS, FAILURE }
    public final Type type;
    public CastResult(Type type) { this.type = type; }
    public boolean isSuccess() { return type == Type.SUCCESS; }
}
