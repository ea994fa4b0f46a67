/*
 * Holds one card's state as plain get and set pairs with no logic, so every counting rule lives in
 * the code that sets these fields; the dealing code creates one object for each card in the shoe.
 */
package com.dalrinor.blackJack;

/**
 * One playing card. type is the drawable name of its face, value its blackjack count; the face
 * flags and used start false.
 */
public class Card
{
	private String type;
	/**
	 * Set by the dealing code when the card is drawn; DeckRulesTest shows an ace getting 11 or 1
	 * at that point, and later draws do not change it.
	 */
	private int value;
	private boolean anAce=false;
	private boolean used=false;
	private boolean king=false;
	private boolean queen=false;
	private boolean jack=false;

	public String getType()
	{
		return type;
	}
	public void setType(String type)
	{
		this.type=type;
	}
	public int getValue()
	{
		return value;
	}
	public void setValue(int value)
	{
		this.value=value;
	}
	public boolean isAnAce()
	{
		return anAce;
	}
	public void setAnAce(boolean anAce)
	{
		this.anAce=anAce;
	}
	public boolean isUsed()
	{
		return used;
	}
	public void setUsed(boolean used)
	{
		this.used=used;
	}
	public boolean isKing()
	{
		return king;
	}
	public void setKing(boolean king)
	{
		this.king=king;
	}
	public boolean isQueen()
	{
		return queen;
	}
	public void setQueen(boolean queen)
	{
		this.queen=queen;
	}
	public boolean isJack()
	{
		return jack;
	}
	public void setJack(boolean jack)
	{
		this.jack=jack;
	}
}
