/*
 * Immutable pair of a card type's id and name.
 */
package cn.m4399.recharge.model;

public class CardType {
    public final int id;
    public final String name;

    public CardType(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
