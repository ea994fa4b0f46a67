/*
 * Keeps a single shared shoe of cards. fillDeck reads the deck count (1, 2, 3 or 5, default 3)
 * from preferences and builds 52 faces in fixed order: for each suit a king, queen and jack, then
 * 10 down to the ace. It copies those faces for each extra deck and fills shuffeledCards with a
 * random permutation of card indices. getNextcard walks that permutation with currentIndex, marks
 * each drawn card used, settles each ace's value from the player's total, and refills the shoe
 * when it runs out. fillDeck must run before the first draw.
 */
package com.dalrinor.blackJack;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

public class Deck
{
	/**
	 * Cards stay in build order; draws pick them out through shuffeledCards rather than reordering
	 * them.
	 */
	public Card[] cards;
	private static Deck deckInstance;
	/**
	 * Position of the next draw within shuffeledCards, reset to 0 on each refill.
	 */
	private int currentIndex=0;
	
	/**
	 * Permutation of indices into cards; entry i is the card dealt on draw i after a refill.
	 */
	public Integer shuffeledCards[];
	/**
	 * Size of the current shoe; shuffleDeck and getNextcard bound their loops by it.
	 */
	private int noOfCards=52;
	private Deck()
	{
		
	}
	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static Deck getDeckinstance()
	{
		if(deckInstance==null)
		{
			deckInstance=new Deck();
		}
		return deckInstance;
	}
	
	/**
	 * Allocates blank Card objects and a new permutation array, and rewinds currentIndex. The
	 * cards stay blank until fillDeck gives them faces.
	 */
	public void initializeCards(int no)
	{
		cards=new Card[no];
		for(int i=0;i<no;i++)
		cards[i]=new Card();
		shuffeledCards=new Integer[no];
		// 280 marks a slot that shuffleDeck has not filled yet
		for(int i=0;i<no;i++)
		{
			shuffeledCards[i]=new Integer(280);
		}
		currentIndex=0;
	}
	
	public void fillDeck(Context ctx)
	{
		SharedPreferences sp=ctx.getSharedPreferences(OptionsData.decks, Context.MODE_PRIVATE);
		// Each deck adds 52 cards, so the default of 3 gives 156.
		int decks=sp.getInt("noOfDecks", 3);
		
		if(decks==1)
		{
			this.noOfCards=52;
			this.initializeCards(52);
		}
		if(decks==2)
		{
			this.noOfCards=104;
			this.initializeCards(104);
		}
		if(decks==3)
		{
			this.noOfCards=156;
			this.initializeCards(156);
		}
		if(decks==5)
		{
			this.noOfCards=260;
			this.initializeCards(260);
		}
		// Only the first 52 slots are set by hand; the copies below fill any slots beyond them.
		cards[0].setType("club_k");
		cards[0].setAnAce(false);
		cards[0].setUsed(false);
		cards[0].setValue(10);
		cards[0].setKing(true);

		cards[1].setType("club_q");
		cards[1].setAnAce(false);
		cards[1].setUsed(false);
		cards[1].setValue(10);
		cards[1].setQueen(true);

		cards[2].setType("club_j");
		cards[2].setAnAce(false);
		cards[2].setUsed(false);
		cards[2].setValue(10);
		cards[2].setJack(true);

		int counter=10;
		// counter runs from 10 down to 1 over slots 3 to 12. Slot 3 is club10 with value 10, and
		// slot 12 is club1, the ace, which keeps value 1 until it is drawn.
		for(int i=3;i<=12;i++)
		{
			cards[i].setType("club"+counter);
			if(counter==1)
				cards[i].setAnAce(true);
			else	
				cards[i].setAnAce(false);
			cards[i].setUsed(false);
			cards[i].setValue(counter);
			counter--;
		}
		
		cards[13].setType("diamond_k");
		cards[13].setAnAce(false);
		cards[13].setUsed(false);
		cards[13].setValue(10);
		cards[13].setKing(true);

		cards[14].setType("diamond_q");
		cards[14].setAnAce(false);
		cards[14].setUsed(false);
		cards[14].setValue(10);
		cards[14].setQueen(true);

		cards[15].setType("diamond_j");
		cards[15].setAnAce(false);
		cards[15].setUsed(false);
		cards[15].setValue(10);
		cards[15].setJack(true);

		counter=10;
		for(int i=16;i<=25;i++)
		{
			cards[i].setType("diamond"+counter);
			if(counter==1)
				cards[i].setAnAce(true);
			else
					cards[i].setAnAce(false);
			cards[i].setUsed(false);
			cards[i].setValue(counter);
			counter--;
		}
		
		cards[26].setType("hearts_k");
		cards[26].setAnAce(false);
		cards[26].setUsed(false);
		cards[26].setValue(10);
		cards[26].setKing(true);

		cards[27].setType("hearts_q");
		cards[27].setAnAce(false);
		cards[27].setUsed(false);
		cards[27].setValue(10);
		cards[27].setQueen(true);

		cards[28].setType("hearts_j");
		cards[28].setAnAce(false);
		cards[28].setUsed(false);
		cards[28].setValue(10);
		cards[28].setJack(true);

		counter=10;
		for(int i=29;i<=38;i++)
		{
			cards[i].setType("hearts"+counter);
			if(counter==1)
				cards[i].setAnAce(true);
			else
				cards[i].setAnAce(false);
			cards[i].setUsed(false);
			cards[i].setValue(counter);
			counter--;
		}
		
		cards[39].setType("spades_k");
		cards[39].setAnAce(false);
		cards[39].setUsed(false);
		cards[39].setValue(10);
		cards[39].setKing(true);

		cards[40].setType("spades_q");
		cards[40].setAnAce(false);
		cards[40].setUsed(false);
		cards[40].setValue(10);
		cards[40].setQueen(true);

		cards[41].setType("spades_j");
		cards[41].setAnAce(false);
		cards[41].setUsed(false);
		cards[41].setValue(10);
		cards[41].setJack(true);

		counter=10;
		for(int i=42;i<=51;i++)
		{
			cards[i].setType("spades"+counter);
			if(counter==1)
				cards[i].setAnAce(true);
			else
				cards[i].setAnAce(false);
			cards[i].setUsed(false);
			cards[i].setValue(counter);
			counter--;
		}

		// Each extra deck gets its own copies of the 52 cards, so marking a card used or changing
		// an ace's value touches that copy alone.
		if(decks==2)
		{
		    for(int i=0;i<52;i++)
		    {
		    	cards[i+52]=copyOf(cards[i]);
		    }
		}
		else if(decks==3)
		{
		    for(int i=0;i<52;i++)
		    {
		    	cards[i+52]=copyOf(cards[i]);
		        cards[i+104]=copyOf(cards[i]);
		    }
		}
		else if(decks==5)
		{
		    for(int i=0;i<52;i++)
		    {
		    	cards[i+52]=copyOf(cards[i]);
		    	cards[i+104]=copyOf(cards[i]);
		    	cards[i+156]=copyOf(cards[i]);
		    	cards[i+208]=copyOf(cards[i]);
		    }
		}
		// Must come after the copying, because the permutation covers all noOfCards slots.
		shuffleDeck();
	
	}
	
	/**
	 * A separate card with the same face and value, unused.
	 */
	private Card copyOf(Card card)
	{
		Card copy=new Card();
		copy.setType(card.getType());
		copy.setValue(card.getValue());
		copy.setAnAce(card.isAnAce());
		copy.setKing(card.isKing());
		copy.setQueen(card.isQueen());
		copy.setJack(card.isJack());
		return copy;
	}

	/**
	 * Draws random indices in [0, noOfCards) and keeps one only when no slot already holds it.
	 * Unfilled slots hold 280, which never matches because noOfCards is at most 260. The loop ends
	 * once every slot holds a distinct index.
	 */
	public void shuffleDeck() 
	{
		boolean flag=false;
		for(int i=0;i!=noOfCards;)
		{
			int a = (int) (Math.random() * noOfCards);
			
			for(int j=0;j<shuffeledCards.length;j++)
			{
				// The Integer is unboxed here, so values are compared, not references.
				if(shuffeledCards[j]==a)
				{
					flag=true;
				}
					
			}
			if(!flag)
			{
				shuffeledCards[i]=a;
				i++;
			}
			flag=false;
		}
	}

	
	/**
	 * Makes 101 passes, each swapping every slot with a randomly chosen different slot, so it
	 * reorders whatever shuffeledCards already holds. It needs noOfCards of at least 2, or the
	 * do-while never ends.
	 */
	public void shuffleDeck1() 
	{
		for(int j = 0; j <= 100; j++) {
			for(int i=0;i<noOfCards;i++)
			{
				int i1;
				do
				{
					i1 = (int) (Math.random() * noOfCards);
				}while (i1 == i);
				int temp = shuffeledCards[i1];
				shuffeledCards[i1] = shuffeledCards[i];
				shuffeledCards[i] = temp;
			}
		}
	}

	/**
	 * Reads card objects through the deck argument but indexes them with this instance's
	 * permutation and counter; with the shared instance both refer to the same Deck.
	 */
	public Card getNextcard(Context context,Deck deck,Players players) 
	{
		
			// The refill check runs before the read, so index noOfCards is never used.
			if(this.currentIndex==noOfCards)
			{
				fillDeck(context);
				currentIndex=0;
				Toast.makeText(context, "Deck is reshuffeled", Toast.LENGTH_SHORT).show();
			}
			// An ace's value is fixed when it is drawn: 11 if the player's total is under 11,
			// otherwise 1. A total of 10 gives 11 (21) and a total of 11 gives 1 (12).
			if (deck.cards[shuffeledCards[currentIndex]].isAnAce())
			{
				if(players.totalScore()<11)
					deck.cards[shuffeledCards[currentIndex]].setValue(11);
				else
					deck.cards[shuffeledCards[currentIndex]].setValue(1);
			}
			// The card is marked before currentIndex advances, and the returned card is the one at
			// the old index.
			deck.cards[shuffeledCards[currentIndex]].setUsed(true);
		    currentIndex++;
			return deck.cards[shuffeledCards[currentIndex-1]];
	
	}

	/**
	 * True only when every entry is used.
	 */
	public boolean isFull()
	{
		// Scans every entry without stopping early; an empty array gives true.
		boolean flag=true;
		for(int i=0;i<cards.length;i++)
		{
			if(!cards[i].isUsed())
				flag=false;
		}
		return flag;
	}
	
	/**
	 * Builds one 52-card deck in a different layout. Slots 0 to 39 hold the number cards, ten per
	 * suit in club, diamond, hearts, spades order from 10 down to the ace. Slots 40 to 51 hold
	 * each suit's king, queen and jack. It needs at least 52 cards and touches no other slot.
	 */
	public void fillDeck1()
	{
		cards[40].setType("club_k");
		cards[40].setAnAce(false);
		cards[40].setUsed(false);
		cards[40].setValue(10);
		cards[40].setKing(true);

		cards[41].setType("club_q");
		cards[41].setAnAce(false);
		cards[41].setUsed(false);
		cards[41].setValue(10);
		cards[41].setQueen(true);

		cards[42].setType("club_j");
		cards[42].setAnAce(false);
		cards[42].setUsed(false);
		cards[42].setValue(10);
		cards[42].setJack(true);

		int counter=10;
		for(int i=0;i<=9;i++)
		{
			cards[i].setType("club"+counter);
			if(counter==1)
				cards[i].setAnAce(true);
			else	
				cards[i].setAnAce(false);
			cards[i].setUsed(false);
			cards[i].setValue(counter);
			counter--;
		}

		cards[43].setType("diamond_k");
		cards[43].setAnAce(false);
		cards[43].setUsed(false);
		cards[43].setValue(10);
		cards[43].setKing(true);

		cards[44].setType("diamond_q");
		cards[44].setAnAce(false);
		cards[44].setUsed(false);
		cards[44].setValue(10);
		cards[44].setQueen(true);

		cards[45].setType("diamond_j");
		cards[45].setAnAce(false);
		cards[45].setUsed(false);
		cards[45].setValue(10);
		cards[45].setJack(true);

		counter=10;
		for(int i=10;i<=19;i++)
		{
			cards[i].setType("diamond"+counter);
			if(counter==1)
				cards[i].setAnAce(true);
			else
					cards[i].setAnAce(false);
			cards[i].setUsed(false);
			cards[i].setValue(counter);
			counter--;
		}
		
		cards[46].setType("hearts_k");
		cards[46].setAnAce(false);
		cards[46].setUsed(false);
		cards[46].setValue(10);
		cards[46].setKing(true);

		cards[47].setType("hearts_q");
		cards[47].setAnAce(false);
		cards[47].setUsed(false);
		cards[47].setValue(10);
		cards[47].setQueen(true);

		cards[48].setType("hearts_j");
		cards[48].setAnAce(false);
		cards[48].setUsed(false);
		cards[48].setValue(10);
		cards[48].setJack(true);

		counter=10;
		for(int i=20;i<=29;i++)
		{
			cards[i].setType("hearts"+counter);
			if(counter==1)
				cards[i].setAnAce(true);
			else
				cards[i].setAnAce(false);
			cards[i].setUsed(false);
			cards[i].setValue(counter);
			counter--;
		}
		
		cards[49].setType("spades_k");
		cards[49].setAnAce(false);
		cards[49].setUsed(false);
		cards[49].setValue(10);
		cards[49].setKing(true);

		cards[50].setType("spades_q");
		cards[50].setAnAce(false);
		cards[50].setUsed(false);
		cards[50].setValue(10);
		cards[50].setQueen(true);

		cards[51].setType("spades_j");
		cards[51].setAnAce(false);
		cards[51].setUsed(false);
		cards[51].setValue(10);
		cards[51].setJack(true);

		counter=10;
		for(int i=30;i<=39;i++)
		{
			cards[i].setType("spades"+counter);
			if(counter==1)
				cards[i].setAnAce(true);
			else
				cards[i].setAnAce(false);
			cards[i].setUsed(false);
			cards[i].setValue(counter);
			counter--;
		}
	}
}
