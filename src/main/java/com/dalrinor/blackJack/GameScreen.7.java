package com.dalrinor.blackJack;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class GameScreen extends Activity {

	/**
	 * player1TextView shows the first hand's result after a split, and secondHandTextView shows
	 * the second.
	 */
	private TextView player1TextView,
			secondHandTextView;
	private Button hitButton, standButton,
			doubleButton, surrButton;
	private Players players[];
	/**
	 * These flags mark a split hand that is a two-card blackjack. When the dealer has 21, they
	 * decide whether a hand at 21 pushes or loses.
	 */
	private boolean isBlackJackOnFirstSplit = false;
	private boolean isBlackJackOnSecondSplit = false;
	private boolean insuranceFlag = false;
	private boolean hitBtnFlag = false;
	private boolean doubleBtnFlag = false;
	private boolean standBtnFlag = false;
	private int winStatus = 0;
	/**
	 * These are the dealer's first two cards, used to test for a dealer natural, separately from
	 * the dealer's running total.
	 */
	private Card firstDealerCard, secondDealerCard;

	/*
	 * Method to know if the cards can be split
	 */
	public boolean isSplit(Card firstCard, Card secCard) {
		// Pairs of equal value split only when both cards are face cards or neither is, so a 10
		// and a King with the same value do not split. Cards of different value split only when
		// both are aces.
		if (firstCard.getValue() == secCard.getValue()) {
			// This is false only when both cards are face cards, which falls through to the return
			// of true below.
			if (!firstCard.isJack() && !firstCard.isQueen() && !firstCard.isKing()
					|| !secCard.isJack() && !secCard.isQueen() && !secCard.isKing()) {
				// This is false only when the first card is a face card and the second is not.
				if (!firstCard.isJack() && !firstCard.isQueen() && !firstCard.isKing() || secCard.isJack()
						|| secCard.isQueen() || secCard.isKing()) {
					// Reached with at least one non-face card. This is true only when both are
					// non-face; a non-face first card with a face second card gives false.
					return !secCard.isJack() && !secCard.isQueen() && !secCard.isKing() || firstCard.isJack()
							|| firstCard.isQueen() || firstCard.isKing();
				}
				return false;
			}
			// both cards are face cards
			return true;
		}
		// An ace pair is accepted here even though its values differed, so aces split whatever
		// values getValue gives them.
		return firstCard.isAnAce() && secCard.isAnAce();
	}


	public void checkResultsAfterSplit(Players dealer, Players firstHand, Players secondHand) {
		// With the dealer bust, any hand at 21 or less wins. A hand that also busted is shown as a
		// push with no loss charged.
		if (dealer.totalScore() > 21) {
			if (firstHand.totalScore() > 21
					&& secondHand.totalScore() > 21) {
				// The result is shown by the background image, so the text is cleared first to
				// leave only the image.
				player1TextView.setText("");
				secondHandTextView.setText("");
				player1TextView.setBackgroundResource(R.drawable.push);
				secondHandTextView.setBackgroundResource(R.drawable.push);
				hitButton.setBackgroundResource(R.drawable.btn_hit_active);
				standButton.setBackgroundResource(R.drawable.btn_stand_active);
				// Surrender is hidden at the end of every settled outcome. Hit, stand and double
				// get their active images back.
				surrButton.setVisibility(View.GONE);
				doubleButton.setBackgroundResource(R.drawable.btn_double_active);
			} else if (firstHand.totalScore() > 21
					&& secondHand.totalScore() <= 21) {
				player1TextView.setText("");
				secondHandTextView.setText("");
				player1TextView.setBackgroundResource(R.drawable.push);
				secondHandTextView.setBackgroundResource(R.drawable.youwon);
				hitButton.setBackgroundResource(R.drawable.btn_hit_active);
				standButton.setBackgroundResource(R.drawable.btn_stand_active);
				surrButton.setVisibility(View.GONE);
				doubleButton.setBackgroundResource(R.drawable.btn_double_active);
				updateBalance(true, firstHand, "Bust");
			} else if (secondHand.totalScore() > 21
					&& firstHand.totalScore() <= 21) {
				player1TextView.setText("");
				secondHandTextView.setText("");
				player1TextView.setBackgroundResource(R.drawable.youwon);
				secondHandTextView.setBackgroundResource(R.drawable.push);
				hitButton.setBackgroundResource(R.drawable.btn_hit_active);
				standButton.setBackgroundResource(R.drawable.btn_stand_active);
				surrButton.setVisibility(View.GONE);
				doubleButton.setBackgroundResource(R.drawable.btn_double_active);
				updateBalance(true, firstHand, "Bust");
			} else if (firstHand.totalScore() <= 21
					&& secondHand.totalScore() <= 21) {
				player1TextView.setText("");
				secondHandTextView.setText("");
				player1TextView.setBackgroundResource(R.drawable.youwon);
				secondHandTextView.setBackgroundResource(R.drawable.youwon);
				hitButton.setBackgroundResource(R.drawable.btn_hit_active);
				standButton.setBackgroundResource(R.drawable.btn_stand_active);
				surrButton.setVisibility(View.GONE);
				doubleButton.setBackgroundResource(R.drawable.btn_double_active);

				// for both hands

				updateBalance(true, firstHand, "Bust");
				updateBalance(true, firstHand, "Bust");
			}
			// These flags are cleared only in the dealer-bust and dealer-under-21 branches. The
			// dealer-21 branch leaves them as they were.
			hitBtnFlag = false;
			standBtnFlag = false;
			doubleBtnFlag = false;
		} else if (dealer.totalScore() < 21) {
			if (firstHand.totalScore() > 21
					&& secondHand.totalScore() <= 21) {
				if (dealer.totalScore() > secondHand.totalScore()) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.youbust);
					secondHandTextView.setBackgroundResource(R.drawable.youlose);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);

					// for both hands
					updateBalance(false, firstHand, "Bust");
					updateBalance(false, firstHand, "Bust");
				} else if (dealer.totalScore() < secondHand.totalScore()) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.youbust);
					secondHandTextView.setBackgroundResource(R.drawable.youwon);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);
					updateBalance(true, firstHand, "Bust");
					updateBalance(false, firstHand, "Bust");
				} else if (dealer.totalScore() == secondHand.totalScore()) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.youbust);
					secondHandTextView.setBackgroundResource(R.drawable.push);
					updateBalance(false, firstHand, "Bust");
				}
			} else if (firstHand.totalScore() > 21
					&& secondHand.totalScore() > 21) {
				player1TextView.setText("");
				secondHandTextView.setText("");
				player1TextView.setBackgroundResource(R.drawable.youbust);
				secondHandTextView.setBackgroundResource(R.drawable.youbust);
				hitButton.setBackgroundResource(R.drawable.btn_hit_active);
				standButton.setBackgroundResource(R.drawable.btn_stand_active);
				surrButton.setVisibility(View.GONE);
				doubleButton.setBackgroundResource(R.drawable.btn_double_active);

				// for both hands
				updateBalance(false, firstHand, "Bust");
				updateBalance(false, firstHand, "Bust");
			} else if (firstHand.totalScore() <= 21
					&& secondHand.totalScore() > 21) {
				if (dealer.totalScore() > firstHand.totalScore()) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.youlose);
					secondHandTextView.setBackgroundResource(R.drawable.youbust);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);

					// for both hands
					updateBalance(false, firstHand, "Bust");
					updateBalance(false, firstHand, "Bust");
				} else if (dealer.totalScore() < firstHand.totalScore()) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.youwon);
					secondHandTextView.setBackgroundResource(R.drawable.youbust);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);
					updateBalance(false, firstHand, "Bust");
					updateBalance(true, firstHand, "Bust");
				} else if (dealer.totalScore() == firstHand.totalScore()) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.push);
					secondHandTextView.setBackgroundResource(R.drawable.youbust);
				}
			} else if (firstHand.totalScore() <= 21
					&& secondHand.totalScore() <= 21) {
				// This chain and the one at 202 are separate if chains rather than else branches,
				// so both hands are always judged and each can settle on its own.
				if (dealer.totalScore() > firstHand.totalScore()) {
					player1TextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.youlose);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);
					updateBalance(false, firstHand, "Bust");
				} else if (dealer.totalScore() < firstHand.totalScore()) {
					player1TextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.youwon);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);
					updateBalance(true, firstHand, "Bust");
				} else if (dealer.totalScore() == firstHand.totalScore()) {
					player1TextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.push);
				}

				if (dealer.totalScore() > secondHand.totalScore()) {
					secondHandTextView.setText("");
					secondHandTextView.setBackgroundResource(R.drawable.youlose);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);
					updateBalance(false, firstHand, "Bust");
				} else if (dealer.totalScore() < secondHand.totalScore()) {
					secondHandTextView.setText("");
					secondHandTextView.setBackgroundResource(R.drawable.youwon);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);
					updateBalance(true, firstHand, "Bust");
				} else if (dealer.totalScore() == secondHand.totalScore()) {
					secondHandTextView.setText("");
					secondHandTextView.setBackgroundResource(R.drawable.push);
				}
			}

			hitBtnFlag = false;
			standBtnFlag = false;
			doubleBtnFlag = false;
		} else if (dealer.totalScore() == 21) {
			// The dealer's 21 counts as blackjack only when the first two dealer cards form a
			// natural. A 21 made with more cards takes the else branch, where a hand at 21 pushes.
			if (isBlackJack(firstDealerCard, secondDealerCard, "Dealer")) {
				// These four pairs cover every case where neither hand is exactly 21, so both
				// hands lose. The branches below run only when at least one hand totals 21.
				if (firstHand.totalScore() < 21
						&& secondHand.totalScore() < 21
						|| firstHand.totalScore() > 21
						&& secondHand.totalScore() > 21
						|| firstHand.totalScore() < 21
						&& secondHand.totalScore() > 21
						|| firstHand.totalScore() > 21
						&& secondHand.totalScore() < 21) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.youlose);
					secondHandTextView.setBackgroundResource(R.drawable.youlose);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);

					// for both hands
					updateBalance(false, firstHand, "Bust");
					updateBalance(false, firstHand, "Bust");
				} else if (isBlackJackOnFirstSplit == false && isBlackJackOnSecondSplit == false) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.youlose);
					secondHandTextView.setBackgroundResource(R.drawable.youlose);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);

					// for both hands
					updateBalance(false, firstHand, "Bust");
					updateBalance(false, firstHand, "Bust");
				} else if (isBlackJackOnFirstSplit == true && isBlackJackOnSecondSplit == false) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.push);
					secondHandTextView.setBackgroundResource(R.drawable.youlose);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);
					updateBalance(false, firstHand, "Bust");
				} else if (isBlackJackOnFirstSplit == false && isBlackJackOnSecondSplit == true) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.youlose);
					secondHandTextView.setBackgroundResource(R.drawable.push);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);
					updateBalance(false, firstHand, "Bust");
				} else if (isBlackJackOnFirstSplit == true && isBlackJackOnSecondSplit == true) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.push);
					secondHandTextView.setBackgroundResource(R.drawable.push);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);
				}

			} else {
				// As above, this is every case where neither hand is exactly 21. Against a dealer
				// 21 that is not a blackjack, every such hand loses.
				if (firstHand.totalScore() < 21
						&& secondHand.totalScore() < 21
						|| firstHand.totalScore() > 21
						&& secondHand.totalScore() > 21
						|| firstHand.totalScore() < 21
						&& secondHand.totalScore() > 21
						|| firstHand.totalScore() > 21
						&& secondHand.totalScore() < 21) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.youlose);
					secondHandTextView.setBackgroundResource(R.drawable.youlose);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);

					// for both hands
					updateBalance(false, firstHand, "Bust");
					updateBalance(false, firstHand, "Bust");
				} else if (firstHand.totalScore() > 21
						&& isBlackJackOnSecondSplit == false
						&& secondHand.totalScore() == 21) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.youbust);
					secondHandTextView.setBackgroundResource(R.drawable.push);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);
					updateBalance(false, firstHand, "Bust");
				} else if (firstHand.totalScore() > 21
						&& isBlackJackOnSecondSplit == true
						&& secondHand.totalScore() == 21) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.youbust);
					secondHandTextView.setBackgroundResource(R.drawable.push);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);
					updateBalance(false, firstHand, "Bust");
				} else if (secondHand.totalScore() > 21
						&& isBlackJackOnFirstSplit == false
						&& firstHand.totalScore() == 21) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.push);
					secondHandTextView.setBackgroundResource(R.drawable.youbust);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);
					updateBalance(false, firstHand, "Bust");
				} else if (secondHand.totalScore() > 21
						&& isBlackJackOnFirstSplit == true
						&& firstHand.totalScore() == 21) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.push);
					secondHandTextView.setBackgroundResource(R.drawable.youbust);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);
					updateBalance(false, firstHand, "Bust");
				} else if (secondHand.totalScore() < 21
						&& isBlackJackOnFirstSplit == false
						&& firstHand.totalScore() == 21) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.push);
					secondHandTextView.setBackgroundResource(R.drawable.youlose);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);
					updateBalance(false, firstHand, "Bust");
				} else if (secondHand.totalScore() < 21
						&& isBlackJackOnFirstSplit == true
						&& firstHand.totalScore() == 21) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.push);
					secondHandTextView.setBackgroundResource(R.drawable.youlose);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);
					updateBalance(false, firstHand, "Bust");
				} else if (firstHand.totalScore() < 21
						&& isBlackJackOnSecondSplit == false
						&& secondHand.totalScore() == 21) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.youlose);
					secondHandTextView.setBackgroundResource(R.drawable.push);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);
					updateBalance(false, firstHand, "Bust");
				} else if (firstHand.totalScore() < 21
						&& isBlackJackOnSecondSplit == true
						&& secondHand.totalScore() == 21) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.youlose);
					secondHandTextView.setBackgroundResource(R.drawable.push);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);
					updateBalance(false, firstHand, "Bust");
				} else if (firstHand.totalScore() == 21
						&& isBlackJackOnFirstSplit == false
						&& secondHand.totalScore() == 21
						&& isBlackJackOnSecondSplit == false) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.push);
					secondHandTextView.setBackgroundResource(R.drawable.push);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);
				} else if (firstHand.totalScore() == 21
						&& isBlackJackOnFirstSplit == false
						&& secondHand.totalScore() == 21
						&& isBlackJackOnSecondSplit == true) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.push);
					secondHandTextView.setBackgroundResource(R.drawable.push);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);
				} else if (firstHand.totalScore() == 21
						&& isBlackJackOnFirstSplit == true
						&& secondHand.totalScore() == 21
						&& isBlackJackOnSecondSplit == false) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.push);
					secondHandTextView.setBackgroundResource(R.drawable.push);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);
				} else if (firstHand.totalScore() == 21
						&& isBlackJackOnFirstSplit == true
						&& secondHand.totalScore() == 21
						&& isBlackJackOnSecondSplit == true) {
					player1TextView.setText("");
					secondHandTextView.setText("");
					player1TextView.setBackgroundResource(R.drawable.push);
					secondHandTextView.setBackgroundResource(R.drawable.push);
					hitButton.setBackgroundResource(R.drawable.btn_hit_active);
					standButton.setBackgroundResource(R.drawable.btn_stand_active);
					surrButton.setVisibility(View.GONE);
					doubleButton.setBackgroundResource(R.drawable.btn_double_active);
				}
			}
		}
		// Insurance is settled after the hand results, and only when insurance was taken.
		if (insuranceFlag)
			insuranceCheck();
		winStatus = 2;
		playAgain(true);
	}

	/**
	 * Insurance pays if the dealer's first two cards are a natural and is lost otherwise. It is
	 * always charged to players[0]. firstDealerCard and secondDealerCard must already be set, or
	 * isBlackJack throws a NullPointerException.
	 */
	public void insuranceCheck() {
		if (isBlackJack(firstDealerCard, secondDealerCard, "Dealer")) {
			updateBalance(true, players[0], "Insurance");

		} else {
			updateBalance(false, players[0], "Insurance");
		}
	}

	/**
	 * True for a two-card natural in either order: a King, Queen, Jack or any card of value 10
	 * together with an ace. Two tens or two aces give false.
	 */
	public boolean isBlackJack(Card firsCard, Card secCard, String playerName) {
		if (firsCard.isKing() || firsCard.isQueen() || firsCard.isJack()
				|| firsCard.getValue() == 10) {
			if (secCard.isAnAce()) {

				return true;
			}
		}
		return (secCard.isKing() || secCard.isQueen() || secCard.isJack()
				|| secCard.getValue() == 10) && firsCard.isAnAce();
	}
 

}
